/*
 * Fetches one reading-guide push for a source tag, checks and fills in its fields, and shows it in
 * a caller-supplied container as either a news card (type 1) or an ad image (type 2). loadGuide
 * stores the container weakly and calls requestPush. The callback then calls displayPush, and
 * displayPush calls bindGuideView, which inflates the card, wires the close, click and auto-hide
 * handlers, and reports the show once the card is visible. A close count and a timestamp kept in
 * PrefsHelper decide whether the push is held back for hiddenDays after closeTimes closes. A click
 * or a timeout clears them.
 */
package com.teltetec.news.detailpage.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.guide.bean.ReadGuidePushBean;
import com.teltetec.news.detailpage.guide.bean.ReadGuidePushDataModel;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.report.ReportHelper;
import com.teltetec.task.screen.TaskFlags;
import com.teltetec.task.screen.TaskStates;
import com.teltetec.utils.EncryptUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.PackageUtils2;
import com.teltetec.utils.ResourceUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ReadGuideManager {
    /**
     * Set before a request starts and cleared in the callback's onFinish, or straight away when
     * offline; loadGuide returns early while it is set, so only one request runs at a time.
     */
    private boolean loading;
    /**
     * The container is held weakly, and every later step (posted runnables, the delayed hide,
     * clicks) fetches it again through getContainer and stops if it has been collected.
     */
    private WeakReference<ViewGroup> containerRef;
    /**
     * Set once a guide view is attached to the container; loadGuide checks it first, and nothing
     * in this class clears it, so a manager attaches at most one guide.
     */
    private boolean guideAdded;

    /**
     * 打开详情页
     */
    private void openDetail(View view, final ReadGuidePushDataModel mReadGuidePushDataModel, String mSourceTag) {
        // The card is hidden and the close counter is cleared before the activity checks, so a
        // click always dismisses the card even if navigation is then abandoned.
        hideContainer(getContainer());
        // A click wipes the stored close count and timestamp, so earlier closes stop counting
        // toward the limit in isCloseLimited.
        resetCloseCount();
        Activity activity = findActivity(view);
        if (activity == null || activity.isFinishing() || mReadGuidePushDataModel == null) {
            return;
        }
        // The push fields are copied into a list-item model so that reporting and the detail
        // activity receive the same shape they get from a feed item.
        NewsListDataModel dataModel = new NewsListDataModel();
        dataModel.newsId = mReadGuidePushDataModel.newsId;
        dataModel.url = mReadGuidePushDataModel.url;
        dataModel.topic = mReadGuidePushDataModel.rcmdTitle;
        dataModel.infoType = mReadGuidePushDataModel.infoType;
        dataModel.sdkDataBox = mReadGuidePushDataModel.sdkDataBox;
        dataModel.dataBox = mReadGuidePushDataModel.dataBox;
        dataModel.reportTag = mReadGuidePushDataModel.reportTag;
        ReportHelper.reportWordsEvent(mSourceTag, dataModel);
        // Only detailCtl 1 opens an article page; any other value, including the 0 that
        // isValidBean substitutes for negatives, opens a video page.
        StarNewsDetailActivity.start(activity, dataModel, mSourceTag, "", 0, 0, TaskStates.stateSeven, TaskFlags.flagSixteen,
                mReadGuidePushDataModel.detailCtl == 1 ? PageType.ARTICLE : PageType.VIDEO, mReadGuidePushDataModel.newsId);
    }

    /**
     * 隐藏push容器
     */
    private void hideContainer(ViewGroup container) {
        if (container != null) {
            // Removing the children matters beyond looks: bindGuideView refuses a container that
            // still has children, and the delayed hide uses the child count to tell a timeout from
            // an earlier close or click.
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定View
     */
    private void bindGuideView(final ReadGuidePushDataModel model, final ViewGroup readGuideView, final String tag) {
        // A container that already has children is left alone, so a second bind cannot stack two
        // cards.
        if (model == null || readGuideView == null || readGuideView.getContext() == null || readGuideView.getChildCount() != 0) {
            return;
        }
        // Only type 1 (news) and type 2 (ad) are rendered, the same two values isValidBean
        // accepts.
        if (model.type != 1 && model.type != 2) {
            return;
        }
        // attachToRoot is false so the root can be added at the end, after every listener and
        // visibility has been set.
        View viewGuideRootView = LayoutInflater.from(readGuideView.getContext()).inflate(R.layout.news2345_view_read_guide, readGuideView, false);

        View viewGuideClose = viewGuideRootView.findViewById(R.id.view_read_guide_close);
        View viewGuideNews = viewGuideRootView.findViewById(R.id.view_read_guide_news);
        ImageView ivAdView = viewGuideRootView.findViewById(R.id.view_read_guide_ad_image);
        if (null == viewGuideClose || null == viewGuideNews || null == ivAdView) {
            return;
        }

        // INVISIBLE keeps the container hidden until its content is ready: the news branch makes
        // it visible right away, while the ad branch waits for the image listener.
        readGuideView.setVisibility(View.INVISIBLE);
        //新闻、广告公用的关闭按钮
        viewGuideClose.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordClose runs before the hide, so the count is saved even if the container
                // has already been collected.
                recordClose(model);
                if (null != model) {
                    EventTracker.track("push_shut", model.type == 1 ? "news" : "ad");
                }
                // Unlike a click or a timeout, a close does not reset the counter, so repeated
                // closes add up toward model.closeTimes.
                hideContainer(getContainer());
            }
        }));

        if (model.type == 1) {
            viewGuideNews.setVisibility(View.VISIBLE);
            ivAdView.setVisibility(View.GONE);
            //新闻点击
            viewGuideNews.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track("push_click", "news");
                    openDetail(v, model, tag);
                }
            }));

            ImageView viewGuideIcon = viewGuideNews.findViewById(R.id.view_read_guide_icon);
            TextView viewGuideTittle = viewGuideNews.findViewById(R.id.view_read_guide_title);
            TextView viewGuideNewsTittle = viewGuideNews.findViewById(R.id.view_read_guide_news_title);
            if (viewGuideIcon != null) {
                // With no icon URL the icon view is removed from the layout rather than showing
                // the placeholder.
                if (TextUtils.isEmpty(model.icon)) {
                    viewGuideIcon.setVisibility(View.GONE);
                } else {
                    viewGuideIcon.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadUrlWithPlaceholder(viewGuideIcon, model.icon, R.drawable.news2345_window_pic_information);
                }
            }
            if (viewGuideTittle != null) {
                // Falls back to the default string resource when the title is empty; validated
                // models already carry this default.
                viewGuideTittle.setText(TextUtils.isEmpty(model.title) ? ResourceUtils.getString(R.string.news2345_read_guide_title) : model.title);
            }
            if (viewGuideNewsTittle != null) {
                viewGuideNewsTittle.setText(model.rcmdTitle);
            }

            readGuideView.setVisibility(View.VISIBLE);
            // Posting defers the check until after layout, so getGlobalVisibleRect shows whether
            // the card really reached the screen; nothing is reported when it did not.
            readGuideView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup group = getContainer();
                    if (group == null || !isActivityAlive(group.getContext())) {
                        return;
                    }
                    if (!group.getGlobalVisibleRect(new Rect())) {
                        return;
                    }
                    //上报展示
                    if (null != model) {
                        NewsListDataModel dataModel = new NewsListDataModel();
                        dataModel.url = model.url;
                        dataModel.topic = model.rcmdTitle;
                        dataModel.sdkDataBox = model.sdkDataBox;
                        dataModel.dataBox = model.dataBox;
                        dataModel.reportTag = model.reportTag;
                        // The show of a news card is reported through reportPushClick with kind
                        // "news"; the ad branch does the same with "ad" in the image listener.
                        ReportHelper.reportPushClick(tag, dataModel, "news");
                    }
                    EventTracker.track("push_show", "news");
                }
            });

        } else {
            viewGuideNews.setVisibility(View.GONE);
            ivAdView.setVisibility(View.VISIBLE);
            //广告点击事件
            ivAdView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track("push_click", "ad");
                    onGuideClick(v, model, tag);
                }
            }));
            // Loads the ad image with rounded corners. The listener makes the container visible
            // and reports the show only when the image arrives, so if the load fails the container
            // stays invisible.
            GlideImageLoader.loadRoundedUrl(ivAdView, model.advImg, ResourceUtils.getDimen(R.dimen.news2345_dimen_6dp), new ReadGuideImageListener(readGuideView, model, tag));
        }

        readGuideView.addView(viewGuideRootView);
        // Set after the view is attached; from now on loadGuide ignores further calls.
        guideAdded = true;
        // Auto-hide after showSeconds, for example 5 × 1000 = 5000 ms. If children remain, the
        // user neither closed nor clicked, so this counts as a timeout: the close count is reset
        // and push_close is tracked. A close or click has already emptied the container and skips
        // this.
        readGuideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup group = getContainer();
                if (group == null || !isActivityAlive(group.getContext())) {
                    return;
                }
                if (group.getChildCount() > 0) {
                    resetCloseCount();
                    if (null != model) {
                        EventTracker.track("push_close", model.type == 1 ? "news" : "ad");
                    }
                }
                hideContainer(group);
            }
        }, model.showSeconds * 1000);

    }

    /**
     * 展示push
     */
    private void displayPush(ReadGuidePushDataModel model, String tag) {
        // A collected container ends silently, while a null model is tracked as "nomore". The
        // checks run in this order so that failures are tracked only when the container still
        // exists.
        ViewGroup group = getContainer();
        if (group == null) {
            return;
        }
        if (model == null) {
            EventTracker.track("push_fail", "nomore");
            return;
        }
        if (!isActivityAlive(group.getContext())) {
            return;
        }
        //超过关闭次数限制
        if (isCloseLimited(model)) {
            // Held back because the user closed it closeTimes times within the last hiddenDays.
            EventTracker.track("push_fail", "unshow");
            return;
        }
        bindGuideView(model, group, tag);
    }

    /**
     * 请求
     */
    private void requestPush(String sourceTag) {
        // The source tag goes into the shared JSON body, which is encrypted and sent as the single
        // "data" parameter.
        HttpParams params = ApiRequest.getParams();
        JSONObject json = ApiRequest.getJsonBody();
        try {
            json.put(ApiRequest.PARAM_SOURCE, sourceTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            String encrypt = EncryptUtils.encrypt(json.toString());
            params.put("data", encrypt);
        }
        // loading is set before the network check, so the offline branch has to clear it itself;
        // no callback will come to do it.
        setLoading(true);
        //判断是否有网络
        if (NetworkUtils.isNetworkAvailable(StarNewsSdk.getContext())) {
            // The callback keeps this manager and the tag so it can hand the result to displayPush
            // and clear loading in onFinish.
            ApiRequest.fetchReadGuidePush(params, new ReadGuideCallback(this, sourceTag));
        } else {
            setLoading(false);
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private boolean isActivityAlive(Context context) {
        return context != null && context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * Passes the server response to the owning manager. onFinish clears the loading flag whatever
     * the outcome; onError and invalid bodies are tracked as "nomore".
     */
    private static class ReadGuideCallback extends JsonResponseCallback<ReadGuidePushBean> {
        private String mSourceTag;
        private ReadGuideManager owner;

        public ReadGuideCallback(ReadGuideManager owner, String tag) {
            mSourceTag = tag;
            this.owner = owner;
        }

        @Override
        public void onError(Response<ReadGuidePushBean> response) {
            super.onError(response);
            EventTracker.track("push_fail", "nomore");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (null != owner) {
                owner.setLoading(false);
            }
        }

        @Override
        public void onSuccess(Response<ReadGuidePushBean> response) {
            super.onSuccess(response);
            if (response == null) {
                EventTracker.track("push_fail", "nomore");
                return;
            }
            ReadGuidePushBean bean = response.body();
            // isValidBean both rejects the bean and rewrites its optional fields in place, so
            // displayPush always receives normalized values.
            if (!isValidBean(bean)) {
                EventTracker.track("push_fail", "nomore");
                return;
            }

            if (owner != null && bean != null) {
                owner.displayPush(bean.readGuideDataModel, mSourceTag);
            }
        }

        /**
         * Required: a non-empty url, type 1 or 2, rcmdTitle for news and advImg for ads. The
         * optional fields get defaults, for example showSeconds 3 becomes 5 and closeTimes -1
         * becomes 99.
         */
        private boolean isValidBean(ReadGuidePushBean bean) {
            if (bean == null) {
                return false;
            }
            if (bean.readGuideDataModel == null) {
                return false;
            }
            //必填字段
            if (TextUtils.isEmpty(bean.readGuideDataModel.url)) {
                return false;
            }
            if (bean.readGuideDataModel.type != 1 && bean.readGuideDataModel.type != 2) {
                return false;
            }
            if (bean.readGuideDataModel.type == 1 && TextUtils.isEmpty(bean.readGuideDataModel.rcmdTitle)) {
                return false;
            }
            if (bean.readGuideDataModel.type == 2 && TextUtils.isEmpty(bean.readGuideDataModel.advImg)) {
                return false;
            }
            //非必填字段，数据不合法则赋默认值
            if (bean.readGuideDataModel.showSeconds < 5) {
                // Five seconds is the shortest on-screen time; the delayed hide uses showSeconds ×
                // 1000.
                bean.readGuideDataModel.showSeconds = 5;
            }
            if (TextUtils.isEmpty(bean.readGuideDataModel.title)) {
                bean.readGuideDataModel.title = ResourceUtils.getString(R.string.news2345_read_guide_title);
            }
            if (bean.readGuideDataModel.detailCtl < 0) {
                bean.readGuideDataModel.detailCtl = 0;
            }
            if (bean.readGuideDataModel.closeTimes < 0) {
                // A negative closeTimes becomes 99, which in practice takes the close limit out of
                // play.
                bean.readGuideDataModel.closeTimes = 99;
            }
            if (bean.readGuideDataModel.hiddenDays < 0) {
                bean.readGuideDataModel.hiddenDays = 0;
            }
            // Only ads use isDeeplink; any value other than 0 or 1 becomes 0, so onGuideClick
            // opens the detail page.
            if (bean.readGuideDataModel.type == 2 &&
                    (bean.readGuideDataModel.isDeeplink != 0 && bean.readGuideDataModel.isDeeplink != 1)) {
                bean.readGuideDataModel.isDeeplink = 0;
            }
            return true;
        }


    }

    /**
     * Waits for the ad image before showing the ad. It keeps its own weak container reference
     * because, as a static class, it cannot reach the manager.
     */
    private static class ReadGuideImageListener implements RequestListener {
        private WeakReference<ViewGroup> containerRef;
        private ReadGuidePushDataModel model;
        private String tag;

        public ReadGuideImageListener(ViewGroup readGuideView, ReadGuidePushDataModel model, String tag) {
            containerRef = new WeakReference<>(readGuideView);
            this.model = model;
            this.tag = tag;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            // Returning false lets Glide carry on with its default failure handling; the container
            // simply stays invisible.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            ViewGroup group = null;
            if (null != containerRef) {
                group = containerRef.get();
            }
            if (group == null || group.getContext() == null || !isActivityAlive(group.getContext())) {
                return false;
            }
            // Visibility and the on-screen check are posted so they run after the image is in
            // place and layout has finished.
            group.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup group = null;
                    if (null != containerRef) {
                        group = containerRef.get();
                    }
                    if (group == null || !isActivityAlive(group.getContext())) {
                        return;
                    }
                    group.setVisibility(View.VISIBLE);
                    if (!group.getGlobalVisibleRect(new Rect())) {
                        return;
                    }
                    //上报展示
                    if (null != ReadGuideImageListener.this.model) {
                        NewsListDataModel dataModel = new NewsListDataModel();
                        dataModel.url = ReadGuideImageListener.this.model.url;
                        dataModel.topic = ReadGuideImageListener.this.model.rcmdTitle;
                        dataModel.sdkDataBox = ReadGuideImageListener.this.model.sdkDataBox;
                        dataModel.dataBox = ReadGuideImageListener.this.model.dataBox;
                        dataModel.reportTag = ReadGuideImageListener.this.model.reportTag;
                        ReportHelper.reportPushClick(tag, dataModel, "ad");
                    }
                    EventTracker.track("push_show", "ad");
                }
            });
            // Returning false lets Glide put the image into the ImageView itself.
            return false;
        }

        /**
         * Same test as the outer isActivityAlive, repeated because the static class cannot call
         * the instance method.
         */
        private boolean isActivityAlive(Context context) {
            if (null == context) {
                return false;
            }
            if (!(context instanceof Activity)) {
                return false;
            }
            if (!((Activity) context).isFinishing()) {
                return true;
            }
            return false;
        }
    }

    /**
     * push是否超过关闭次数限制
     */
    private boolean isCloseLimited(ReadGuidePushDataModel model) {
        // Example: with closeTimes 3 and hiddenDays 2, the third close stores a timestamp. Within
        // 2 × 86,400,000 = 172,800,000 ms this returns true; later the counter is reset and the
        // push shows again. A zero timestamp never blocks.
        if (model == null) {
            return false;
        }
        int count = PrefsHelper.getInt("count_close_view", 0);
        int closeCount = model.closeTimes;
        if (count >= closeCount) {
            long preTimeLong = PrefsHelper.getLong("last_time_close_view", 0L);
            if (preTimeLong > 0) {
                long curTime = System.currentTimeMillis();
                // The 24l literal makes the product long, so multiplying days by milliseconds
                // cannot overflow an int.
                long map2mills = model.hiddenDays * 24l * 60 * 60 * 1000;
                if (curTime - preTimeLong < map2mills) {
                    return true;
                }
                resetCloseCount();
            }
        }
        return false;
    }

    /**
     * 广告点击事件
     */
    private void onGuideClick(View view, ReadGuidePushDataModel model, String tag) {
        // Same hide and reset as openDetail, so an ad click also clears the close history.
        hideContainer(getContainer());
        resetCloseCount();
        Activity activity = findActivity(view);
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        // A deeplink ad passes its url to PackageUtils2.openUri with the SDK context; any other ad
        // opens the detail page, always as a video page.
        if (model.isDeeplink == 1) {
            if (TextUtils.isEmpty(model.url)) {
                return;
            }
            PackageUtils2.openUri(model.url, StarNewsSdk.getContext());
        } else {
            NewsListDataModel dataModel = new NewsListDataModel();
            dataModel.newsId = model.newsId;
            dataModel.url = model.url;
            dataModel.infoType = model.infoType;
            dataModel.sdkDataBox = model.sdkDataBox;
            dataModel.dataBox = model.dataBox;
            dataModel.reportTag = model.reportTag;
            StarNewsDetailActivity.start(activity, dataModel, tag, "", 0, 0, TaskStates.stateSeven, TaskFlags.flagSixteen,
                    PageType.VIDEO, model.newsId);
        }
    }

    /**
     * Only a context that is directly an Activity counts; any other context gives null, so the
     * click only hides the card.
     */
    private Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        if (context == null) {
            return null;
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        return (Activity) context;
    }

    /**
     * 记录关闭页面
     */
    private void recordClose(ReadGuidePushDataModel model) {
        // The count goes up on every close, even with a null model. The timestamp is written only
        // once the count reaches closeTimes; with closeTimes 3, the first two closes just count.
        int count = PrefsHelper.getInt("count_close_view", 0);
        PrefsHelper.setInt("count_close_view", ++count);
        if (model == null) {
            return;
        }
        int closeCount = model.closeTimes;
        if (count >= closeCount) {
            PrefsHelper.setLong("last_time_close_view", System.currentTimeMillis());
        }
    }

    private boolean isLoading() {
        return loading;
    }

    /**
     * Both keys are cleared together, so isCloseLimited sees no count and a zero timestamp.
     */
    private void resetCloseCount() {
        PrefsHelper.setInt("count_close_view", 0);
        PrefsHelper.setLong("last_time_close_view", 0L);
    }

    /**
     * The public entry point. It ignores a null container, an empty tag, an already attached guide
     * or a request in flight, and otherwise replaces the stored container before requesting.
     */
    public void loadGuide(String tag, ViewGroup container) {
        if (container == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (guideAdded) {
            return;
        }
        if (isLoading()) {
            return;
        }
        containerRef = new WeakReference<>(container);
        requestPush(tag);
    }

    /**
     * Returns null both before loadGuide has stored a container and after the container has been
     * collected; callers treat both cases the same.
     */
    private ViewGroup getContainer() {
        if (containerRef != null) {
            return containerRef.get();
        }
        return null;
    }

}
