package com.melrevik.ui.common.applist.guessyoulike;

import com.melrevik.data.model.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the "guess you like" loads of a list; each load reports to the one task callback.
 */
public class GuessYouLikeDataManager {

    private final List<GuessYouLikeDataProcessor> running = new ArrayList<>();
    private GuessYouLikeDataProcessor.TaskCallBack taskCallBack;

    public void setTaskCallBack(GuessYouLikeDataProcessor.TaskCallBack callBack) {
        this.taskCallBack = callBack;
    }

    /**
     * A load for the app at this position of the list, leaving out the packages given; page is
     * the list (see {@link GuessYouLikeEvent}).
     */
    public GuessYouLikeDataProcessor createProcessor(App app, int position, List<String> excluded, int page) {
        return new GuessYouLikeDataProcessor(app, position, excluded, page);
    }

    public void submit(GuessYouLikeDataProcessor processor) {
        if (processor == null || processor.getApp() == null) {
            return;
        }
        running.add(processor);
        processor.start(taskCallBack);
    }

    public void remove(GuessYouLikeDataProcessor processor) {
        running.remove(processor);
    }

    public void cancelAll() {
        for (GuessYouLikeDataProcessor processor : running) {
            processor.cancel();
        }
        running.clear();
    }
}
