package com.melrevik.ui.xingqiu.model;

import com.melrevik.data.model.App;

import java.util.List;

/**
 * The apps recommended by the gain task (TempApi.getGainTaskRecomSoftList).
 */
public class GainTaskAppInfo {
    /** recommended apps */
    public List<App> list;
    /** 1 when today's coins of the task are all taken */
    public int dailyLimit;
}
