package com.melrevik.data.http.model;

public class ListAppEntity extends AbsListAppEntity2 {
}
