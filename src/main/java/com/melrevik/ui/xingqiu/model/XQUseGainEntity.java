package com.melrevik.ui.xingqiu.model;

/**
 * The gold earned by using apps (TempApi.getUseGain).
 */
public class XQUseGainEntity {
}
