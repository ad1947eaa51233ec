package com.melrevik.ui.topic.model;

/**
 * A parsed topic response.
 */
public class TopicResponseInfo {
    public TopicInfo list;
}
