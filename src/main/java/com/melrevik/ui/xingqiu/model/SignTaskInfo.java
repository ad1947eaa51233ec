/*
 * Holds one sign-in day's label, gold amount and status, and is Serializable.
 */
package com.melrevik.ui.xingqiu.model;

import java.io.Serializable;

/**
 * Function : 签到任务活动
 */

public class SignTaskInfo implements Serializable{

    public String day;
    public String taskGold;
    // 签到状态
    public int status;

    /**
     * The output starts with a comma because SingleTaskData.toString writes an index label in
     * front of each entry.
     */
    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append(", day = ").append(day)
                .append(", taskGold = ").append(taskGold)
                .append(", status = ").append(status);
        return s.toString();
    }
}
