package com.melrevik.data.model;

import java.util.List;

public class CurrentActivityData {
    public List<ActItem> list;
}
