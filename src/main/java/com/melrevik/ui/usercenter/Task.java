package com.melrevik.ui.usercenter;

import java.util.List;

/**
 * One task of the task centre.
 */
public class Task {
    public int id;
    public String title;
    public String desc;
    public int type;
    /**
     * How many times the task can be done, and how many times it was done.
     */
    public int total;
    public int done;
    public boolean finished;
    public int pointValue;
    public Topic topic;
    public int days;
    public List<String> treasureDesc;
    public String dbredirect;
}
