package com.melrevik.data.http.model;

import com.melrevik.library.http.bean.PageListBean;

/**
 * One page of the latest games list.
 */
public class LatestGameEntity extends PageListBean<ListAppEntity> {
}
