package com.app.cache;

import android.content.Context;

import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.detail.model.DetailRecommendAdData;
import com.melrevik.ui.detail.repository.SubAppRepositoryImpl;
import com.melrevik.ui.detail.view.SubDetailView;
import com.melrevik.ui.search.entity.RecommendAd;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The detail tab of an app page: comments (from CommentPresenter), "guess you like", the refined
 * apps recommended for the app, the app's ad, and reporting the app.
 */
public class SubDetailPresenter extends CommentPresenter {

    private static final int REFINED_COUNT = 4;

    private final App app;
    private SubDetailView subDetailView;
    private List<App> refinedApps = new ArrayList<>();
    private Subscription refinedSubscription;

    /**
     * selectedIndex (the app's id) and pageTag identify the page to its fragment; the presenter
     * itself works from the app.
     */
    public SubDetailPresenter(int selectedIndex, String pageTag, App app) {
        super(app.sid, app.packageName, app.title);
        this.app = app;
    }

    public void setSubDetailView(SubDetailView view) {
        this.subDetailView = view;
        attach(view);
    }

    /**
     * Loads the refined apps recommended on this app's page; four are shown, fewer hide the row.
     */
    public void loadRefinedList(String packageName, int typeId) {
        if (refinedSubscription != null) {
            refinedSubscription.unsubscribe();
        }
        refinedSubscription = new SubAppRepositoryImpl()
                .getDetailRecommendList(String.valueOf(typeId), String.valueOf(app.sid), packageName,
                        1, REFINED_COUNT, 0, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new BaseSubscriber<List<App>>() {
                    @Override
                    public void onError(Throwable e) {
                        refinedApps = new ArrayList<>();
                        if (subDetailView != null) {
                            subDetailView.hideRefinedList();
                        }
                    }

                    @Override
                    public void onNext(List<App> apps) {
                        if (subDetailView == null) {
                            return;
                        }
                        if (apps == null || apps.size() < REFINED_COUNT) {
                            refinedApps = new ArrayList<>();
                            subDetailView.hideRefinedList();
                        } else {
                            refinedApps = new ArrayList<>(apps.subList(0, REFINED_COUNT));
                            subDetailView.showRefinedList(refinedApps);
                        }
                    }
                });
    }

    public List<App> getRefinedApps() {
        return refinedApps;
    }

    /**
     * Asks for the ad shown on this app's page; the first ad with material is shown.
     */
    public void requestAppInfo(App app) {
        if (app == null) {
            return;
        }
        TempApiProvider.getTempApi().getDetailAd(app.packageName, app.type_id)
                .enqueue(new Callback<Response<DetailRecommendAdData>>() {
                    @Override
                    public void onResponse(Call<Response<DetailRecommendAdData>> call,
                                           Response<DetailRecommendAdData> response) {
                        if (subDetailView == null || !HttpResponseUtil.isSuccess(response)
                                || response.getData() == null || response.getData().adList == null) {
                            return;
                        }
                        for (RecommendAd ad : response.getData().adList) {
                            if (ad != null && ad.materialInfo != null) {
                                if (ad.mApp == null && ad.appInfo != null) {
                                    ad.mApp = new AppConverter().convert(ad.appInfo);
                                }
                                subDetailView.showRecommendAd(ad);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<DetailRecommendAdData>> call, Throwable t) {
                    }
                });
    }

    /**
     * Sends the user's report about this app through the feedback channel.
     */
    public void report(String reportType, String reportContent, String reportContact,
                       String packageName, String version) {
        Context context = ActivityLifecycleManager.getContext();
        String comment = "[" + reportType + "] " + reportContent + " (" + packageName + " " + version + ")";
        String uname = Account.getExistedInstance().getUserInfo(1, context);
        String uid = Account.getExistedInstance().getUserInfo(5, context);
        TempApiProvider.getTempApi().commitFeedback(comment, DownloadCountFormatter.getDeviceInfo(context),
                uname, uid, reportContact, "").enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, Response response) {
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Logger3.w("SubDetailPresenter", "report failed: " + t);
            }
        });
    }

    @Override
    public void destroy() {
        if (refinedSubscription != null) {
            refinedSubscription.unsubscribe();
            refinedSubscription = null;
        }
        subDetailView = null;
        super.destroy();
    }
}
