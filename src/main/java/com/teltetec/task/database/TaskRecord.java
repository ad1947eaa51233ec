/*
 * Plain row holder for one STAR_TASK entry, matched by text and type.
 */
package com.teltetec.task.database;

public class TaskRecord {
    public String text;       //选择浏览的条目
    public int    rewardTimes;//奖励次数
    public int    type;
    public long   readTime;     //条目的总浏览时长
    public Long   readTimeStamp;//最近记录的时间戳
}
