package com.melrevik.data.model;

public class FunctionInfo {
    public String title;
    public String desc;
}
