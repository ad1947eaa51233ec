/*
 * Serializable icon ad: a display title and image, a jump type with its value, and statistics
 * fields such as position, package name, button title, a download event name and a PushEvent for
 * clicks. source starts at -1 until it is set.
 */
package com.melrevik.data.model;

import com.melrevik.library.util.statistic.PushEvent;

import java.io.Serializable;

public class IconAd implements Serializable{
    public int typeId;
    public String title;//名称
    public String src;
    public String type;//跳转类型
    public String typeVal;//根据跳转类型的跳转对应的值
    public int drawableTopId;

    // 统计需求跳转信息
    public String packageName;     //包名
    public int sourceFrom;
    public int position;
    public String btn_title;
    /** 详情下载按钮文本统计事件 */
    public String detailDownloadEvent;
    /** 来源区分 0 是主站内容，1 外站内容，-1 默认 */
    public int source = -1;

    /**
     * 点击事件统计
     */
    public PushEvent clickEvent;
}
