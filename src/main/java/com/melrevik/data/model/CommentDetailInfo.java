package com.melrevik.data.model;

import java.io.Serializable;

/**
 * One comment; child is the reply to it, if any.
 */
public class CommentDetailInfo implements Serializable {
    public String uname;
    public String name;
    public String avatar;
    public String comment;
    /** yyyy-MM-dd HH:mm */
    public String date;
    /** 1 好评, 2 中评, 3 差评 */
    public int type;
    public int isTop;
    public CommentDetailInfo child;
}
