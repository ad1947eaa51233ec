/*
 * Extends RecommendListEntity with a cloud game list and a title for a single game list.
 */
package com.melrevik.data.model;

import com.melrevik.data.http.model.CloudGameEntity;

public class SmallGameListEntity extends RecommendListEntity {

    public CloudGameEntity cloudGameList;
    public String singleGameListTitle;

}
