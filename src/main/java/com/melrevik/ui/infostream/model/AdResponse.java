package com.melrevik.ui.infostream.model;

import java.util.List;

/**
 * The ads of a news list: where the first goes (firstAd items from the top) and how many news
 * items lie between two ads (interval).
 */
public class AdResponse {
    public int firstAd;
    public int interval;
    public List<AdModel> list;
}
