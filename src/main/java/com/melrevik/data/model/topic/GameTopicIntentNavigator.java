package com.melrevik.data.model.topic;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.melrevik.data.model.TopicItem;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.slidemenu.ClassifyActivity;

/**
 * Opens the game booking page ("recomGame") of a topic.
 */
public class GameTopicIntentNavigator implements IntentNavigator<TopicItem> {

    @Override
    public IntentWrapper map(@NonNull TopicItem entity) {
        if (entity == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClass(ActivityLifecycleManager.getContext(), ClassifyActivity.class);
        intent.putExtra("topic_id", entity.topicId);
        // The action selects the booking page inside ClassifyActivity.
        intent.setAction("show_game_booking_page");
        IntentWrapper wrapper = new IntentWrapper();
        wrapper.setIntent(intent);
        return wrapper;
    }
}
