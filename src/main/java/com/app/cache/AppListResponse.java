package com.app.cache;

import com.melrevik.data.model.GameBookingApp;
import com.melrevik.data.model.TopicItem;

import java.util.List;

/**
 * An app-list page that also carries booking apps (kept apart from apps) and topics.
 */
public class AppListResponse extends AppListDto {
    public List<GameBookingApp> appList;
    public List<TopicItem> topics;
}
