package com.melrevik.ui.usercenter.model;

/**
 * The reward state of one point-wall task, as its button shows it (a string of R.string:
 * detail_open_to_get or point_has_received).
 */
public class PointWallDownloadModel {
    public String status;

    public PointWallDownloadModel(String status) {
        this.status = status;
    }
}
