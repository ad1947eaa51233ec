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
}
