package com.melrevik.data.model.notification;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;

/****
 * 应用列表类型Navigator
 */
public class ListIntentNavigator implements IntentNavigator<NotificationIconInfo> {
    @Override
    public IntentWrapper map(@NonNull NotificationIconInfo pIntentMapper) {
        // typeVal is the list type (az_wlyx, az_djyx ...), as for the recommend tab's list icons;
        // the icon title names the page. The home screen opens the app list for code 22.
        if (pIntentMapper != null && !TextUtils.isEmpty(pIntentMapper.typeVal)) {
            Intent intent = new Intent();
            intent.putExtra("notification", 22)
                    .putExtra("title", pIntentMapper.title)
                    .putExtra("type", pIntentMapper.typeVal)
                    .putExtra("sourceFrom", pIntentMapper.sourceFrom)
                    .putExtra("from_where", 93);
            IntentWrapper fWrapper = new IntentWrapper();
            fWrapper.setIntent(intent);
            return fWrapper;
        }
        return null;
    }
}
