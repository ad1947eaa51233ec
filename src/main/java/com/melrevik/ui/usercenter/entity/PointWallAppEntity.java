package com.melrevik.ui.usercenter.entity;

import com.melrevik.data.http.model.HistoryVersionEntity;

/**
 * An app of the point wall; installing and opening it earns jifen points.
 */
public class PointWallAppEntity extends HistoryVersionEntity {
    public int jifen;
}
