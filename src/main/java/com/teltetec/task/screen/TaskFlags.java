package com.teltetec.task.screen;

/**
 * 位标志取值
 */
public class TaskFlags {
    public static int flagOne = 1;
    public static int flagTwo = 1 << 1;
    public static int flagThirtyTwo = 1 << 5;
    public static int flagFour = 1 << 2;
    public static int flagEight = 1 << 3;
    public static int flagSixtyFour = 1 << 6;
    public static int flagSixteen = 1 << 4;
}
