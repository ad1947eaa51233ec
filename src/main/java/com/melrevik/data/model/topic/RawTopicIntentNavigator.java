package com.melrevik.data.model.topic;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.melrevik.data.model.TopicItem;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.topic.TopicActivity;

/**
 * Opens a template topic ("tpl" or "model") in TopicActivity.
 */
public class RawTopicIntentNavigator implements IntentNavigator<TopicItem> {

    @Override
    public IntentWrapper map(@NonNull TopicItem entity) {
        Intent intent = new Intent();
        intent.setClass(ActivityLifecycleManager.getContext(), TopicActivity.class);
        if (entity != null) {
            intent.putExtra("topicId", entity.topicId);
            intent.putExtra("topicTemplate", entity.template);
            intent.putExtra("sourceFrom", entity.sourceFrom);
            intent.putExtra(TopicItem.KEY_TOPIC_EXTRAINFO, entity.extraInfo);
            if (entity.source > 0) {
                intent.putExtra("from_where", entity.source);
            }
            intent.putExtra(TopicItem.ITEM_CLICK_EVENT, entity.itemClickEvent);
            intent.putExtra(TopicItem.ITEM_DOWNLAOD_EVENT, entity.itemDownloadEvent);
            intent.putExtra("clicktoevent", entity.detailDownloadEvent);
        }
        IntentWrapper wrapper = new IntentWrapper();
        wrapper.setIntent(intent);
        return wrapper;
    }
}
