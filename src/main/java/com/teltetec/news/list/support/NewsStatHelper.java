/*
 * Turns news-list actions into EventTracker calls, choosing event names from a refresh type or a
 * news item's type.
 */
package com.teltetec.news.list.support;

import android.text.TextUtils;

import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.EventTracker;

public class NewsStatHelper {
    public static void trackRefresh(int type, String channel) {
        EventTracker.track("channel_refresh", channel);
        // 1, 2 and 3 map to auto, up and down. Any other value records only channel_refresh.
        if (type == 1) {
            EventTracker.track("refresh", "auto");
        } else if (type == 2) {
            EventTracker.track("refresh", "up");
        } else if (type == 3) {
            EventTracker.track("refresh", "down");
        }
    }

    public static void trackDislikeDelete(NewsItem item, String channel) {

        // A null item records the event without the channel.
        if (item == null) {
            EventTracker.track("dislike_delete");
        } else {

            EventTracker.track("dislike_delete", channel);
        }
    }

    public static void trackItemClick(NewsItem item, String channel, String mediaId) {
        if (item == null) {
            return;
        }
        // These two events are recorded for every non-null item before its type is checked.
        EventTracker.track("all_news_item_click");
        EventTracker.track("all_news_item_click_meidaid_", mediaId);
        // The type checks run in order 5, 4, 6, 2, 1. Any other type records only the two events
        // above.
        if (item.iGetNewsType() == 5) {
            EventTracker.track("editnews_item_click");
            trackEvent("news_list_source_click", item.iGetThirdSource());
            return;
        } else if (item.iGetNewsType() == 4) {
            trackEvent("news_list_source_click", item.iGetThirdSource());
            EventTracker.track("groupnews_item_click");
            return;
        } else if (item.iGetNewsType() == 6) {
            EventTracker.track("sticknews_item_click");
            return;
        }

        if (item.iGetNewsType() == 2) {
            EventTracker.track("video_item_click", channel);
            trackEvent("video_list_source_click", item.iGetThirdSource());
            return;
        }
        if (item.iGetNewsType() == 1) {
            trackEvent("news_list_source_click", item.iGetThirdSource());
            EventTracker.track("news_item_click", channel);
            EventTracker.track("news_item_click_mediaid_", mediaId);
            return;
        }
    }

    public static void trackEvent(String event, String source) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // An empty source is sent as the literal "null".
        EventTracker.track(event, TextUtils.isEmpty(source) ? "null" : source);
    }
}
