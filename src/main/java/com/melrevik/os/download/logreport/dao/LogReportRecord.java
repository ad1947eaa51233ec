package com.melrevik.os.download.logreport.dao;

/**
 * Entity mapped to table "LOG_REPORT_RECORD".
 */
public class LogReportRecord {

    private Long id;
    private Long downloadId;
    private Integer type;
    private Integer status;
    private String content;
    private Long time;

    public LogReportRecord() {
    }

    public LogReportRecord(Long id) {
        this.id = id;
    }

    public LogReportRecord(Long id, Long downloadId, Integer type, Integer status, String content, Long time) {
        this.id = id;
        this.downloadId = downloadId;
        this.type = type;
        this.status = status;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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
