/*
 * Base model for one row of the clean screen: title, sizes, selection and visibility flags,
 * display text and an optional excluded path part. Subclasses decide through isEmpty whether any
 * files were found. Fields are plain mutable state behind getters and setters, with no
 * synchronization. size holds the scanned amount, and cachedSize holds the value that the content
 * totals and the separator read; updateTotalSize sets both at once.
 */
package com.melrevik.ui.dumpclean.tencent.model;

public abstract class DataMode {

    /**
     * The state values overlap: STATE_PARTIAL equals STATE_SELECTED (1) and STATE_HIDDEN equals
     * STATE_LOCKED (2), so getState cannot tell those pairs apart.
     */
    public static final int STATE_SELECTED = 1;
    public static final int STATE_UNSELECTED = 0;
    public static final int STATE_LOCKED = 2;
    public static final int STATE_PARTIAL = 1;
    public static final int STATE_HIDDEN = 2;
    private String title;
    private String description;
    private int category;
    /**
     * Starts at 0, which is STATE_UNSELECTED.
     */
    private int state;
    private int level = 2;
    private int index;
    private long size;
    /**
     * Stays -1 until setPriority is called.
     */
    private int priority = -1;
    private String label;
    private String path;
    private String summary;
    /**
     * Defaults to true; TencentSeparatorItem adds only visible rows to its size.
     */
    private boolean visible = true;
    private boolean checked;
    private long cachedSize;
    private int iconResId;
    private boolean finished;
    /**
     * Lower-case path part; files whose path contains it are left out of the scan.
     */
    private String excludeKeyword;

    /**
     * Stores its arguments crosswise: category goes to index (the category field stays 0),
     * description goes to label, and label goes to summary. The description field stays null, so
     * getDescription gives "" until setDescription is called.
     */
    public DataMode(final String title, long size, final int category,
                    final String description, final String label) {
        this.title = title;
        this.size = size;
        this.index = category;
        this.label = description;
        this.summary = label;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Never returns null; an unset description reads as "".
     */
    public String getDescription() {
        return this.description == null ? "" : this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * TencentContent.getTotalSize and TencentSeparatorItem add up this value, so setSize alone
     * does not change those totals.
     */
    public long getCachedSize() {
        return cachedSize;
    }

    public void setCachedSize(long cachedSize) {
        this.cachedSize = cachedSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Sets the size and the shown (cached) size together.
     */
    public void updateTotalSize(long size) {
        this.size = size;
        this.cachedSize = size;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean isScanFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getExcludeKeyword() {
        return excludeKeyword;
    }

    /**
     * Stores dir lower-cased; null clears the exclusion.
     */
    public void excludeDirectory(String dir) {
        this.excludeKeyword = dir == null ? null : dir.toLowerCase();
    }

    public abstract boolean isEmpty();
}
