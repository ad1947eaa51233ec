package com.melrevik.data.model;

/**
 * A category topic that shows eight apps from its soft list.
 */
public class EightAppTopic extends TopicItem {
}
