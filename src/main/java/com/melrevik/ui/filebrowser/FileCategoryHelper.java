package com.melrevik.ui.filebrowser;

/**
 * The kinds of files the file manager lists.
 */
public class FileCategoryHelper {

    public enum FileCategory {
        Apk
    }
}
