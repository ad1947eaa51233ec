/*
 * Builds the intent used to open a topic item and always wraps it in a new IntentWrapper. When the
 * item's URL is non-empty and DeepLinkUtils reports it can be handled, the result is a view intent
 * for that deep link. Otherwise the result is an explicit intent for WebViewAppActivity that
 * carries the topic's ids and tracking events as extras.
 */
package com.melrevik.data.model.topic;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.data.model.TopicItem;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.base.activity.WebViewAppActivity;
import com.melrevik.util.DeepLinkUtils;

public class WebViewTopicIntentNavigator implements IntentNavigator<TopicItem> {

    @Override
    public IntentWrapper map(@NonNull TopicItem entity) {
        Intent intent;
        if (entity != null && !TextUtils.isEmpty(entity.deepLinkUrl) && DeepLinkUtils.canHandle(ActivityLifecycleManager.getContext(), entity.deepLinkUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.deepLinkUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent();
            intent.setClass(ActivityLifecycleManager.getContext(), WebViewAppActivity.class);
            // With a null entity, the WebViewAppActivity intent is still returned, but it carries
            // no extras.
            if (entity != null) {
                intent.putExtra("topicId", entity.topicId);
                intent.putExtra("key_topic_extrainfo", entity.extraInfo);
                intent.putExtra("sourceFrom", entity.sourceFrom);
                // from_where is put only when source is positive, so the receiver sees it as
                // absent rather than as zero or negative.
                if (entity.source > 0) {
                    intent.putExtra("from_where", entity.source);
                }
                intent.putExtra("item_click_event", entity.itemClickEvent);
                intent.putExtra("item_downlaod_event", entity.itemDownloadEvent);
                intent.putExtra("clicktoevent", entity.detailDownloadEvent);
            }
        }
        IntentWrapper wrapper = new IntentWrapper();
        wrapper.setIntent(intent);
        return wrapper;
    }
}
