package com.melrevik.data.http.model;

import com.melrevik.library.http.bean.PageListBean;

import java.util.List;

/**
 * One page of the latest games list, and the cards shown above its games (a discovery card of
 * apps, or a booking card with showType 7).
 */
public class LatestGameEntity extends PageListBean<ListAppEntity> {
    public List<TopicEntity> topics;
}
