/*
 * Receives push broadcasts and handles two actions. A custom message has its JSON extra parsed
 * into a PushInfo, which is handed to JPushService through ServiceStarter and counted in
 * statistics. A registration-id broadcast is reported through PushDisplayManager and, when the id
 * is non-empty, stored with DeviceInfo2. Any other action is ignored.
 */
package com.melrevik.os.push.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.targetsdk.ServiceStarter;
import com.melrevik.ui.home.HomeNavigator;
import com.app.cache.Logger3;
import com.app.cache.PushDisplayManager;

public class JPushReceiver extends BroadcastReceiver {
    public static final String TAG = "JPushReceiver";

    public JPushReceiver() { }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        // Every broadcast is dropped while HomeNavigator.isFlagPending() is true, or when the
        // intent carries no extras.
        if (HomeNavigator.isFlagPending() || bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                // Any exception from parsing, starting the service or reporting ends in the catch
                // below. It is logged by message only, and the broadcast is dropped.
                PushInfo info = new Gson().fromJson(extra, PushInfo.class);
                Intent pushIntent = new Intent(context, JPushService.class);
                pushIntent.putExtra(JPushService.EXTRA_PUSH_INFO, info);
                ServiceStarter.start(context, pushIntent);
                // Only positive push ids are counted. The event name is "push_all_" plus the id,
                // so pushId 42 gives "push_all_42".
                if(info.pushId > 0)
                    StatisticReporter.reportEventWithClient("push_all_" + info.pushId);
            } catch (Exception e) {
                Logger3.e(TAG, e.getMessage());
            }
        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Logger3.d(TAG, (Object) ("regId:" + regId));
            // A non-empty id is both reported and saved. A null or empty one only triggers
            // reportRegistrationId, so no id is stored.
            if (!TextUtils.isEmpty(regId)){
                PushDisplayManager.Companion.reportPushId2(regId, true);
                DeviceInfo2.saveRegistrationId(regId);
            } else {
                PushDisplayManager.Companion.reportRegistrationId(true);
            }
        }

    }
}
