package com.app.cache;

import com.melrevik.data.model.GameBookingApp;

import java.util.List;

/**
 * An app-list page that also carries booking apps, kept apart from apps.
 */
public class AppListResponse extends AppListDto {
    public List<GameBookingApp> appList;
}
