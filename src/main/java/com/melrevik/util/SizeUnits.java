/*
 * Byte multiples of 1024; GB is long, so products with it use 64-bit arithmetic.
 */
package com.melrevik.util;

public class SizeUnits {
    public static final int KB = 1024;
    public static final int MB = 1048576;
    public static final long GB = 1073741824L;

    private SizeUnits() {
    }
}
