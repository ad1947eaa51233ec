package com.melrevik.data.http.model;

public class InviteIntensify {
    /**
     * Starts at 1, so one day applies when the server omits it.
     */
    public int intervalDay = 1;//间隔时间,1:1 天
    //邀请图片url
    public String inviteImg;
}
