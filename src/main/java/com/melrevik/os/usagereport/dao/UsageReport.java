package com.melrevik.os.usagereport.dao;

/**
 * Entity mapped to table "USAGE_REPORT".
 */
public class UsageReport {

    private Long id;
    private String key;
    private String content;
    private Long time;

    public UsageReport() {
    }

    public UsageReport(Long id) {
        this.id = id;
    }

    public UsageReport(Long id, String key, String content, Long time) {
        this.id = id;
        this.key = key;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
