package com.melrevik.data.http.model;

public class GameBookingAppEntity extends ListAppEntity {
}
