package com.app.cache;

import com.melrevik.data.model.TopicItem;

import java.util.List;

/**
 * App-list rows with the recommended topics shown above them.
 */
public class AppListData extends AppListResult2 {
    public List<TopicItem> topics;
}
