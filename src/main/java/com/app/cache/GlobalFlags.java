/*
 * Three mutable static fields shared across the process, with no synchronization.
 */
package com.app.cache;

public class GlobalFlags {
    public static boolean initialized;
    public static String cachedValue;
    public static boolean debugMode;
}
