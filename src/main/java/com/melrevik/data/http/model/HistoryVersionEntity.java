package com.melrevik.data.http.model;

public class HistoryVersionEntity {
}
