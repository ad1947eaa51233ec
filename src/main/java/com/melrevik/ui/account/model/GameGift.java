/*
 * Plain data holder for one game gift entry: its app, gift code, content, end date and button
 * status, which is kept as a String beside five string status constants.
 */
package com.melrevik.ui.account.model;

public class GameGift {

    public static final String STATUS_OFF_LINE = "0";
    public static final String STATUS_ON_LINE = "1";
    public static final String STATUS_EMPTY = "2";
    public static final String STATUS_OVER_TIME = "3";
    public static final String STATUS_SUCCESS = "4";

    public int softId;
    public String packageName;
    public String name;
    public String giftId;
    public String icon;
    public String content;
    public String userGiftCode;
    public String endDate;
    public String btnStatus;
}
