package com.melrevik.data.model.notification;

public class CategoryIntentNavigator {
}
