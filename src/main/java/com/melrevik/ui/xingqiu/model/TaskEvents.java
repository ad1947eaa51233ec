/*
 * Holds the show and click reporting strings for a task, with a toString for logging.
 */
package com.melrevik.ui.xingqiu.model;

/**
 * @Description: 任务中心数据上报
 */

public class TaskEvents {
    //任务展示上报
    public String show;
    //任务点击上报
    public String click;

    @Override
    public String toString() {
        return "TaskEvents{" +
            "show='" + show + '\'' +
            ", click='" + click + '\'' +
            '}';
    }
}
