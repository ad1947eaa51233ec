/*
 * Holds a titled list of TaskItem entries; count is a separate field and is not kept in step with
 * items.
 */
package com.melrevik.ui.usercenter.model;

import java.util.List;

public class TaskListData {

    public String title;
    public int count;
    public List<TaskItem> items;
}
