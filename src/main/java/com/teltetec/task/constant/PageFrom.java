package com.teltetec.task.constant;

import com.teltetec.task.screen.TaskStates;

/**
 * The page-from values of TaskStates under the names the web detail page uses.
 */
public class PageFrom {
    public static final int NEWS_LIST = TaskStates.FROM_LIST;
    public static final int LINK = TaskStates.FROM_LINK;
    public static final int VIDEO = TaskStates.FROM_VIDEO;
    public static final int MODULE = TaskStates.fromModuleMore;
    public static final int PUSH = TaskStates.FROM_PUSH;
    public static final int HOT_WORDS = TaskStates.FROM_HOT_WORDS;
}
