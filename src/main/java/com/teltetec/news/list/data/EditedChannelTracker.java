/*
 * Process-wide singleton that tracks which channel types are marked read, using an in-memory list
 * backed by NewsCacheManager. load replaces the in-memory list with the cached tags. Writes to
 * memory and writes to the cache go through separate methods, so callers keep the two in step.
 */
package com.teltetec.news.list.data;

import android.text.TextUtils;

import com.teltetec.news.list.cache.NewsCacheManager;

import java.util.ArrayList;
import java.util.List;

public class EditedChannelTracker {
    private static volatile EditedChannelTracker instance;

    private List<String> channelTypes;



    private EditedChannelTracker() {

    }

    public static EditedChannelTracker getInstance() {

        // Double-checked locking on the volatile field creates the instance only once.
        if (instance == null) {
            synchronized (EditedChannelTracker.class) {
                if (instance == null) {
                    instance = new EditedChannelTracker();
                }
            }
        }
        return instance;
    }

    // 将频道类型记为已读，忽略空值和重复项
    public void addReadType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (channelTypes == null) {
            channelTypes = new ArrayList<>();
        }
        if (!channelTypes.contains(type)) {
            channelTypes.add(type);
        }
    }

    public boolean isRead(String type) {
        // Returns false until load or addReadType has set the list.
        return channelTypes != null && channelTypes.contains(type);
    }

    public void saveReadType(String type){

        // Saves to the cache only; the in-memory list is left as it is.
        NewsCacheManager.getInstance().saveReadTag(type);
    }
    public void load(){
        channelTypes =  NewsCacheManager.getInstance().getReadTags();
    }


}
