/*
 * Holds one shared integer constant, TYPE_ONE, equal to 1.
 */
package com.melrevik.os.xlog;

public class LogConstants {
    public static final int TYPE_ONE = 1;

}
