package com.melrevik.os.usagereport.model;

/**
 * Answer of the usage statistics server; a code of 200 means the report was taken.
 */
public class UsageReportResponse {
    public int code;
    public String msg;
}
