package com.galdetix.anticheatsdk.network;

public interface NetworkCallback {
}
