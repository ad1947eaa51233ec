/*
 * Keeps the host user's phone and passid in PrefsHelper under fixed keys and drives the SDK's side
 * of login and logout. login stores both values, then requests the task list and reports the user
 * to EventTracker. logout blanks them and resets task list, timer, dispatcher and red-packet
 * state. isLoggedIn and buildUserJson read the stored values back rather than any field.
 */
package com.teltetec.common;

import android.content.Context;
import android.text.TextUtils;

import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.readduration.TaskTrigger;
import com.teltetec.task.manager.TaskDispatcher;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.vexn.FetchTaskListRequest;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.EventTracker;

import org.json.JSONObject;

public class UserSession {
    /**
     * Created lazily by getInstance, which checks for null both before and inside the class lock.
     */
    private static UserSession instance = null;

    public static UserSession getInstance() {
        if (null == instance) {
            synchronized (UserSession.class) {
                if (null == instance) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private int sessionFlag;

    public void setSessionFlag(int flag) {
        sessionFlag = flag;
    }

    public void setPhone(String phone) {
        // Null is stored as "", so isLoggedIn treats it the same as a blank value.
        PrefsHelper.setString("news2345_host_phone", phone == null ? "" : phone);
    }

    public String getPhone() {
        return PrefsHelper.getString("news2345_host_phone", "");
    }

    public void setPassId(String passId) {
        PrefsHelper.setString("news2345_host_passid", passId == null ? "" : passId);
    }
    public String getPassId() {
        return PrefsHelper.getString("news2345_host_passid", "");
    }
    /**
     * Stores both values before fetching the task list and tracking the user.
     */
    public void login(String phone, String passId) {
        setPhone(phone);
        setPassId(passId);
        FetchTaskListRequest.fetchTaskList();
        EventTracker.trackUser(passId, phone);
        // The login event carries the host's user type, so it is tracked only when a user callback
        // is registered.
        if (AppCallbacks.userCallback != null) {
            EventTracker.trackEvent(new String[]{
                    "usertype_login", AppCallbacks.userCallback.getUserType()
            });
        }
    }

    /**
     * Blanking both values makes isLoggedIn false before the task and red-packet state is reset.
     */
    public void logout() {
        setPhone("");
        setPassId("");
        TaskListManager.getInstance().reset();
        TaskTrigger.clearFirstTimerRecords();
        TaskDispatcher.getInstance().unlockHandlers();
        ListRedPacketManager.getInstance().resetRedPacketState();
        EventTracker.trackUser("", "");
    }

    public boolean isLoggedIn() {
        // Both values must be non-empty; a phone without a passid counts as logged out.
        return !TextUtils.isEmpty(getPhone()) && !TextUtils.isEmpty(getPassId());
    }

    public static String buildUserJson(Context context) {
        try {
            JSONObject user = new JSONObject();
            // Values come from the singleton's stored prefs, not from the context argument.
            user.put("passid", getInstance().getPassId());
            user.put("phone", getInstance().getPhone());
            return user.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when building the JSON throws.
        return "";
    }
}
