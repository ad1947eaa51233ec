package com.melrevik.ui.infostream.model;

import com.melrevik.library.http.bean.PageListBean;

/**
 * A page of news list ads, with the position of the first ad and the spacing between ads.
 */
public class InfoStreamAdBean<T> extends PageListBean<T> {
    public int firstAd;
    public int interval;
}
