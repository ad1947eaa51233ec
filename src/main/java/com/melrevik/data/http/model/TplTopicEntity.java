package com.melrevik.data.http.model;

/**
 * A template topic with its apps.
 */
public class TplTopicEntity extends TopicEntity {
}
