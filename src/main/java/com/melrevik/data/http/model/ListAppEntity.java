package com.melrevik.data.http.model;

import com.melrevik.data.model.CouponData;

import java.util.List;

/**
 * App entry of the server's app lists.
 */
public class ListAppEntity extends AbsListAppEntity2 {
    public String oneword;
    public String extraInfo;
    public int sourceFrom;
    public String smallimgInfo;
    public String bigimgInfo;
    public String imgInfo;
    public String adDesc;
    public int downAdType;
    public String simpleAppDesc;
    public String xqAppDesc;
    public List<CouponData> coupons;
}
