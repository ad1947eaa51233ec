/*
 * Turns a download request, whose public fields are filled from outside, into an App record for
 * the download and install flow. transformFromToApp copies the fields across, fixes sourceFrom to
 * EXTRA_INFO_SOURCE_FROM, reuses url as adUrl and clears isAd. It also calls transformToExtraInfo
 * to rebuild the extraInfo JSON. autoOpen reads the auto-open flag.
 */
package com.melrevik.ui.topic.model.yyb;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.melrevik.data.model.App;

import org.json.JSONObject;

public class DownloadAction {
    @Keep
    public int action;
    @Keep
    public int appId;
    @Keep
    public int appType;
    @Keep
    public String cateId;
    @Keep
    public String cateTitle;
    @Keep
    public String packageName;
    @Keep
    public int versionCode;
    @Keep
    public String versionName;
    @Keep
    public String appName;
    @Keep
    public String url;
    @Keep
    public String icon;
    @Keep
    public String extraInfo;
    @Keep
    public int autoOpen;
    @Keep
    public String deeplink;
    /**
     * Evaluates to 102 and is written to both App.sourceFrom and the "sourceFrom" key of
     * extraInfo, so the two always agree.
     */
    private static final int EXTRA_INFO_SOURCE_FROM = 100 + 2;

    /**
     * A null action still yields a new App with default field values, never null.
     */
    public static App transformFromToApp(DownloadAction action) {
        App app = new App();
        if (action != null) {
            app.sid = action.appId;
            app.type_id = action.appType;
            app.category_id = action.cateId;
            app.category_title = action.cateTitle;
            app.title = action.appName;
            app.version = action.versionName;
            app.packageName = action.packageName;
            app.versionCode = action.versionCode;
            app.url = action.url;
            app.icon = action.icon;
            app.extraInfo = transformToExtraInfo(action);
            app.autoOpen = action.autoOpen;
            app.deeplink = action.deeplink;

            app.sourceFrom = EXTRA_INFO_SOURCE_FROM;
            app.adUrl = action.url;
            app.isAd = 0;
        }
        return app;
    }

    /**
     * Starts from the existing extraInfo object and adds or overwrites four keys. For example,
     * extraInfo {"k":1} with appId 7 gives {"k":1,"sourceFrom":102,"appId":"7",...}, where appId
     * is stored as a string. If extraInfo is not valid JSON, the constructor throws, jsonObj stays
     * null and "" is returned.
     */
    private static String transformToExtraInfo(DownloadAction action) {
        if (action == null) {
            return "";
        }
        JSONObject jsonObj = null;
        try {
            if (!TextUtils.isEmpty(action.extraInfo)) {
                jsonObj = new JSONObject(action.extraInfo);
            } else {
                jsonObj = new JSONObject();
            }
            jsonObj.put("sourceFrom", EXTRA_INFO_SOURCE_FROM);
            jsonObj.put("appId", action.appId + "");
            jsonObj.put("packageName", action.packageName);
            jsonObj.put("versionCode", action.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj == null ? "" : jsonObj.toString();
    }

    /**
     * Only exactly 1 means auto-open; 0, 2 and negative values all give false.
     */
    public static boolean autoOpen(int autoOpen) {
        return autoOpen == 1;
    }
}
