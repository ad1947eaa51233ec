package com.dalrevex.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalrevex.model.UnionAccountModel;
import com.zendevan.library1.UserCenterConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The union accounts saved on this device: one per app (package), kept in the user centre's
 * preferences as a json list. Only accounts saved here are known; apps of the union that share
 * none are not found.
 */
public class SessionHelper {
    private static final String KEY_ACCOUNTS = "union_accounts";
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(UserCenterConfig.USER_CENTER_SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }

    private static List<UnionAccountModel> load(Context context) {
        List<UnionAccountModel> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(UnionAccountModel.fromJsonObject(item));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void store(Context context, List<UnionAccountModel> list) {
        JSONArray array = new JSONArray();
        for (UnionAccountModel model : list) {
            try {
                array.put(model.toJsonObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        prefs(context).edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }

    /**
     * Saves (or replaces) this app's account; prefix is the app's mid in the union.
     */
    public static void saveAccount(Context context, String prefix, String userName, String cookie) {
        if (context == null) {
            return;
        }
        String packageName = context.getPackageName();
        List<UnionAccountModel> list = load(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getPackageName(), packageName)) {
                list.remove(i);
            }
        }
        list.add(new UnionAccountModel(prefix, packageName, userName, cookie));
        store(context, list);
    }

    /**
     * Drops the account of that app; true once the store is written.
     */
    public static boolean removeAccount(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        List<UnionAccountModel> list = load(context);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getPackageName(), packageName)) {
                list.remove(i);
            }
        }
        store(context, list);
        return true;
    }

    /**
     * The saved accounts, without this app's own when excludeSelf is set.
     *
     * @param from the page asking ("sqdl", "jmdl" or "")
     */
    public static List<UnionAccountModel> getAccountList(Context context, boolean excludeSelf, String from) {
        List<UnionAccountModel> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        for (UnionAccountModel model : load(context)) {
            if (excludeSelf && TextUtils.equals(model.getPackageName(), context.getPackageName())) {
                continue;
            }
            result.add(model);
        }
        return result;
    }

    /**
     * The server refused the account of app u (code 500): it is dropped.
     */
    public static void handleServerError(String u) {
        if (sContext != null && !TextUtils.isEmpty(u)) {
            removeAccount(sContext, u);
        }
    }
}
