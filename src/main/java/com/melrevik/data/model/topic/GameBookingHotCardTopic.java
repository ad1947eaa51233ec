package com.melrevik.data.model.topic;

public class GameBookingHotCardTopic {
}
