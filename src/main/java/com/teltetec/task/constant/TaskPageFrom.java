package com.teltetec.task.constant;

import com.teltetec.task.screen.TaskFlags;

/**
 * The task page flags of TaskFlags under the names the web detail page uses.
 */
public class TaskPageFrom {
    public static final int DEFAULT = TaskFlags.FLAG_DETAIL;
    public static final int LINKED_PAGE = TaskFlags.FLAG_LINK;
}
