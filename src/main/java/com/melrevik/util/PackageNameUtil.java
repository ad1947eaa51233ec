package com.melrevik.util;

/**
 * The key an app is stored under in the installed-apps map: its package name without
 * surrounding blanks ("" for null).
 */
public class PackageNameUtil {

    public static String toKey(String packageName) {
        return packageName == null ? "" : packageName.trim();
    }
}
