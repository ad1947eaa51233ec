package com.melrevik.ui.home.common;

/**
 * Statistics settings of the rows of a list: events reported on a download, row or detail click
 * (with the 1-based position appended) and the soft/game type tagged on the download button.
 */
public class ListConfig {
    public String downloadEventId;
    public String downloadEventAltId;
    public String clickEventId;
    public String clickEventAltId;
    public String detailEventId;
    public String detailEventAltId;
    public String softGameType;
    /**
     * Rows report their clicks through an AppLogReporter when set.
     */
    public boolean statEnabled = true;
}
