package com.melrevik.data.http.model;

public class UpdateAppEntity extends ListAppEntity {
}
