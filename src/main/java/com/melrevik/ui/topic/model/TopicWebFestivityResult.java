package com.melrevik.ui.topic.model;

/**
 * Result of a festivity download task; nothing reads its fields yet.
 */
public class TopicWebFestivityResult {
}
