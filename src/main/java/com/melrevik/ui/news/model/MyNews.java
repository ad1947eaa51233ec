package com.melrevik.ui.news.model;

import com.melrevik.library.http.bean.PageListBean;

/**
 * A page of the user's messages (replies and votes on the user's comments, notices).
 */
public class MyNews extends PageListBean<MyNews.Item> {

    public static class Item {
        public String title;
        public String content;
        /** display time, e.g. "2024-01-31 10:00" */
        public String time;
        /** opened on a tap when not empty */
        public String url;
    }
}
