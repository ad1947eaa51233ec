/*
 * Plain data record for one downloaded festivity file, read and written through
 * FestivityDownloadDao by FestivityDownloadManager; the boxed fields may be null, and getTypeInt
 * and the ...Value getters turn them into primitives through the unbox helpers of
 * BaseMessageActivity.
 */
package com.melrevik.os.festivitydownload.dao;

import com.melrevik.os.BaseMessageActivity;

public class FestivityDownloadItem {

    /**
     * Primary key: deleteItem skips items whose id is null, and queryAndPurgeExpired collects it
     * to delete rows by key.
     */
    private Long id;
    private String title;
    /**
     * 节日的唯一标识，用于确定判断是否属于同一个节日
     */
    private String festivityKey;
    /**
     * Identifies the stored file: saveItem ignores items with an empty fileKey, findItem matches
     * on it together with type, and queryAndPurgeExpired returns it in its cleanup list.
     */
    private String fileKey;
    private Integer status;
    private Integer type;
    /**
     * Compared in queryAndPurgeExpired against a window built in seconds. A row is kept only while
     * this value lies between currentTime minus the expiry window and the festivity end time.
     */
    private Long createTime;
    private Long updateTime;
    private Long expireTime;

    public FestivityDownloadItem() {
    }

    public FestivityDownloadItem(Long id) {
        this.id = id;
    }

    /**
     * Sets every column in field order.
     */
    public FestivityDownloadItem(Long id, String title, String festivityKey, String fileKey, Integer status, Integer type, Long createTime, Long updateTime, Long expireTime) {
        this.id = id;
        this.title = title;
        this.festivityKey = festivityKey;
        this.fileKey = fileKey;
        this.status = status;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.expireTime = expireTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFestivityKey() {
        return festivityKey;
    }

    public void setFestivityKey(String festivityKey) {
        this.festivityKey = festivityKey;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Primitive view of type, obtained through BaseMessageActivity.unboxInteger; the three
     * ...Value getters below do the same for the Long times with unboxLong.
     */
    public int getTypeInt(){
        return BaseMessageActivity.unboxInteger(type);
    }

    public long getCreateTimeValue() {
        return BaseMessageActivity.unboxLong(createTime);
    }

    public long getUpdateTimeValue() {
        return BaseMessageActivity.unboxLong(updateTime);
    }

    public long getExpireTimeValue() {
        return BaseMessageActivity.unboxLong(expireTime);
    }
}
