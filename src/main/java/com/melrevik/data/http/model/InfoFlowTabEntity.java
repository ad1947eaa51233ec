package com.melrevik.data.http.model;

public class InfoFlowTabEntity {
    public String key;
    public String title;
}
