package com.melrevik.data.model.notification;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;

/****
 * 积分商城类型Navigator
 */
public class PointMallIntentNavigator implements IntentNavigator<NotificationIconInfo> {
    @Override
    public IntentWrapper map(@NonNull NotificationIconInfo pIntentMapper) {
        if (pIntentMapper == null) {
            return null;
        }
        // typeVal, when given, is the mall page to open. The home screen opens the point mall
        // for code 29.
        Intent intent = new Intent();
        intent.putExtra("notification", 29)
                .putExtra("url", pIntentMapper.typeVal)
                .putExtra("from_where", 93);
        IntentWrapper fWrapper = new IntentWrapper();
        fWrapper.setIntent(intent);
        return fWrapper;
    }
}
