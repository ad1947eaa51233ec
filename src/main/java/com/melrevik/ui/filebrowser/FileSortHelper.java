package com.melrevik.ui.filebrowser;

import com.app.cache.FileInfo;

import java.util.Comparator;

/**
 * Orders of the file lists.
 */
public class FileSortHelper {

    public enum SortMethod {
        name, size, date
    }

    /**
     * name: A to Z ignoring case; size: largest first; date: newest first.
     */
    public Comparator<FileInfo> getComparator(SortMethod method) {
        switch (method) {
            case name:
                return new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo a, FileInfo b) {
                        String na = a.fileName != null ? a.fileName : "";
                        String nb = b.fileName != null ? b.fileName : "";
                        return na.compareToIgnoreCase(nb);
                    }
                };
            case size:
                return new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo a, FileInfo b) {
                        return a.fileSize == b.fileSize ? 0 : (a.fileSize > b.fileSize ? -1 : 1);
                    }
                };
            case date:
            default:
                return new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo a, FileInfo b) {
                        return a.modifiedDate == b.modifiedDate ? 0 : (a.modifiedDate > b.modifiedDate ? -1 : 1);
                    }
                };
        }
    }
}
