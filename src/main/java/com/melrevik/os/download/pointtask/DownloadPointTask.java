/*
 * Plain entity for one row of DOWNLOAD_POINT_TASK: a generated id, the soft id string, the package
 * name, the download id and the time the row was added. Every field is boxed or a String, so null
 * stands for an unset column. DownloadPointTaskDao copies the fields to statement parameters 1-5
 * and reads them back from cursor offsets 0-4.
 */
package com.melrevik.os.download.pointtask;

/**
 * 应用下载日志信息
 */
public class DownloadPointTask {

    /**
     * Null until the row is inserted; the DAO then writes the new row id here.
     */
    private Long id;
    private String softId;
    private String packageName;
    private Long downloadId;
    private Long addTime;

    public DownloadPointTask() {
    }

    public DownloadPointTask(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order the DAO reads from a cursor.
     */
    public DownloadPointTask(Long id, String softId, String packageName, Long downloadId, Long addTime) {
        this.id = id;
        this.softId = softId;
        this.packageName = packageName;
        this.downloadId = downloadId;
        this.addTime = addTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(Long downloadId) {
        this.downloadId = downloadId;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

}
