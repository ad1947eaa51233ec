package com.galdetix.anticheatsdk.network;

public class HttpClient {
}
