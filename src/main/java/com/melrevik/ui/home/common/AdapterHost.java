package com.melrevik.ui.home.common;

/**
 * Settings shared by an app list, its presenter and its row binders: what list is loaded and
 * which statistics events the rows report (prefixes get the row position or item id appended).
 */
public class AdapterHost extends ListConfig {

    // the list
    public String listType;
    public String sourceId;
    public String typeBuffer;
    public String cacheKey;
    public String dataKey;
    public String dataType;
    public String adapterType;
    public String appType;
    public String gameType;
    public String type;
    public String navigationSource;
    public boolean loadMore = true;
    public boolean autoLoad;
    public boolean filterInstalled;
    public boolean hasTopicSection;
    public boolean isRecommend;
    public boolean fromInstallRecommend;
    public boolean showRank;
    public boolean showRankChange;
    public boolean showRankChanged;
    public boolean topicEnabled;

    // statistics switches
    public boolean enableStatistic;
    public boolean trackEnabled;
    public boolean logEnabled;
    public boolean logExposure;

    // statistics events
    public String eventPrefix;
    public String exposurePrefix;
    public String showEventPrefix;
    public String clickEvent;
    public String clickEventPrefix;
    public String clickEventPrefixAlt;
    public String firstPrefix;
    public String secondPrefix;
    public String statisticKey;
    public String statisticKeyAlt;
    public String moreEventPrefix;
    public String downloadEvent;
    public String downloadEventPrefix;
    public String downloadPrefix;
    public String downloadKey;
    public String listDownloadEvent;
    public String appClickEvent;
    public String appDownloadEvent;
    public String appDetailPrefix;
    public String appDetailDownloadEvent;
    public String appDetailDownloadPrefix;
    public String appDetailDownloadEventPrefix;
    public String detailKey;
    public String detailDownloadKey;
    public String detailDownloadEvent;
    public String detailDownloadEventPrefix;
    public String itemClickEvent;
    public String itemClickToDetailEvent;
    public String itemDownloadEvent;
    public String itemDownloadStatEvent;
    public String itemClickDownloadEvent;
    public String itemDetailExtraEvent;
    public String topicKey;
    public String topicKeyPrefix;
    public String topicPrefix;
    public String topicClickEvent;
    public String topicClickPrefix;
    public String topicShowKey;
    public String topicShowEvent;
    public String topicShowPrefix;
}
