package com.melrevik.data.model;

import java.util.ArrayList;

/**
 * App lists of the download manager page.
 */
public class AppListDatas {
    public AppList bufferApps;

    public static class AppList {
        public ArrayList<App> list;
    }
}
