/*
 * Serializable coupon with a link type, URL, title and description.
 */
package com.melrevik.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 优惠券
 *
 */
public class CouponData implements Serializable {
    public static final int TYPE_H5 = 1;
    public static final int TYPE_DEEP_LINK = 2;

    private static final long serialVersionUID = Long.MAX_VALUE;

    public int type;
    public String url;
    public String desc;
    public String title;

    /**
     * True only when type is 1 (H5) or 2 (deep link) and url is non-empty; for example type 0, or
     * type 1 with a null url, gives false.
     */
    public boolean isLinkLegal() {
        return (this.type == this.TYPE_H5 || this.type == this.TYPE_DEEP_LINK)
                && !TextUtils.isEmpty(this.url);
    }
}
