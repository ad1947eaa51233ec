/*
 * Holds fourteen int constants with the values 0 through 7 and 10 through 15; 8 and 9 are not
 * declared. The declarations are not in numeric order.
 */
package com.melrevik.ui.dumpclean.main;

public class JunkType {


    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_6 = 6;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_7 = 7;
    public static final int TYPE_11 = 11;
    public static final int TYPE_10 = 10;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_15 = 15;
    public static final int TYPE_14 = 14;

}
