package com.melrevik.data.model;

/**
 * One app parsed out of a detail response.
 */
public class SingleAppResp {
    public App list;
}
