/*
 * Drives the feedback screen: it pages a feedback list from the temp API and submits new feedback,
 * reporting results to a FeedBackView. Each network call is wrapped in an Observable subscribed on
 * the io scheduler and observed on the main thread, where results become view calls. Submission
 * validates the inputs and enforces a 30-second gap since the last saved feedback time. It uploads
 * images first when there are any, then commits the text, and on a success code hands the locally
 * built entry to the view. Every view call goes through a helper that does nothing once destroy
 * has cleared the view.
 */
package com.melrevik.ui.feedback;

import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.FeedbackDetail;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.PageCall;
import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.library.http.bean.PageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.feedback.model.FeedbackImg;
import com.melrevik.ui.feedback.model.ImageItem;
import com.melrevik.ui.feedback.view.FeedBackView;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DateUtil;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.ToastUtil;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.SchedulerProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FeedbackPresenter implements Presenter {

    /**
     * Filter values passed to the constructor and forwarded to getFeedbackList when the first page
     * call is built.
     */
    public static final String MY_FILTER = "my";
    public static final String ALL_FILTER = "all";

    private FeedBackView view;
    private String filterType;

    /**
     * Paging cursor created on the first load and reused, so each next() call fetches the
     * following page.
     */
    private PageCall<FeedbackDetail> pageCall;
    /**
     * Page info from the first non-null page received. It is set once and not replaced by later
     * pages, so setHasMore always reads that first PageBean.
     */
    private PageBean lastPage;

    public FeedbackPresenter(String filterType) {
        this.filterType = filterType;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Dropping the view turns later async callbacks into no-ops through the null checks in the
        // helpers below.
        view = null;
    }

    public void setView(FeedBackView view) {
        this.view = view;
    }

    /**
     * 获取反馈信息
     */
    public void loadFeedbackList() {

        // Built once per presenter, so the filter type cannot change after the first load.
        if (pageCall == null) {
            pageCall = TempApiProvider.getTempApi().getFeedbackList(filterType);
        }

        Observable.create(new Observable.OnSubscribe<PageListBean<FeedbackDetail>>() {
            @Override
            public void call(final Subscriber<? super PageListBean<FeedbackDetail>> subscriber) {

                // Bridges the callback into the subscriber. A successful response emits its data
                // and then completes; a non-success response or a transport failure becomes
                // onError.
                pageCall.next(new Callback<PageListResponse<FeedbackDetail>>() {
                    @Override
                    public void onResponse(Call<PageListResponse<FeedbackDetail>> call, PageListResponse<FeedbackDetail> feedbackDetailResponse) {
                        if (HttpResponseUtil.isSuccess(feedbackDetailResponse)) {
                            subscriber.onNext(feedbackDetailResponse.getData());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<PageListResponse<FeedbackDetail>> call, Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure while the pending page is 1 shows the no-data state with true.
                        // A failure on a later page toasts, keeps paging enabled and ends the
                        // bottom load, so the user can try again from the bottom.
                        if (pageCall.pendingPage() == 1) {
                            setNoData(true);
                        } else {
                            ToastUtil.showToast(ActivityLifecycleManager.getContext().getResources().getString(R.string.net_error_later_try));
                            setHasMore(true);
                            completeBottomLoad();
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        PageListBean<FeedbackDetail> listPageBean = (PageListBean<FeedbackDetail>) o;
                        if (listPageBean != null) {

                            List<FeedbackDetail> feedbackDetails = listPageBean.getList();
                            PageBean nextPage = listPageBean.getPage();
                            // A missing list or missing page info is handled the same as an empty
                            // page.
                            if (feedbackDetails != null && nextPage != null) {
                                if (lastPage == null) {
                                    lastPage = nextPage;
                                }

                                // A non-empty page appends rows, updates the more flag and ends
                                // the bottom loading indicator. An empty page goes to
                                // handleNoMore.
                                if (!feedbackDetails.isEmpty()) {
                                    showFeedbacks(feedbackDetails);

                                    setHasMore(lastPage.hasMore());

                                    completeBottomLoad();

                                } else {
                                    handleNoMore();
                                }
                            } else {
                                handleNoMore();
                            }


                        } else {
                            handleNoMore();
                        }
                    }
                });
    }

    private void handleNoMore() {
        // An empty result while currentPage() is 1 shows the no-data state with false, unlike the
        // error path's true. On later pages it toasts, disables further loading and ends the
        // bottom load.
        if (pageCall.currentPage() == 1) {// 首页没有数据时显示暂无数据
            setNoData(false);
        } else {
            ToastUtil.showToast(ActivityLifecycleManager.getContext().getResources().getString(R.string.feedback_no_more));
            setHasMore(false);
            completeBottomLoad();
        }
    }

    /**
     * 提交反馈消息
     */
    public void submitFeedback(final String contactString, final String verifyString, List<ImageItem> imageItemList) {


        // Checks run in order, and the first failure toasts and returns before the keyboard is
        // hidden or loading is shown. Content needs at least 3 characters. verifyString is
        // optional, but when non-empty it must be digits only and 6 to 15 long: "12345" is
        // rejected and "123456" passes.
        if (TextUtils.isEmpty(contactString)) {
            ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.pls_type_in_content));
            return;
        }

        if (contactString.length() < 3) {
            ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.almost_three_character));
            return;
        }

        if (!TextUtils.isEmpty(verifyString) && !SystemUtils.isDigitsOnly(verifyString)) {
            ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.feedback_contact_nonnumeric));
            return;
        }

        if (!TextUtils.isEmpty(verifyString) && (verifyString.length() < 6 || verifyString.length() > 15)) {
            ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.feedback_contact_error));
            return;
        }

        // Compares now with the time saved by submitFeedbackDetail. Example: saved at 100000 ms
        // and now 120000 ms gives 20000, which is below 30000, so the submit is refused.
        if (System.currentTimeMillis() - AppUtil.getLastFeedbackTime(ActivityLifecycleManager.getContext()) < 30 * 1000) {
            ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.feedback_too_frequently));
            return;
        }

        hideKeyboard();

        // Every ending of the chains below calls hideLoading: upload error, commit error, and any
        // commit code through handleCommitResult.
        showLoading();

        // With images, the submit waits for the upload and uses the URL it returns. Without
        // images, it submits at once with an empty URL.
        if (imageItemList != null && !imageItemList.isEmpty()) {

            uploadImagesThenSubmit(imageItemList, contactString, verifyString);
        } else {
            submitFeedbackDetail(contactString, verifyString, "");
        }

    }

    private void uploadImagesThenSubmit(final List<ImageItem> imageItems, final String contactString, final String verifyString) {

        Observable.create(new Observable.OnSubscribe<FeedbackImg>() {
            @Override
            public void call(final Subscriber<? super FeedbackImg> subscriber) {
                List<File> files = new ArrayList<>();
                // Only items whose compressed path is non-empty and whose file exists are sent. If
                // none qualify, the upload still runs with an empty file list.
                if (imageItems != null) {
                    for (ImageItem imageItem : imageItems) {
                        if (!TextUtils.isEmpty(imageItem.getCompressPath())) {
                            File file = new File(imageItem.getCompressPath());
                            if (file != null && file.exists()) {
                                files.add(file);
                            }
                        }

                    }
                }

                TempApiProvider.getTempApi().uploadFeedbackImg(files).enqueue(new Callback<Response<FeedbackImg>>() {
                    @Override
                    public void onResponse(Call<Response<FeedbackImg>> call, Response<FeedbackImg> feedbackImgResponse) {
                        if (HttpResponseUtil.isSuccess(feedbackImgResponse)) {
                            subscriber.onNext(feedbackImgResponse.getData());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<FeedbackImg>> call, Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An upload failure stops the whole submit, so no text is committed and
                        // the last-feedback time is not saved.
                        ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.feedback_upload_img_error));
                        hideLoading();

                    }

                    @Override
                    public void onNext(Object o) {

                        FeedbackImg feedbackImg = (FeedbackImg) o;

                        // A successful upload with a null payload still submits, using an empty
                        // image URL.
                        String imgUrl = "";

                        if (feedbackImg != null) {
                            imgUrl = feedbackImg.getFormatImgUrl();
                        }

                        submitFeedbackDetail(contactString, verifyString, imgUrl);
                    }
                });
    }

    private void submitFeedbackDetail(String contactString, String verifyString, String imgUrl) {
        long existTime = System.currentTimeMillis();

        // The timestamp is saved before the commit is sent, so the 30-second gap applies even if
        // the commit later fails.
        AppUtil.saveLastFeedbackTime(ActivityLifecycleManager.getContext(), existTime);

        FeedbackDetail feedbackItem = new FeedbackDetail();//局部的，该反馈点击有效才发送，初等作用只是个UI
        String uid = "";// 无登录
        // When logged in, the values read with keys 1 and 2 become uname and uid. Otherwise uname
        // is empty and name is the "me" string, which the adapter shows because uname is empty.
        if (Account.getExistedInstance().isLocalExisted()) {// 有登录，取用户名
            feedbackItem.uname = Account.getExistedInstance().getUserInfo(1, (ActivityLifecycleManager.getContext()));
            uid = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());
        } else {
            feedbackItem.uname = "";
            feedbackItem.name = ActivityLifecycleManager.getContext().getString(R.string.me);
        }
        feedbackItem.comment = contactString;
        // The displayed date comes from the same timestamp that was saved, at minute precision;
        // the null child makes the adapter hide the reply block.
        feedbackItem.date = DateUtil.formatTime(existTime, "yyyy-MM-dd HH:mm");
        feedbackItem.child = null;

        sendFeedback(feedbackItem, uid, verifyString, imgUrl);
    }

    private void sendFeedback(final FeedbackDetail feedbackItem, final String uid, final String verifyString, final String imgUrl) {
        Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            //实现call(),把想要执行的操作放在call()回调函数中
            public void call(final Subscriber<? super Integer> subscriber) {

                // A null item takes the same error path as a failed request.
                if (feedbackItem == null) {
                    subscriber.onError(new WebServiceConnectionException());
                    return;
                }

                TempApiProvider.getTempApi().commitFeedback(feedbackItem.comment,
                        DownloadCountFormatter.getClientInfo(ActivityLifecycleManager.getContext()), feedbackItem.uname, uid, verifyString, imgUrl).enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> call, Response response) {
                        //有网络，有数据
                        if (response != null) {
                            // The code is emitted for any non-null response, success or not, so
                            // handleCommitResult chooses the message; onCompleted follows only on
                            // a success code.
                            subscriber.onNext(response.getCode());
                            if (HttpResponseUtil.isSuccessCode(response.getCode())) {
                                subscriber.onCompleted();
                            }
                            //有网络，但是返回状态异常
                        } else {
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable throwable) {
                        //无网络
                        subscriber.onError(throwable);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.feedback_failure));
                        hideLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCommitResult((Integer) o, feedbackItem);
                    }
                });
    }

    private void handleCommitResult(Integer code, FeedbackDetail feedbackItem) {

        // A success code adds the local entry to the view, 407 gets its own message resource, and
        // any other code gets the generic failure toast. Loading is hidden in every case.
        if (HttpResponseUtil.isSuccessCode(code)) {
            showNewDetail(feedbackItem);
        } else if (407 == code) {

            ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.one_feedback_thirty_min));
        } else {
            ToastUtil.showShortToast(ActivityLifecycleManager.getContext().getString(R.string.feedback_failure));
        }

        hideLoading();

    }

    /**
     * This and the helpers below return early when the view is null, for example after destroy.
     */
    private void showFeedbacks(List<FeedbackDetail> feedbackDetails) {
        if (view == null) {
            return;
        }
        view.showFeedbackList(feedbackDetails);
    }

    private void setHasMore(boolean hasMore) {
        if (view == null) {
            return;
        }
        view.setHasMoreStatus(hasMore);
    }

    private void setNoData(boolean isInit) {
        if (view == null) {
            return;
        }
        view.hasNoData(isInit);
    }

    private void completeBottomLoad() {
        if (view == null) {
            return;
        }
        view.onBottomComplate();
    }

    private void showNewDetail(FeedbackDetail detail) {
        if (view == null) {
            return;
        }
        view.showNewFeedback(detail);
    }

    private void hideKeyboard() {
        if (view == null) {
            return;
        }
        view.hideSoftInput();
    }

    private void showLoading() {
        if (view == null) {
            return;
        }
        view.showLoadingDialog();
    }

    private void hideLoading() {
        if (view == null) {
            return;
        }
        view.hideLoadingDialog();
    }

}
