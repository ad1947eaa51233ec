// Stand-in for cn.jpush.android.api.JPushInterface (JPush push SDK). Push is plain here: nothing
// registers with a push server, so there is no registration id and no message ever arrives; the
// action and extra names are the SDK's own, so the app's receiver matches real broadcasts.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /**
     * No push service: never registered, so the id is empty.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
