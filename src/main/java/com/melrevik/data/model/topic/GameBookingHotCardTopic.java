package com.melrevik.data.model.topic;

import com.melrevik.data.model.GameBookingApp;
import com.melrevik.data.model.TopicItem;

import java.util.List;

/**
 * A hot card topic that lists games open for booking.
 */
public class GameBookingHotCardTopic extends TopicItem {
    public List<GameBookingApp> topicList;
}
