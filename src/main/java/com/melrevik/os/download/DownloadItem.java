package com.melrevik.os.download;

/**
 * A row of the download manager list: a section header with its count, or a task.
 */
public class DownloadItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_TASK = 1;

    public int type;
    /** Header text of a section. */
    public String title;
    /** Number of tasks in a header's section. */
    public int count;
    /** Section of a header: one of the DownloadPresenter.SECTION_ values. */
    public int section;
    public DownloadTask task;

    public static DownloadItem header(int section, String title, int count) {
        DownloadItem item = new DownloadItem();
        item.type = TYPE_HEADER;
        item.section = section;
        item.title = title;
        item.count = count;
        return item;
    }

    public static DownloadItem task(DownloadTask task) {
        DownloadItem item = new DownloadItem();
        item.type = TYPE_TASK;
        item.task = task;
        return item;
    }
}
