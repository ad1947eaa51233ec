package com.melrevik.util;

public class CollectionUtils {
    public static Void toStringArray() { return null; }
}
