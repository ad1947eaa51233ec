package com.melrevik.data.model;

import com.melrevik.data.http.model.TopicEntity;
import com.melrevik.library.http.bean.PageListBean;

import java.util.List;

/**
 * One page of the recommend list: topics, each holding its apps, and the topics of the banner
 * above the list.
 */
public class RecommendListEntity extends PageListBean<TopicEntity> {
    public List<TopicEntity> recommendTopics;
}
