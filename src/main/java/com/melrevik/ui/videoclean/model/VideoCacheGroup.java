package com.melrevik.ui.videoclean.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video cache of one app: its directories (relative to the storage root), total size and,
 * once scanned, its videos in rows of three. canPreview 1 means the files can be previewed.
 */
public class VideoCacheGroup {
    public String name;
    public String packageName;
    public ArrayList<String> paths;
    public long totalSize;
    public int canPreview;
    public boolean isSelected;
    public boolean isExpanded;
    public List<VideoCacheChild> videoCacheChildList;
}
