/*
 * Holds an int slide switch flag and the phrase text for scrolling.
 */
package com.melrevik.ui.xingqiu.model;

public class XQHighGuideConfig {
    
    //滚动开关
    public int slideSwitch;
    //词组
    public String slideTip;
}
