/*
 * Scan target that keeps its found files in one flat list and is empty when that list is null or
 * has no entries.
 */
package com.melrevik.ui.dumpclean.tencent.model;

import java.util.ArrayList;
import java.util.List;

public class FileScanTarget extends DataMode {

    private List<ListItem> files = new ArrayList<ListItem>();

    public List<ListItem> getFiles() {
        return files;
    }

    /**
     * Replaces the list itself; a list obtained earlier from getFiles no longer reflects this
     * target.
     */
    public void setFiles(List<ListItem> files) {
        this.files = files;
    }

    public FileScanTarget(String title, long size, int categoryId,
                          String description, String packagePrefix) {
        super(title, size, categoryId, description, packagePrefix);
    }

    @Override
    public boolean isEmpty() {
        return files == null || files.isEmpty();
    }

}
