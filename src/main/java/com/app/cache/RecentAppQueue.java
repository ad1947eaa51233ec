/*
 * Keeps the four most recently added apps or topic items in insertion order and indexes the
 * package names they display, so containsPackage can answer by name without scanning the items.
 * addItem evicts through removeOldest before appending. Both methods apply the same per-showType
 * rules for which names an item contributes, so a name enters and leaves the index together with
 * its item. Adding and evicting are synchronized on the queue.
 */
package com.app.cache;

import android.text.TextUtils;

import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按包名索引的对象队列，达到容量时移除最旧的一项
 */
public class RecentAppQueue {
    /**
     * Capacity; adding a fifth item evicts the first one.
     */
    private static final int MAX_SIZE = 4;
    
    /**
     * Oldest item at index 0, newest at the end.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Maps a package name to the item count right after its item was added; for example, the first
     * item maps its names to 1.
     */
    private Map<String, Integer> packageIndex = new HashMap<>();
    
    /**
     * 添加一个对象到队列
     * @param item 应用或专题对象
     */
    public synchronized void addItem(Object item) {
        if (item == null) {
            return; 
        }
        // Eviction happens before the append, so the size stays at or below MAX_SIZE; with 4 items
        // held, the oldest goes and the new item's names map to 4.
        if (items.size() >= MAX_SIZE) {
            removeOldest();
        }
        items.add(item);
        if (item instanceof App){
            packageIndex.put(((App) item).packageName, items.size());
        }else if (item instanceof TopicItem){
            TopicItem topicItem = (TopicItem) item;
            // Topic rules: showType 1 contributes its first 4 soft apps when at least 4 exist; 5
            // and 7 contribute a non-empty softInfo package name; 0 with type "detail" contributes
            // its own package name; 6 contributes its first 5 soft apps when at least 5 exist;
            // other show types add nothing.
            if (topicItem.showType == 1 && topicItem.soft != null && topicItem.soft.size() >= 4){
                for (int i= 0; i < 4; i++)
                    packageIndex.put(topicItem.soft.get(i).packageName, items.size());
            }else if (topicItem.showType == 5 && topicItem.softInfo != null){
                if (!TextUtils.isEmpty(topicItem.softInfo.packageName))
                    packageIndex.put(topicItem.softInfo.packageName, items.size());
            }else if (topicItem.showType == 0 && "detail".equals(topicItem.type)){
                if (!TextUtils.isEmpty(topicItem.packageName)){
                    packageIndex.put(topicItem.packageName, items.size());
                }
            }else if (topicItem.showType == 6 && topicItem.soft != null && topicItem.soft.size() >= 5){
                for (int i= 0; i < 5; i++)
                    packageIndex.put(topicItem.soft.get(i).packageName, items.size());
            }else if (topicItem.showType == 7  && topicItem.softInfo != null){
                if (!TextUtils.isEmpty(topicItem.softInfo.packageName))
                packageIndex.put(topicItem.softInfo.packageName, items.size());
            }else if (topicItem.showType == 8  && topicItem.soft != null){
                // showType 8 indexes the first 8 soft apps when 8 or more exist, otherwise the
                // first 4 when at least 4 exist; null entries are skipped, and fewer than 4 apps
                // add nothing.
                if (topicItem.soft.size() >= 8){
                    for (int i= 0; i < 8; i++) {
                        App soft = topicItem.soft.get(i);
                        if (soft != null) {
                            packageIndex.put(soft.packageName, items.size());
                        }
                    }
                }else if(topicItem.soft.size() >= 4){
                    for (int i= 0; i < 4; i++){
                        App soft = topicItem.soft.get(i);
                        if (soft != null) {
                            packageIndex.put(soft.packageName, items.size());
                        }
                    }
                }
            }
        }


    }
    
    /**
     * 移除最旧的一项
     */
    public synchronized void removeOldest() {
        // An empty queue makes this a no-op.
        if (!items.isEmpty()) {
            Object item = items.get(0);
            items.remove(0);
            if (item instanceof App){
                packageIndex.remove(((App) item).packageName);
            }else if (item instanceof TopicItem){
                TopicItem topicItem = (TopicItem) item;
                // Removal mirrors the addItem rule for each showType, so the same names that item
                // added are taken out.
                if (topicItem.showType == 1 ) {
                    if (topicItem.soft != null && topicItem.soft.size() >= 4) {
                        for (int i = 0; i < 4; i++)
                            packageIndex.remove(topicItem.soft.get(i).packageName);
                    }
                }else if (topicItem.showType == 5  ){
                    if (topicItem.softInfo != null){
                        packageIndex.remove(topicItem.softInfo.packageName);
                    }
                }else if (topicItem.showType == 0 && "detail".equals(topicItem.type)){
                    if (!TextUtils.isEmpty(topicItem.packageName)){
                        packageIndex.remove(topicItem.packageName);
                    }
                }else  if (topicItem.showType == 6 ) {
                    if (topicItem.soft != null && topicItem.soft.size() >= 5) {
                        for (int i = 0; i < 5; i++)
                            packageIndex.remove(topicItem.soft.get(i).packageName);
                    }
                }else if (topicItem.showType == 7  ){
                    if (topicItem.softInfo != null){
                        packageIndex.remove(topicItem.softInfo.packageName);
                    }
                }else if (topicItem.showType == 8  ){
                    if (topicItem.soft != null){
                        if (topicItem.soft.size() >= 8){
                            for (int i= 0; i < 8; i++){
                                App soft = topicItem.soft.get(i);
                                if (soft != null) {
                                    packageIndex.remove(soft.packageName);
                                }
                            }
                        }else if(topicItem.soft.size() >= 4){
                            for (int i= 0; i < 4; i++){
                                App soft = topicItem.soft.get(i);
                                if (soft != null) {
                                    packageIndex.remove(soft.packageName);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查队列中是否包含指定包名的应用
     * @param packageName 包名
     * @return 是否包含
     */
    public boolean containsPackage(String packageName) {
        // Only names indexed by addItem count, so an item whose show type or list size matched no
        // rule is held in the queue but cannot be found here.
        return packageIndex.containsKey(packageName);
    }
    
    /**
     * 清空队列
     */
    public void clear() {
        // Both collections are cleared together so no name stays indexed after its items are gone.
        items.clear();
        packageIndex.clear();
    }
    
    /**
     * 检查队列是否为空
     * @return 是否为空
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }
    
    /**
     * 获取队列大小
     * @return 队列大小
     */
    public int size() {
        return items.size();
    }
}
