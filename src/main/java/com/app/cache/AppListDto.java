package com.app.cache;

import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.http.bean.PageBean;

import java.util.List;

/**
 * One page of an app list as the repositories deliver it: the apps, the page info, the topics to
 * mix in and the list positions the server reserves for them. list holds other raw items of a
 * page (e.g. reading history).
 */
public class AppListDto {
    public List<App> apps;
    public PageBean page;
    public List<?> list;
    public List<TopicItem> topicItems;
    public List<Integer> topicPositions;
    public List<TopicItem> recommendTopics;
}
