package com.melrevik.ui.common.applist.guessyoulike;

import com.melrevik.data.model.App;
import com.melrevik.data.repository.guessulike.GuessULikeDataRepository;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;

import java.util.List;

import de.greenrobot.event.EventBus;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the "guess you like" apps for one app of a list (at a position of the list), leaving out
 * the given packages; the result goes to the {@link TaskCallBack} on the main thread.
 */
public class GuessYouLikeDataProcessor {

    private static final int COUNT = 4;

    public interface TaskCallBack {
        void success(List<App> apps, GuessYouLikeDataProcessor processor);

        void fail(GuessYouLikeDataProcessor processor);

        /**
         * Called after success or fail.
         */
        void finish(GuessYouLikeDataProcessor processor);
    }

    private final App app;
    private final int position;
    private final List<String> excluded;
    private final int page;
    private Subscription subscription;

    GuessYouLikeDataProcessor(App app, int position, List<String> excluded, int page) {
        this.app = app;
        this.position = position;
        this.excluded = excluded;
        this.page = page;
    }

    public App getApp() {
        return app;
    }

    /**
     * Position of the app in its list.
     */
    public int getPosition() {
        return position;
    }

    public int getSlot() {
        return position;
    }

    void start(final TaskCallBack callBack) {
        DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        subscription = new GuessULikeDataRepository()
                .guessULike(app.sid, dataCenter.getRecommendParam(), COUNT, app.packageName, app.sourceFrom, excluded, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GuessYouLikeData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.fail(GuessYouLikeDataProcessor.this);
                            callBack.finish(GuessYouLikeDataProcessor.this);
                        }
                    }

                    @Override
                    public void onNext(GuessYouLikeData data) {
                        if (callBack != null) {
                            callBack.success(data == null ? null : data.guessYouLikeAppList, GuessYouLikeDataProcessor.this);
                            callBack.finish(GuessYouLikeDataProcessor.this);
                        }
                        EventBus.getDefault().post(new GuessYouLikeEvent(page));
                    }
                });
    }

    void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
