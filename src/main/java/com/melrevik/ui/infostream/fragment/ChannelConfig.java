package com.melrevik.ui.infostream.fragment;

/**
 * The channel a news list shows and the statistic names it reports under.
 */
public class ChannelConfig {
    /** the tab of the channel (also selects the ads) */
    public int channelKey;
    public int channelId;
    /** reported when the list is entered */
    public String pageEnterEvent;
    /** followed by the 1-based position of a clicked news item */
    public String clickEventPrefix;
    /** followed by the id of a shown ad */
    public String showEventPrefix;
    /** followed by the id of a clicked ad */
    public String adClickPrefix;
    public String adDownloadPrefix;
    public String adClickDownloadPrefix;
    public String adDownloadOpenPrefix;
}
