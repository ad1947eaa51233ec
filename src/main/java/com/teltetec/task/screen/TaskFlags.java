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

    // The page a task may be done on; a task rule's "from" holds the allowed bits.
    public static int fromNewsList = flagOne;
    public static int FLAG_DETAIL = flagTwo;
    public static int FLAG_RELATED = flagFour;
    public static int FLAG_LINK = flagEight;
}
