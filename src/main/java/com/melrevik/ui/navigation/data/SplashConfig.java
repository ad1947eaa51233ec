/*
 * Loads the splash-screen settings from the JSON string stored under "receivedone" in the default
 * SharedPreferences. Each load() builds a new instance, and the constructor re-reads the
 * preferences. A stored entry outside its startDate..endDate range, or of jump type 7 while the XQ
 * task is unavailable, is deleted from the preferences and leaves the config inactive. Otherwise
 * every field is filled and JumpFactory builds the matching Jump from the same JSON. With nothing
 * stored, only the display defaults are set; any exception while parsing leaves the config
 * inactive with the entry kept.
 */
package com.melrevik.ui.navigation.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.util.AppUtil;

import org.json.JSONObject;

public class SplashConfig {
    private String imgUrl;
    /**
     * Becomes true only when the stored entry is in its date range and usable; the getters' values
     * are meaningful only then or after resetDefaults.
     */
    private boolean active = false;

    /**
     * These int flags mean yes only when equal to 1; see isCanClick and isHasLeaveButton.
     */
    private int hasLeaveButton;
    private int showTime;
    private int defaultShowTime;
    private int canClick;
    private int jumpType;
    private int xqlmPage;
    private int pushId;

    /**
     * Null when the config is inactive or the jump type is unknown to JumpFactory.
     */
    private Jump jump;

    /**
     * Private so load() is the only way in; every instance re-reads the preferences.
     */
    private SplashConfig(){
        loadFromPrefs();
    }

    public final static SplashConfig load(){
        return new SplashConfig();
    }

    /**
     * 从默认SharedPreferences的"receivedone"中读取闪屏配置，过期或不可用时删除
     */
    public void loadFromPrefs(){
        Context context = ActivityLifecycleManager.getContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String navigationData = sp.getString("receivedone", null);
        // A null or empty string skips parsing and only sets showTime 1, canClick 0 and
        // hasLeaveButton 0, leaving active false.
        if(!TextUtils.isEmpty(navigationData)) {
            // Any exception in this block, such as a malformed JSON string, is caught below:
            // active stays false and the stored entry is not removed.
            try {
                JSONObject json = new JSONObject(navigationData);
                String start_time = json.optString("startDate");
                String end_time = json.optString("endDate");
                // Both dates are read with the pattern yyyy/MM/dd; a missing key gives an empty
                // string.
                boolean isValidDate = DateFormatUtils.isBetween("yyyy/MM/dd", start_time, end_time);
                if(isValidDate) {
                    jumpType = json.optInt("jumpType");
                    // 7: XQ task jump
                    if(jumpType == 7 && !AppUtil.isXQTaskAvailable()){
                        sp.edit().remove("receivedone").apply();
                    }else {
                        active = true;
                        pushId = json.optInt("pushId");
                        imgUrl = resolveImgUrl(json.optString("imgUrlNew"));
                        hasLeaveButton = json.optInt("hasLeaveButton");
                        showTime = json.optInt("showTime");
                        defaultShowTime = json.optInt("defaultShowTime");
                        canClick = json.optInt("canClick");
                        jumpType = json.optInt("jumpType");
                        xqlmPage = json.optInt("xqlmPage");
                        // The whole JSON is passed so each Jump reads its own keys from it; the
                        // result may be null.
                        jump = JumpFactory.create(jumpType, json);
                    }
                }else{
                    // An entry outside its date range is removed so it is not checked again on the
                    // next load.
                    sp.edit().remove("receivedone").apply();
                }
            } catch (Exception e) {

            }
        }else{
            resetDefaults();
        }
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isCanClick() {
        return canClick == 1;
    }

    public boolean isHasLeaveButton() {
        return hasLeaveButton == 1;
    }
    
    public int getShowTime(){
        return showTime;
    }

    public int getDefaultShowTime() {
        return defaultShowTime;
    }

    public Jump getJump(){
        return jump;
    }

    public int getJumpType(){
        return jumpType;
    }

    public int getXqlmPage() {
        return xqlmPage;
    }

    public boolean isActive(){
        return active;
    }

    /**
     * 用navigation_dp资源替换图片地址中的"_h_new"
     */
    private String resolveImgUrl(String rawImgUrl) {
        // An empty or missing imgUrlNew gives an empty string rather than null.
        if (TextUtils.isEmpty(rawImgUrl)) {
            return "";
        }

        Context context = ActivityLifecycleManager.getContext();
        String dp = context.getString(R.string.navigation_dp);
        // For example, with a navigation_dp of "_xh", "a_h_new.png" becomes "a_xh.png"; an empty
        // value or "_h_new" keeps the address unchanged.
        if (!TextUtils.isEmpty(dp) && !"_h_new".equals(dp)) {
            return rawImgUrl.replace("_h_new", dp);
        } else {
            return rawImgUrl;
        }
    }

    public int getPushId() {
        return pushId;
    }

    /**
     * Only these three fields are set; active, imgUrl and jump keep their initial values.
     */
    private void resetDefaults(){
        this.showTime = 1;
        this.canClick = 0;
        this.hasLeaveButton = 0;
    }
}
