/*
 * Holds a user switch value and its update time as a long.
 */
package com.melrevik.ui.xingqiu.model;

/**
 * Function :  兴趣是否针对用户开启
 */

public class XQTabUserSwitch {

    public int switcher;
    public long updateTime;
}
