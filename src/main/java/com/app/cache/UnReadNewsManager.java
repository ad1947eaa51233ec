package com.app.cache;

import android.content.Context;
import android.text.TextUtils;

import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.news.model.UnReadNewsData;
import com.melrevik.util.SharedPrefsUtils;

import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * The number of the logged-in user's unread messages. It is fetched from the server with the time
 * of the previous check, kept in the default preferences, and a ReadReportEvent tells the pages to
 * show it.
 */
public class UnReadNewsManager {

    private static final String KEY_COUNT = "unread_news_count";
    private static final String KEY_REQUEST_TIME = "unread_news_request_time";
    /** Account field that holds the user id. */
    private static final int USER_ID = 5;

    /**
     * Fetches the count; runs on the calling (background) thread. Nothing is fetched while no user
     * is logged in.
     */
    public static void load() {
        Context context = ActivityLifecycleManager.getContext();
        if (context == null || !Account.getExistedInstance().isLocalAccountLogin(context)) {
            return;
        }
        String uid = Account.getExistedInstance().getUserInfo(USER_ID, context);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        long lastRequestTime = SharedPrefsUtils.getDefaultValue(KEY_REQUEST_TIME, 0L);
        try {
            Response<UnReadNewsData> response = TempApiProvider.getTempApi()
                    .getUnReadNewsData(uid, lastRequestTime).execute();
            if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                UnReadNewsData data = response.getData();
                SharedPrefsUtils.applyDefaultValue(KEY_COUNT, data.count);
                SharedPrefsUtils.applyDefaultValue(KEY_REQUEST_TIME, data.requestTime);
                EventBus.getDefault().post(new ReadReportEvent());
            }
        } catch (IOException e) {
            Logger3.w("UnReadNewsManager", "unread news request failed: " + e);
        } catch (Exception e) {
            Logger3.e("UnReadNewsManager", e);
        }
    }

    /**
     * After a login: forgets the previous user's count and fetches the new user's in the
     * background.
     */
    public static void resetAndSchedule() {
        SharedPrefsUtils.applyDefaultValue(KEY_COUNT, 0);
        SharedPrefsUtils.applyDefaultValue(KEY_REQUEST_TIME, 0L);
        EventBus.getDefault().post(new ReadReportEvent());
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }
}
