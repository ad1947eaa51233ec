/*
 * Extends the paged list result from PageListBean with two more lists, banner and topic, each
 * typed by its own parameter and stored as given.
 */
package com.melrevik.library.http.bean;

import java.util.List;

public class SpecialBean<T, B, TO> extends PageListBean<T>{
    private List<B> banner;
    private List<TO> topic;

    public List<B> getBanner() {
        return banner;
    }

    public void setBanner(List<B> banner) {
        this.banner = banner;
    }

    public List<TO> getTopic() {
        return topic;
    }

    public void setTopic(List<TO> topic) {
        this.topic = topic;
    }
}
