/*
 * Notification icon entry that maps itself to an IntentWrapper. map picks an IntentNavigator by
 * typeId and lets it build the wrapper from this object. It then retargets the wrapped intent to
 * NavigationActivity or HomeTabActivity, depending on whether the app is in the foreground and on
 * a long value read from the sp_ad preferences. A fixed serialVersionUID keeps serialized
 * instances compatible as long as it is unchanged.
 */
package com.melrevik.data.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melrevik.data.model.notification.CategoryIntentNavigator;
import com.melrevik.data.model.notification.CategoryTagIntentNavigator;
import com.melrevik.data.model.notification.ListIntentNavigator;
import com.melrevik.data.model.notification.PointMallIntentNavigator;
import com.melrevik.data.model.notification.SpecifiedTopicIntentNavigator;
import com.melrevik.data.model.notification.TagListIntentNavigator;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.redirector.IntentMapper;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.navigation.NavigationActivity;
import com.melrevik.util.ApplicationUtils;

import java.io.Serializable;

public class NotificationIconInfo implements IntentMapper, Serializable {

    private static final long serialVersionUID = 6234771761420157136L;

    public static final int TYPE_LIST = 11;

    public static final int TYPE_CATEGORY = 12;

    public static final int TYPE_TOPIC = 18;

    public static final int TYPE_CATEGORY_TAG = 19;

    public static final int TYPE_TAG_LIST = 20;

    public static final int TYPE_INFO_STREAM = 24;

    public static final int TYPE_POINTMALL = 25;

    public String image;// 图标url
    public String packageName;
    public String title;// 名称
    public String typeVal;

    public int typeId;// 跳转类型

    public int sourceFrom;
    public int source = -1; // 来源区分 0 是主站内容，1 外站内容，-1 默认

    public String statsField;

    @Override
    public IntentWrapper map() {
        IntentNavigator<NotificationIconInfo> navigator;
        // Only the list, category, topic, category-tag, tag-list and point-mall codes get a
        // navigator; any other typeId, including TYPE_INFO_STREAM (24), returns null without
        // building anything.
        if (this.typeId == TYPE_LIST) {
            navigator = new ListIntentNavigator();
        } else if (this.typeId == TYPE_CATEGORY) {
            navigator = new CategoryIntentNavigator();
        } else if (this.typeId == TYPE_TOPIC) {
            navigator = new SpecifiedTopicIntentNavigator();
        } else if (this.typeId == TYPE_CATEGORY_TAG) {
            navigator = new CategoryTagIntentNavigator();
        } else if(this.typeId == TYPE_TAG_LIST){
            navigator = new TagListIntentNavigator();
        } else if(this.typeId == TYPE_POINTMALL){
            navigator = new PointMallIntentNavigator();
        } else
            return null;
        // The navigator may return null; in that case the retargeting below is skipped and null is
        // returned.
        IntentWrapper intentWrapper = navigator.map(this);

        if (intentWrapper != null) {
            SharedPreferences spAd = ActivityLifecycleManager.getContext().getSharedPreferences("sp_ad", Context.MODE_PRIVATE);
            // When key_display_other has never been stored, the default of 3000 is used, so the
            // check below passes.
            long displayOtherInterval = spAd.getLong("key_display_other", 3000L);
            Intent intent = intentWrapper.getIntent();
            if (intent != null) {
                // A background app with a stored value above 1 (for example the default 3000) is
                // routed through NavigationActivity with navigation_key 5. A foreground app, or a
                // stored value of 0 or 1, goes straight to HomeTabActivity. In both branches
                // setClass replaces whatever component the navigator set while its extras stay,
                // and setFlags replaces the intent's earlier flags with NEW_TASK and CLEAR_TOP.
                if (!ApplicationUtils.isAppForeground() && displayOtherInterval > 1) {
                    //判断为从通知栏启动 导航页静默后进入
                    intent.putExtra("navigation_key", 5);
                    intent.setClass(ActivityLifecycleManager.getContext(), NavigationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.setClass(ActivityLifecycleManager.getContext(), HomeTabActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
        }

        return intentWrapper;
    }
}
