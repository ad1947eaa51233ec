package com.melrevik.data.model.notification;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;

/****
 * 分类类型Navigator
 */
public class CategoryIntentNavigator implements IntentNavigator<NotificationIconInfo> {
    @Override
    public IntentWrapper map(@NonNull NotificationIconInfo pIntentMapper) {
        // typeVal has three '|'-separated parts: search type, category id, category name, for
        // example "soft|12|Tools". The home screen opens the category page for code 21, as for a
        // category tag, here without tags.
        if (pIntentMapper != null && !TextUtils.isEmpty(pIntentMapper.typeVal)) {
            String[] param = pIntentMapper.typeVal.split("\\|");
            if (param.length != 3) {
                return null;
            }
            Intent intent = new Intent();
            intent.putExtra("notification", 21)
                    .putExtra("classtype", param[0])
                    .putExtra("categoryid", param[1])
                    .putExtra("categoryname", param[2])
                    .putExtra("from_where", 93);
            IntentWrapper fWrapper = new IntentWrapper();
            fWrapper.setIntent(intent);
            return fWrapper;
        }
        return null;
    }
}
