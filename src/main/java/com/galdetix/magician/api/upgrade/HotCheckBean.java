package com.galdetix.magician.api.upgrade;

import android.text.TextUtils;

/**
 * Answer of a patch check: data describes the patch to download, when there is one.
 */
public class HotCheckBean {
    public Data data;

    public boolean isAvailable() {
        return data != null && !TextUtils.isEmpty(data.url);
    }

    public static class Data {
        public String hot_version_code;
        public String url;
        public String md5;
    }
}
