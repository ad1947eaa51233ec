package com.melrevik.data.model;

/**
 * One feedback entry; child holds the reply to it, if any.
 */
public class FeedbackDetail {
    public String uname;
    public String name;
    public String comment;
    public String date;
    public FeedbackDetail child;
}
