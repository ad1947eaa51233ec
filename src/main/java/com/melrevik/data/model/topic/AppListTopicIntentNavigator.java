package com.melrevik.data.model.topic;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.melrevik.data.model.TopicItem;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.applist.AppListActivity;

/**
 * Opens the full app list of a hot app card ("hotcard"), listed by its recomType.
 */
public class AppListTopicIntentNavigator implements IntentNavigator<TopicItem> {

    @Override
    public IntentWrapper map(@NonNull TopicItem entity) {
        if (entity == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClass(ActivityLifecycleManager.getContext(), AppListActivity.class);
        intent.putExtra(AppListActivity.EXTRA_NAME, entity.title);
        intent.putExtra("classtype", entity.recomType);
        intent.putExtra("sourceFrom", entity.sourceFrom);
        if (entity.source > 0) {
            intent.putExtra("from_where", entity.source);
        }
        IntentWrapper wrapper = new IntentWrapper();
        wrapper.setIntent(intent);
        return wrapper;
    }
}
