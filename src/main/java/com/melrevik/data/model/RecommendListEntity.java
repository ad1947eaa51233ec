package com.melrevik.data.model;

import com.melrevik.data.http.model.TopicEntity;
import com.melrevik.library.http.bean.PageListBean;

/**
 * One page of the recommend list: topics, each holding its apps.
 */
public class RecommendListEntity extends PageListBean<TopicEntity> {
}
