/*
 * Builds a TopicItem from a notification icon's typeVal and wraps it in an Intent with
 * notification code 20 and the item as a Serializable extra under key_serializable. typeVal needs
 * exactly four '|'-separated parts: type, topic id, app id and template. The receiving side can
 * then use the item's map or createFragment.
 */
package com.melrevik.data.model.notification;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.data.model.TopicItem;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.app.cache.Logger3;

/****
 * 显示指定专题
 */
public class SpecifiedTopicIntentNavigator implements IntentNavigator<NotificationIconInfo> {
    @Override
    public IntentWrapper map(@NonNull NotificationIconInfo mapValue) {
        TopicItem topicItem = constructTopicItem(mapValue);
        if (topicItem == null)
            return null;
        Intent intent = new Intent();
        intent.putExtra("notification", 20).
                putExtra("key_serializable", topicItem);
        IntentWrapper wrapper = new IntentWrapper();
        wrapper.setIntent(intent);
        return wrapper;
    }


    private TopicItem constructTopicItem(NotificationIconInfo iconInfo) {
        if (iconInfo != null && !TextUtils.isEmpty(iconInfo.typeVal)) {
            String[] param = iconInfo.typeVal.split("\\|");
            // For example, "tpl|15|0|3" splits into four parts. In "web|15|0|" split drops the
            // trailing empty part, leaving three, so it is rejected.
            if (param.length != 4) {
                return null;
            }
            String type = param[0]; //类型
            String topicId = param[1]; //专题id
            String softId = param[2]; //应用id
            String template = param[3]; //模板类型

            TopicItem topicItem = new TopicItem();
            topicItem.type = type;
            topicItem.packageName = iconInfo.packageName;
            topicItem.sourceFrom = iconInfo.sourceFrom;

            // source 93 makes TopicItem.createFragment pass from_where 93.
            topicItem.source = 93;

            // Which numbers are parsed depends on type; other types keep only type, packageName
            // and sourceFrom. On a NumberFormatException the error is logged and the item is still
            // returned. Fields parsed before the failure keep their values, and the rest stay 0.
            try {
                if ("web".equals(type)) {
                    topicItem.topicId = Integer.parseInt(topicId);
                } else if ("tpl".equals(type) || "model".equals(type)) {
                    topicItem.topicId = Integer.parseInt(topicId);
                    topicItem.template = Integer.parseInt(template);
                } else if ("detail".equals(type)) {
                    topicItem.topicId = Integer.parseInt(topicId);
                    topicItem.softId = Integer.parseInt(softId);
                } else if ("recomGame".equals(type)) {
                    topicItem.topicId = Integer.parseInt(topicId);
                }

            } catch (NumberFormatException e) {
                Logger3.error("Error", e);
            }

            return topicItem;
        }
        return null;
    }

}
