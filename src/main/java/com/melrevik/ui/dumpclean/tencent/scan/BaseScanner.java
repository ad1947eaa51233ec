/*
 * Holds the scan lifecycle that every scanner shares: scan() runs the subclass's doScan, pauses
 * when the run was short, marks the target finished and reports scanType to the listener.
 * Subclasses call matchesSuffix to filter file names and classifyByAge to sort collected items
 * newest first and put them into age groups on a CategorizedTarget. The target, paths and suffixes
 * are fixed at construction; listener and minInterval should be set before scan() runs.
 */
package com.melrevik.ui.dumpclean.tencent.scan;

import android.os.Environment;
import android.text.TextUtils;

import com.melrevik.ui.dumpclean.tencent.model.CategorizedTarget;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListDataMode;
import com.melrevik.ui.dumpclean.tencent.model.ListItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public abstract class BaseScanner<T extends DataMode> implements Scan {
    /**
     * Optional; when null, no progress or end callbacks are made.
     */
    protected ScanProcessListener listener;
    /**
     * Minimum scan duration in milliseconds; 0 means throttle never pauses.
     */
    protected long minInterval = 0;
    protected T target;
    /**
     * Each subclass constructor sets this, and it is passed to listener.updateEnd; a value of 7
     * suppresses that end callback.
     */
    protected int scanType;
    private String[] paths;
    private String[] suffixes;

    protected BaseScanner(T target, String[] suffixes, String[] paths) {
        this.target = target;
        this.suffixes = suffixes;
        this.paths = paths;
    }

    public void setListener(ScanProcessListener listener) {
        this.listener = listener;
    }

    public void setMinInterval(long minInterval) {
        this.minInterval = minInterval;
    }

    @Override
    public void scan() {
        // Taken before doScan so that throttle measures the whole scan.
        long start = System.currentTimeMillis();
        // An exception from doScan is printed and swallowed, so the target is still marked
        // finished and the listener still gets its end call.
        try {
            doScan(target, suffixes, paths);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before setFinished, so any pause also delays the finished flag.
        throttle(start);

        if (target != null)
            target.setFinished(true);
        if (listener != null && scanType != 7) {
            listener.updateEnd(scanType);
        }
    }

    protected abstract void doScan(T target, String[] suffixes, String[] paths);

    /**
     * An empty name never matches, and null or empty suffixes match every non-empty name. Only the
     * name is lowercased, so "A.JPG" matches ".jpg" but not ".JPG".
     */
    protected boolean matchesSuffix(String name, String[] suffixes) {
        if (TextUtils.isEmpty(name))
            return false;

        if (suffixes == null || suffixes.length == 0) {
            return true;
        }

        String lowerName = name.toLowerCase(Locale.CHINA);
        for (String type : suffixes) {
            if (lowerName.endsWith(type)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Items are sorted newest first, and then each one is added to the group for its age band, so
     * every group keeps newest-first order. The bands are over 180 days, over 90, over 30, and the
     * rest. Example: a file modified 100 days ago has a diff of about 8.64e9 ms, which is below
     * 180 days (1.5552e10) and above 90 days (7.776e9), so it joins the second group. A group is
     * created unchecked on first use and found through findGroup after that.
     */
    protected void classifyByAge(List<ListItem> list, DataMode target) {
        if (list == null || list.size() == 0)
            return;

        // Only a CategorizedTarget holds groups; for any other target the list is left ungrouped.
        if (target == null || !(target instanceof CategorizedTarget))
            return;

        sortByTime(list);

        for (ListItem item : list) {
            // The clock is read for each item, so every item is measured against the time it is
            // checked.
            long diff = System.currentTimeMillis() - item.modifiedTime;
            // The L suffix makes the product a long; 180*24*60*60*1000 evaluated as an int would
            // overflow.
            if (diff > 180 * 24 * 60 * 60 * 1000L) {
                ListDataMode mode = ((CategorizedTarget) target).findGroup("6个月前");
                if (mode == null) {
                    mode = new ListDataMode();
                    mode.setKey("6个月前");
                    mode.setChecked(false);
                    mode.addItem(item);
                    ((CategorizedTarget) target).addGroup(mode);
                } else {
                    mode.addItem(item);
                }
            } else if (diff > 90 * 24 * 60 * 60 * 1000L) {
                ListDataMode mode = ((CategorizedTarget) target).findGroup("3个月前");
                if (mode == null) {
                    mode = new ListDataMode();
                    mode.setKey("3个月前");
                    mode.setChecked(false);
                    mode.addItem(item);
                    ((CategorizedTarget) target).addGroup(mode);
                } else {
                    mode.addItem(item);
                }
            } else if (diff > 30 * 24 * 60 * 60 * 1000L) {
                ListDataMode mode = ((CategorizedTarget) target).findGroup("1个月前");
                if (mode == null) {
                    mode = new ListDataMode();
                    mode.setKey("1个月前");
                    mode.setChecked(false);
                    mode.addItem(item);
                    ((CategorizedTarget) target).addGroup(mode);
                } else {
                    mode.addItem(item);
                }
            } else {
                ListDataMode mode = ((CategorizedTarget) target).findGroup("1个月内");
                if (mode == null) {
                    mode = new ListDataMode();
                    mode.setKey("1个月内");
                    mode.setChecked(false);
                    mode.addItem(item);
                    ((CategorizedTarget) target).addGroup(mode);
                } else {
                    mode.addItem(item);
                }
            }
        }
    }

    /**
     * Sorts by modifiedTime in descending order; a null item sorts after any non-null one, and
     * equal times compare as 0.
     */
    protected void sortByTime(List<ListItem> list) {
        if (list == null || list.size() == 0)
            return;

        Collections.sort(list, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem o1, ListItem o2) {
                return compareEntries(o1, o2);
            }

            public int compareEntries(ListItem o1, ListItem o2) {
                if (o1 != null) {
                    if (o2 == null) {
                        return -1;
                    } else if (o1.modifiedTime > o2.modifiedTime) {
                        return -1;
                    }
                }
                if (o2 != null) {
                    if (o1 == null) {
                        return 1;
                    } else if (o1.modifiedTime < o2.modifiedTime) {
                        return 1;
                    }
                }
                return 0;
            }
        });
    }

    /**
     * When the scan took less than minInterval, it sleeps a fixed 1000 ms whatever the remaining
     * gap is. An interrupt is printed and the scan still completes.
     */
    protected void throttle(Long start) {
        try {
            if (System.currentTimeMillis() - start < minInterval) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for the MEDIA_MOUNTED state; storage mounted read-only reports a different state
     * and counts as not mounted.
     */
    public boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
