package com.melrevik.os.download.dao;

/**
 * Entity mapped to table "DOWNLOADS".
 */
public class DownloadInfo {

    private Long id;
    private String url;
    private String title;
    private String packageName;
    private String tag;
    private String appName;
    private String icon;
    private String category;
    private Integer source;
    private String adId;
    private Integer autoInstall;
    private Integer resumePos;
    private Integer downloadedSize;
    private Integer progress;
    private Integer networkType;
    private Integer downloadType;
    private String remark;
    private Integer version;
    private Long totalBytes;
    private Long currentBytes;
    private Long createTime;

    public DownloadInfo() {
    }

    public DownloadInfo(Long id) {
        this.id = id;
    }

    public DownloadInfo(Long id, String url, String title, String packageName, String tag, String appName, String icon, String category, Integer source, String adId, Integer autoInstall, Integer resumePos, Integer downloadedSize, Integer progress, Integer networkType, Integer downloadType, String remark, Integer version, Long totalBytes, Long currentBytes, Long createTime) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.packageName = packageName;
        this.tag = tag;
        this.appName = appName;
        this.icon = icon;
        this.category = category;
        this.source = source;
        this.adId = adId;
        this.autoInstall = autoInstall;
        this.resumePos = resumePos;
        this.downloadedSize = downloadedSize;
        this.progress = progress;
        this.networkType = networkType;
        this.downloadType = downloadType;
        this.remark = remark;
        this.version = version;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public Integer getAutoInstall() {
        return autoInstall;
    }

    public void setAutoInstall(Integer autoInstall) {
        this.autoInstall = autoInstall;
    }

    public Integer getResumePos() {
        return resumePos;
    }

    public void setResumePos(Integer resumePos) {
        this.resumePos = resumePos;
    }

    public Integer getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(Integer downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getNetworkType() {
        return networkType;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public Integer getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(Long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public Long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(Long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
