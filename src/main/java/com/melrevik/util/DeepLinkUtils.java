package com.melrevik.util;

public class DeepLinkUtils {
    public static Void canHandle(Context a0, String a1) { return null; }
}
