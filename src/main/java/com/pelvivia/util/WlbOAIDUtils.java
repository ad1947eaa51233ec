package com.pelvivia.util;

/**
 * The advertising id (OAID) of the device; no OAID provider is bundled, so it is empty.
 */
public class WlbOAIDUtils {

    public static String getOaid() {
        return "";
    }
}
