package com.melrevik.data.model;

import com.melrevik.data.http.model.TopicEntity;
import com.melrevik.library.http.bean.PageListBean;

/**
 * One page of choice topics.
 */
public class TopicListEntity extends PageListBean<TopicEntity> {
}
