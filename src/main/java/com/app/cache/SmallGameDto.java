package com.app.cache;

import com.melrevik.data.http.model.CloudGameEntity;

/**
 * A small-games page: topics, the single games under the tag title, and the cloud games.
 */
public class SmallGameDto extends MinorAppListDto {
    public CloudGameEntity cloudGameList;
}
