/*
 * Holds shared constants for the task code: a cache lifetime, storage keys, numeric task codes, a
 * retry limit, status values and two HTTP status codes.
 */
package com.melrevik.ui.usercenter.manager;

public class TaskConstants {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, or one hour; the int product fits without overflow before it
     * is widened to long.
     */
    public static final long CACHE_DURATION_MS = 60*60*1000;
    public static final String TASK_MODEL_KEY = "taskmodel";
    public static final String TASK_CENTER_KEY = "taskcenter";
    public static final String TOPIC_MODEL_KEY = "topicmodel";
    public static final String LAST_UNLOGIN_TIP_TIME_KEY_PREFIX
            = "last_show_unlogintip_time_";
    public static final int CODE_TASK_10000 =  10000;
    public static final int CODE_TASK_10001 =  10001;
    public static final int CODE_TASK_10002 =  10002;
    public static final int CODE_TASK_10005 =  10005;
    public static final int CODE_TASK_10006 =  10006;
    public static final int CODE_TASK_10008 =  10008;
    public static final int CODE_TASK_10009 =  10009;
    public static final int CODE_TASK_10010 =  10010;
    public static final int CODE_TASK_10011 =  10011;
    public static final int CODE_TASK_10012 =  10012;
    public static final int CODE_TASK_10013 =  10013;

    public static final int CODE_TASK_10014 =  10014;

    public static final int RETRY_LIMIT = 3;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_FOUR = 4;
    /**
     * 406 and 500 match the standard HTTP Not Acceptable and Internal Server Error status codes.
     */
    public static final int CODE_NOT_ACCEPTABLE = 406;
    public static final int CODE_SERVER_ERROR = 500;
}
