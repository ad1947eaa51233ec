package com.melrevik.ui.xingqiu.model;

/**
 * Function : 个人账户信息
 */

public class AccountInfo {

    /**
     * Only the constant is declared here; freeze is a plain int, so 0 is also its value when the
     * field is absent.
     */
    public static final int STATUS_FREE = 0;

    // 金币总数
    public String goldTotal;
    // 今日获取的金币
    public String goldToday;
    // 元宝总数
    public String yuanTotal;
    // 冻结的金币数
    public int freeze;
    // YKB兑换金币的比例
    public String rateGold;
    // YKB兑换元宝的比例
    public String rateYuan;
    // 可提取金币
    public String goldWithdraw;
    // 是否新用户：1=新用户，0=老用户(默认 1)
    public int isNew = 1;
}
