/*
 * Holds two string constants, one package-private and one public.
 */
package com.melrevik.os;

public class AppConstants {

    static final String NEW_APP_PACKAGE = "newapppackge";

    public static final String SOURCE_TAG = "zhushou_xqlm_zbdh";
}
