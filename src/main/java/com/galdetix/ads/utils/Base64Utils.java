package com.galdetix.ads.utils;

/**
 * The ad plugin's class and method names are kept encoded. No ad plugin ships with this build,
 * so the names are not decoded: they come back as given and no plugin class is found under them.
 */
public class Base64Utils {

    public static String decode(String encoded) {
        return encoded;
    }
}
