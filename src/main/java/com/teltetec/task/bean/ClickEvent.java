/*
 * One click record: a position string and a trigger time divided by 1000 on construction, e.g.
 * 1500 becomes 1.
 */
package com.teltetec.task.bean;

import com.teltetec.utils.INoProGuard;

/**
 * 点击事件
 */
public class ClickEvent implements INoProGuard
{

    public long trigger_time = -1;

    public String pos = "";

    public ClickEvent(long trigger_time, String pos)
    {
        this.trigger_time = trigger_time / 1000;
        this.pos = pos;

    }
}
