/*
 * One slide record with start and end position strings; the constructor divides trigger_time by
 * 1000, e.g. 2500 becomes 2.
 */
package com.teltetec.task.bean;

import com.teltetec.utils.INoProGuard;

/**
 * 滑动事件
 */
public class SlideEvent implements INoProGuard
{
    public long trigger_time = -1;
    public String pos1 = "";
    public String pos2 = "";

    public SlideEvent(long trigger_time, String pos1, String pos2)
    {
        this.trigger_time = trigger_time / 1000;
        this.pos1 = pos1;
        this.pos2 = pos2;

    }
}
