package com.melrevik.data.model;

import java.io.Serializable;

public class ClassifyTag implements Serializable {
    public int tagId;
    public String tag;
}
