package com.melrevik.ui.xingqiu.model;

/**
 * The gold earned by using apps (TempApi.getUseGain).
 */
public class XQUseGainEntity {
    /** gold a day for using each of the apps asked */
    public int gold;
}
