/*
 * Fetches a single-channel list from one URL and hands the result to a SingleChannelView. The
 * callback holds the loader only weakly, so a finished loader is never kept alive by a pending
 * request. On a successful response with a new version, the first channel is delivered to the
 * view. The stored single channels are then replaced on a background thread, and the version is
 * saved last. Null, empty or invalid responses show the error page unless the loader was built as
 * cancelled. Each failure also records a tracking event.
 */
package com.teltetec.news.list.fetch;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.teltetec.news.list.bean.channel.ChannelBean;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.data.ChannelListUtils;
import com.teltetec.news.list.cache.NewsCacheManager;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.view.SingleChannelView;
import com.teltetec.log.NewsLog;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ThreadUtils;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 单独的频道加载器
 */
public class SingleChannelLoader {
    private String channelUrl;
    private SingleChannelView listener;
    /**
     * Set only at construction. It suppresses view callbacks but not the background cache write.
     */
    private boolean cancelled;

    public SingleChannelLoader(String url, boolean cancelled, SingleChannelView l) {
        channelUrl = url;
        listener = l;
        this.cancelled = cancelled;

    }

    public void loadChannel() {
        // Each call sends a fresh request with its own callback.
        ApiRequest.request(channelUrl, new ChannelResponseCallback(this));
    }

    private static class ChannelResponseCallback extends JsonResponseCallback<ChannelBean> {

        private final WeakReference<SingleChannelLoader> ownerRef;

        ChannelResponseCallback(SingleChannelLoader loader) {
            this.ownerRef = new WeakReference<>(loader);
        }

        @Override
        public void onError(Response<ChannelBean> response) {
            super.onError(response);
            notifyLoadFailed();
            EventTracker.track("deve_single_channel_response_error");
        }

        private void notifyLoadFailed() {
            // If the loader has been collected, the failure is dropped without touching any view.
            SingleChannelLoader loader = ownerRef.get();
            if (loader == null) {
                return;
            }
            if (!loader.cancelled) {
                loader.showErrorPage();
            }
        }

        @Override
        public void onSuccess(Response<ChannelBean> response) {
            super.onSuccess(response);
            if (response == null) {
                notifyLoadFailed();
                EventTracker.track("deve_single_channel_updatefail_respones_null");
                return;
            }

            ChannelBean bean = response.body();
            if (bean == null) {
                notifyLoadFailed();
                EventTracker.track("deve_single_channel_updatefail_null");
                return;
            }

            if (bean.data ==null){
                notifyLoadFailed();
                // The event value carries the response's subCode.
                EventTracker.track("single_channel_updatefail_", String.valueOf(bean.subCode));
                return;
            }

            if (bean.data.newsChannel != null) {
                final String version = bean.data.newsChannel.version;
                String channelVersion = PrefsHelper.getString("news_single_channel_version","");

                // Skips when a version is stored and the new one is empty or equal. For example,
                // stored "5" and server "5" returns with no delivery and no error, while server
                // "6" proceeds. With nothing stored, it always proceeds.
                if (!TextUtils.isEmpty(channelVersion)&&(TextUtils.isEmpty(version)||TextUtils.equals(version,channelVersion))) {
                    return;
                }

                final List<ChannelNewsDataModel> list = bean.data.newsChannel.data;
                // False means validation failed, which falls through to the failure call below.
                if (cacheChannelNews(list, version)) {
                    return;
                }
            } else {
                EventTracker.track("deve_single_channel_updatefail_list_null");
            }
            // Reached when newsChannel is null or the list fails validation.
            notifyLoadFailed();
        }

        private boolean cacheChannelNews(final List<ChannelNewsDataModel> list, final String version) {
            if (!ChannelListUtils.validateChannels(list)) {
                return false;
            }

            SingleChannelLoader loader = ownerRef.get();
            if (loader != null && !loader.cancelled) {
                // Delivery happens before the save starts, so the view gets data even if the write
                // later fails.
                loader.deliverNews(list);
            }

            // Clear runs before save. The version is written only after both succeed, so a failure
            // keeps the old version and the next response is not skipped.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        NewsCacheManager.getInstance().clearSingleChannels();
                        NewsCacheManager.getInstance().saveSingleChannels(list);

                        PrefsHelper.setString("news_single_channel_version", version);
                    } catch (Exception e) {
                        NewsLog.error("频道数据库存储错误" + e.getMessage());
                        EventTracker.trackException(e);
                    }
                }
            });
            return true;
        }
    }

    private void showErrorPage() {
        if (listener != null) {
            listener.onShowErrorPage();
        }
    }

    private void deliverNews(List<ChannelNewsDataModel> channels) {
        // An empty list does nothing, and only the first channel goes to the view.
        if ((channels == null) || channels.isEmpty()) {
            return;
        }

        if (listener != null) {
            listener.onRefreshSingleChannelNews(channels.get(0));
        }
    }
}
