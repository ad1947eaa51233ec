package com.app.cache;

import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.data.repository.guessulike.GuessULikeDataRepository;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeData;
import com.melrevik.ui.detail.view.GuessULikeView;
import com.melrevik.ui.xingqiu.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Base of the detail page presenters: the "guess you like" row. The recommended apps of the shown
 * app are fetched once and shown four at a time; refresh shows the next four.
 */
public class BasePresenter implements Presenter {

    private static final int BATCH_SIZE = 4;
    private static final int FETCH_COUNT = 16;

    private final boolean guessEnabled;
    private GuessULikeView guessView;
    private List<App> allGuessApps = new ArrayList<>();
    private List<App> shownApps = new ArrayList<>();
    private int batchStart;
    private Subscription guessSubscription;

    /**
     * @param guessEnabled whether this page shows the "guess you like" row at all
     */
    public BasePresenter(boolean guessEnabled) {
        this.guessEnabled = guessEnabled;
    }

    public void attach(GuessULikeView view) {
        this.guessView = view;
    }

    /**
     * Fetches the apps recommended for app, leaving out installed ones; position is handed back to
     * the view with the apps.
     */
    public void loadGuessULike(App app, final int position) {
        if (!guessEnabled || app == null) {
            return;
        }
        if (guessSubscription != null) {
            guessSubscription.unsubscribe();
        }
        DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        List<String> installed = new ArrayList<>();
        for (InstalledApp installedApp : dataCenter.getInstalledApps().values()) {
            if (installedApp != null && installedApp.packageName != null) {
                installed.add(installedApp.packageName);
            }
        }
        guessSubscription = new GuessULikeDataRepository()
                .guessULike(app.sid, dataCenter.getRecommendParam(), FETCH_COUNT, app.packageName,
                        app.sourceFrom, installed, null)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<GuessYouLikeData>() {
                    @Override
                    public void onError(Throwable e) {
                        if (guessView != null) {
                            guessView.hideGuessULike();
                        }
                    }

                    @Override
                    public void onNext(GuessYouLikeData data) {
                        allGuessApps = data != null && data.guessYouLikeAppList != null
                                ? data.guessYouLikeAppList : new ArrayList<App>();
                        batchStart = 0;
                        showBatch(position);
                    }
                });
    }

    /**
     * Shows the next four apps, starting over after the last batch.
     */
    public void refresh(int position) {
        if (allGuessApps.size() < BATCH_SIZE) {
            return;
        }
        batchStart += BATCH_SIZE;
        if (batchStart + BATCH_SIZE > allGuessApps.size()) {
            batchStart = 0;
        }
        showBatch(position);
    }

    /**
     * The apps shown in the row now.
     */
    public List<App> getGuessApps() {
        return shownApps;
    }

    private void showBatch(int position) {
        if (guessView == null) {
            return;
        }
        if (allGuessApps.size() < BATCH_SIZE) {
            shownApps = new ArrayList<>();
            guessView.hideGuessULike();
            return;
        }
        shownApps = new ArrayList<>(allGuessApps.subList(batchStart, batchStart + BATCH_SIZE));
        guessView.showGuessULikeTitle();
        guessView.showGuessULike(shownApps, position);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        if (guessSubscription != null) {
            guessSubscription.unsubscribe();
            guessSubscription = null;
        }
        guessView = null;
    }
}
