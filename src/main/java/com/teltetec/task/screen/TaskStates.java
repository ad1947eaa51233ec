/*
 * Integer constants 1 through 8 naming where a detail page was opened from, kept as mutable public
 * static fields.
 */
package com.teltetec.task.screen;

/**
 * 状态取值
 */
public class TaskStates {
    public static int stateOne = 1;
    public static int stateTwo = 2;
    public static int stateThree = 3;
    public static int stateFour = 4;
    public static int stateSix = 6;
    public static int stateSeven = 7;
    public static int stateEight = 8;
    public static int stateFive = 5;

    // Where a detail page was opened from (the page-from value the pages and reports carry).
    public static int FROM_LIST = stateOne;
    /**
     * fromList and defaultState copy FROM_LIST's value of 1 when the class initialises, so all
     * three compare equal; reassigning FROM_LIST later would not change them.
     */
    public static int fromList = FROM_LIST;
    public static int defaultState = FROM_LIST;
    public static int FROM_LINK = stateTwo;
    public static int FROM_VIDEO = stateThree;
    public static int FROM_RELATED = stateFour;
    public static int FROM_SEARCH = stateFive;
    public static int fromModuleMore = stateSix;
    public static int FROM_PUSH = stateSeven;
    public static int FROM_HOT_WORDS = stateEight;
}
