package com.melrevik.ui.videoclean.model;

/**
 * One cached video file. The natural order is newest first.
 */
public class VideoCache implements Comparable<VideoCache> {
    public String path;
    public long size;
    public long lastModified;
    public boolean isSelected;

    @Override
    public int compareTo(VideoCache other) {
        if (lastModified == other.lastModified) {
            return 0;
        }
        return lastModified > other.lastModified ? -1 : 1;
    }
}
