/*
 * Describes an available self-upgrade: the App to install, the old version, message text, and
 * settings for a forced install and a desktop pop-up window with its titles and interval.
 */
package com.melrevik.data.model;

@SuppressWarnings("SpellCheckingInspection")
public class SelfUpgradeModel {
    public App app;
    public String oldVersion;
    public String content;
    /**
     * 是否需要强制安装
     */
    public int forcePlug;

    /**
     * 是否显示桌面浮窗
     */
    public int popWindowSwitch;

    /**
     * 浮窗标题
     */
    public String popWindowTitle;

    /**
     * 浮窗副标题
     */
    public String popWindowSubtitle;

    /**
     * 浮窗弹出间隔
     */
    public int popWindowIntervalTime;

    /**
     * The integer flags use 1 for on; any other value, including the default 0, reads as off.
     */
    public boolean needForcePlug() {
        return forcePlug == 1;
    }


    /*
     * 是否显示浮窗
     * @return boolean
     */
    public boolean desktopWindowSwitch(){
        return popWindowSwitch == 1;
    }

}
