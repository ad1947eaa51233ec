package com.melrevik.data.http.model;

import com.melrevik.library.http.bean.PageListBean;

/**
 * One page of a soft list that may carry topics beside the apps.
 */
public class SoftListWithTopicEnity<T> extends PageListBean<T> {
}
