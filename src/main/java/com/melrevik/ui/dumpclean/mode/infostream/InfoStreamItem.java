package com.melrevik.ui.dumpclean.mode.infostream;

import com.melrevik.data.model.InfoStreamItemData;

import java.util.ArrayList;

/**
 * One row of the clean-finish info stream: a news article or an app ad, with its place in the
 * stream and whether its display was already reported.
 */
public class InfoStreamItem {
    public int position;
    public boolean displayReported;
    /**
     * A NewsStreamItem or an AdStreamItem.
     */
    public Object data;
    public ArrayList<String> showReports;

    /**
     * News for the news info types, an ad otherwise.
     */
    public static InfoStreamItem from(InfoStreamItemData itemData, int position) {
        InfoStreamItem item = new InfoStreamItem();
        item.position = position;
        item.showReports = itemData.showrep;
        if (NewsStreamItem.TYPE_NEWS.equals(itemData.infotype)
                || NewsStreamItem.TYPE_AD_FEED.equals(itemData.infotype)) {
            item.data = new NewsStreamItem().fillFromItem(itemData);
        } else {
            item.data = new AdStreamItem().fillFromItem(itemData);
        }
        return item;
    }
}
