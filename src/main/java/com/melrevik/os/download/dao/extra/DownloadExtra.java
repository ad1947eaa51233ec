/*
 * A plain data holder for one extra row linked to a download: a Long key, the download id it
 * belongs to, a state, a string value, a type and a priority. Every field is a boxed type, so any
 * of them can be null. DownloadsExtraManager stores, updates, queries and deletes these objects.
 */
package com.melrevik.os.download.dao.extra;

public class DownloadExtra {

    private Long id;
    /**
     * The column that queryExtras filters on and that deleteByDownloadId uses to find the rows to
     * remove.
     */
    private Integer downloadId;
    private Integer state;
    private String value;
    private Integer type;
    private Integer priority;


    /**
     * Leaves every field null; the two-argument-free form lets the object be created first and
     * filled through the setters.
     */
    public DownloadExtra() {
    }

    public DownloadExtra(Long id) {
        this.id = id;
    }

    public DownloadExtra(Long id, Integer downloadId, Integer state, String value, Integer type, Integer priority) {
        this.id = id;
        this.downloadId = downloadId;
        this.state = state;
        this.value = value;
        this.type = type;
        this.priority = priority;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Integer downloadId) {
        this.downloadId = downloadId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

}
