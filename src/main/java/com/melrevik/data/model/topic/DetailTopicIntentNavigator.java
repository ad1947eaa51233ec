/*
 * Opens the app detail screen for a topic item as a side effect and returns null in every case, so
 * callers never get an IntentWrapper back from this navigator.
 */
package com.melrevik.data.model.topic;

import android.support.annotation.NonNull;

import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.detail.DetailLauncher;

public class DetailTopicIntentNavigator implements IntentNavigator<TopicItem> {

    @Override
    public IntentWrapper map(@NonNull TopicItem entity) {
        if (entity != null) {
            // Reuses the item's own App object when present and overwrites its sid, packageName
            // and sourceFrom in place; a null softInfo gets a fresh App instead.
            App softInfo = entity.softInfo == null ? new App() : entity.softInfo;
            softInfo.sid = entity.softId;
            softInfo.packageName = entity.packageName;
            softInfo.sourceFrom = entity.sourceFrom;
            // A source of zero or less is replaced by 85 before the detail screen is launched.
            DetailLauncher.openDetailWithFrom(
                    softInfo,
                    entity.topicId,
                    entity.source > 0 ? entity.source : 85,
                    entity.detailDownloadEvent,
                    "");
        }
        return null;
    }
}
