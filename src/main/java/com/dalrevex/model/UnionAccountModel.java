package com.dalrevex.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * An account saved for union login: the app (package and mid) it belongs to, the user's phone
 * (or name) and the login token (cookie) of that app.
 */
public class UnionAccountModel {
    private String mid;
    private String packageName;
    private String phoneNum;
    private String token;

    public UnionAccountModel(String mid, String packageName, String phoneNum, String token) {
        this.mid = mid;
        this.packageName = packageName;
        this.phoneNum = phoneNum;
        this.token = token;
    }

    public String getMid() {
        return mid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getToken() {
        return token;
    }

    public JSONObject toJsonObject() throws Exception {
        JSONObject json = new JSONObject();
        json.put("mid", mid);
        json.put("packageName", packageName);
        json.put("phoneNum", phoneNum);
        json.put("token", token);
        return json;
    }

    public static UnionAccountModel fromJsonObject(JSONObject json) {
        return new UnionAccountModel(json.optString("mid"), json.optString("packageName"),
                json.optString("phoneNum"), json.optString("token"));
    }

    /**
     * The MD5 of the account (lower-case hex), how accounts are compared across apps without
     * showing the number; "" for an empty account.
     */
    public static String md5PhoneNum(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(account.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
