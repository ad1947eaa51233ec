package com.app.cache;

import com.melrevik.ui.manager.model.ApkInfo;

/**
 * An installation package found on the storage.
 */
public class ApkFileItem extends JunkItem {
    public ApkInfo apkInfo;
}
