/*
 * Declares the state behind the resident notification: skin and text colors, memory percentage,
 * upgrade count, icon resource ids and icon info, the rubbish size text with its color, entrance
 * info, and timestamps for tip clicks, icon syncing and icon fetching. The boolean setters report
 * whether the write or reset took effect, and resetting falls back to the default rubbish size
 * text.
 */
package com.melrevik.util.notificationmanage.residentnotification.model;

import com.melrevik.data.model.NotificationIconInfo;

public interface ResidentModel {
	
	public int getSkinColor();
	
	public void setSkinColor(int color);
	
	public int getTextColor();

	public void setTextColor(int color);
	
	public int getMemoryPercent();
	
	public void setMemoryPercent(int memoryPercent);
	
	public int getUpgradeCount();
	
	public void setUpgradeCount(int count);

    public boolean setTipsClickTime(long clickTime);

    public long getTipsClickTime();
	
	public void setIconResIds(int[] iconResIds);

    public int[] getIconResIds();

    public String getRubbishSize();

    public void setRubbishSize(String rubbishSize);

    public boolean resetRubbishSize();

    public void setSyncIconIntervalTime(long time_);

    public long getSyncIconIntervalTime();

    public void setIconFetchTime(long time);

    public long getIconFetchTime();

    public void setNotificationIconInfo(NotificationIconInfo iconInfo);

    public NotificationIconInfo getNotificationIconInfo();

    public int getRubbishColor();

    public void saveEntranceInfo(String entrance);

    public String getEntranceInfo();

    public String getDefaultRubbishSize();
}
