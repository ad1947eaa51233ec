package com.melrevik.ui.usercenter.entity;

import java.util.List;

/**
 * The point wall: its banner, the points a user can get at most, and its apps.
 */
public class PointWallEntity {
    public String bannerUrl;
    public int jifenLimit;
    public List<PointWallAppEntity> list;
}
