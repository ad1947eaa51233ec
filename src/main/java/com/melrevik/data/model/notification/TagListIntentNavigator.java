package com.melrevik.data.model.notification;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;

/****
 * 标签应用列表类型Navigator
 */
public class TagListIntentNavigator implements IntentNavigator<NotificationIconInfo> {
    @Override
    public IntentWrapper map(@NonNull NotificationIconInfo pIntentMapper) {
        // typeVal has three '|'-separated parts: tag name, search type, tag id, for example
        // "单机|game|35". The home screen opens the app list for code 22.
        if (pIntentMapper != null && !TextUtils.isEmpty(pIntentMapper.typeVal)) {
            String[] param = pIntentMapper.typeVal.split("\\|");
            if (param.length != 3) {
                return null;
            }
            int tagId;
            try {
                tagId = Integer.parseInt(param[2]);
            } catch (NumberFormatException e) {
                return null;
            }
            Intent intent = new Intent();
            intent.putExtra("notification", 22)
                    .putExtra("name", param[0])
                    .putExtra("classtype", param[1])
                    .putExtra("tagId", tagId)
                    .putExtra("sourceFrom", pIntentMapper.sourceFrom)
                    .putExtra("from_where", 93);
            IntentWrapper fWrapper = new IntentWrapper();
            fWrapper.setIntent(intent);
            return fWrapper;
        }
        return null;
    }
}
