package com.melrevik.data.model;

import com.melrevik.data.http.model.TopicEntity;

/**
 * Server form of an EightAppTopic.
 */
public class EightAppTopicEntity extends TopicEntity {
}
