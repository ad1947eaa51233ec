package com.melrevik.data.http.model;

/**
 * An app that has an update on the server.
 */
public class UpdateAppEntity extends ListAppEntity {

    public String updateLog;
}
