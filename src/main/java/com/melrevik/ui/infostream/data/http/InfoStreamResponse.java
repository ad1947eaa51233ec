/*
 * Holds a reply of the form ret/msg/data, where the result code ret is a string; the two checks
 * compare it with fixed code values.
 */
package com.melrevik.ui.infostream.data.http;

import android.text.TextUtils;

/**
 * 头条api的返回
 */
public class InfoStreamResponse<T> {

    public String ret;
    public String msg;
    public T      data;

    /**
     * 与接口返回数据判断
     */
    public boolean responseOK() {
        // A null or empty ret counts as failure, and success needs the exact string "0".
        return !TextUtils.isEmpty(ret) && "0".equals(ret);
    }

    /**
     * 频道id错误
     */
    public boolean responseCategoryError() {
        // The existing comment names this as the channel id error; it matches ret exactly "13".
        return !TextUtils.isEmpty(ret) && "13".equals(ret);
    }

}
