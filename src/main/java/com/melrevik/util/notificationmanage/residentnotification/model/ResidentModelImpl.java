/*
 * Keeps the resident notification state in one process-wide singleton, created lazily by a holder
 * class on the first getInstance call. Colors, counts, icon data and rubbish size live only in
 * memory. The tip click time goes to its own preferences file, while the sync interval, fetch time
 * and entrance info go to the default preferences. The sync interval and fetch time are also
 * cached in fields, with Integer.MIN_VALUE marking an empty cache so the first read falls back to
 * the stored value.
 */
package com.melrevik.util.notificationmanage.residentnotification.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.PrefUtil;
import com.melrevik.util.SharedPrefsUtils;

public class ResidentModelImpl implements ResidentModel {

    private final static String displayPrefsName = "resident_display";
    private final static String entranceInfoKey = "entrance_info";
    private final static String syncIntervalKey = "sync_interval";
    private final static String fetchTimeKey = "fetch_time";

    private final static String tipsShowTimeKey = "tips_show_time";

    private int[] iconResIds;
    private int skinColor;
    private int textColor;
    private int upgradeCount;
    private int memoryPercent;
    private String rubbishSize = "";
    /**
     * Integer.MIN_VALUE means no highlight color; setRubbishSize switches it to red and
     * resetRubbishSize puts the marker back.
     */
    private int rubbishColor = Integer.MIN_VALUE;

    /**
     * Integer.MIN_VALUE marks an empty cache, so getters read preferences instead; the setters
     * accept only positive values, so they never store the marker.
     */
    private long syncIconIntervalTime = Integer.MIN_VALUE;
    private long iconFetchTime = Integer.MIN_VALUE;

    private NotificationIconInfo iconInfo;

    @Override
    public int getSkinColor() {
        return skinColor;
    }

    @Override
    public void setSkinColor(int color) {
        this.skinColor = color;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public int getMemoryPercent() {
        return memoryPercent;
    }

    @Override
    public void setMemoryPercent(int memoryPercent) {
        this.memoryPercent = memoryPercent;
    }

    @Override
    public int getUpgradeCount() {
        return upgradeCount;
    }

    @Override
    public void setUpgradeCount(int upgradeCount) {
        // Negative counts are ignored and the previous value stays.
        if (upgradeCount >= 0) this.upgradeCount = upgradeCount;
    }

	@Override
	public void setIconResIds(int[] iconResIds) {
		this.iconResIds = iconResIds;
	}

	@Override
	public int[] getIconResIds() {
		return this.iconResIds;
	}

    @Override
    public boolean setTipsClickTime(long clickTimeInMillis) {
        SharedPreferences sp = PrefUtil.getPrefs(displayPrefsName);
        // A negative argument means now, e.g. -1 stores System.currentTimeMillis().
        long time = (clickTimeInMillis < 0) ? System.currentTimeMillis() : clickTimeInMillis;

        // Returns false when the preferences can't be obtained or the synchronous commit fails.
        return null != sp && sp.edit().putLong(tipsShowTimeKey, time).commit();
    }

    @Override
    public long getTipsClickTime() {
        SharedPreferences sp = PrefUtil.getPrefs(displayPrefsName);
        return null != sp ? sp.getLong(tipsShowTimeKey, 0L) : 0L;
    }

    @Override
    public String getRubbishSize() {
        return rubbishSize;
    }

    @Override
    public void setRubbishSize(String rubbishSize_) {
        this.rubbishSize = rubbishSize_;
        rubbishColor = ActivityLifecycleManager.getContext().getResources().getColor(R.color.color_red);
    }

    @Override
    public boolean resetRubbishSize() {
        String defaultRubbishSize = getDefaultRubbishSize();

        // If the default text is empty, nothing changes and false is returned, so the caller can
        // tell the reset failed.
        if (!TextUtils.isEmpty(defaultRubbishSize)) {
            rubbishSize = defaultRubbishSize;
            rubbishColor = Integer.MIN_VALUE;
            return true;
        }

        return false;
    }

    @Override
    public void setSyncIconIntervalTime(long time_) {
        if (time_ > 0) {
            syncIconIntervalTime = time_;
            // Cache and storage are updated together with a synchronous commit; zero or negative
            // values skip both.
            SharedPrefsUtils.putDefaultValue(syncIntervalKey, time_).commit();
        }
    }

    @Override
    public long getSyncIconIntervalTime() {
        return (syncIconIntervalTime == Integer.MIN_VALUE) ?
                SharedPrefsUtils.getDefaultValue(syncIntervalKey, 0L) : syncIconIntervalTime;
    }

    @Override
    public void setIconFetchTime(long time) {
        if (time > 0) {
            iconFetchTime = time;
            SharedPrefsUtils.putDefaultValue(fetchTimeKey, time).commit();
        }
    }

    @Override
    public long getIconFetchTime() {
        return iconFetchTime == Integer.MIN_VALUE ?
                SharedPrefsUtils.getDefaultValue(fetchTimeKey, 0L) : iconFetchTime;
    }

    @Override
    public void setNotificationIconInfo(NotificationIconInfo iconInfo) {
        this.iconInfo = iconInfo;
    }

    @Override
    public NotificationIconInfo getNotificationIconInfo() {
        return iconInfo;
    }

    @Override
    public int getRubbishColor() {
        return rubbishColor;
    }

    @Override
    public void saveEntranceInfo(String entranceInfo) {
        SharedPrefsUtils.applyDefaultValue(entranceInfoKey, entranceInfo);
    }

    @Override
    public String getEntranceInfo() {
        return SharedPrefsUtils.getDefaultValue(entranceInfoKey, "");
    }

    @Override
    public String getDefaultRubbishSize() {
        return ActivityLifecycleManager.getContext().getString(R.string.mobile_clear);
    }

    public static ResidentModelImpl getInstance() {
        // The holder class is initialized on first access, so the instance is built once, lazily,
        // and class initialization makes that construction thread-safe.
        return Holder.instance;
    }

    private static class Holder {
        private static ResidentModelImpl instance = new ResidentModelImpl();
    }

    private ResidentModelImpl() {
    }
}
