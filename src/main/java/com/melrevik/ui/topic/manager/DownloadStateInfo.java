/*
 * Plain holder for a download button's label, tap flag and progress.
 */
package com.melrevik.ui.topic.manager;

public class DownloadStateInfo {
    public String statusText;
    public boolean actionable;
    public float progress;
}
