/*
 * Extends AbsListAppEntity with a detail H5 URL, gift count, activity type and tag, labels,
 * notice, activity title and URL, and event texts; it holds data only and has no logic.
 */
package com.melrevik.data.http.model;

public class AbsListAppEntity2 extends AbsListAppEntity {
    //详情H5基础URL
    public String detailH5Url;
    /** 赠送礼包的个数 */
    public int giftTotal;
    /** 礼包类型 1-今日新礼包 0-无*/
    public int actType;
    /** 活动tag,1-新游评测，0或其它没有 */
    public int recomIco;
    public String gifLogo;
    /** 游戏标签信息 */
    public String sLabel;
    /** 公告内容 */
    public String sNotice;
    /** 活动标题 */
    public String actTitle;
    public String actUrl;
    public String eventTitle;
    public String eventIntro;

}
