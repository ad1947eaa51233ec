package com.melrevik.data.http.model;

import java.util.List;

/**
 * Cloud game block: title, the games and a "more" link.
 */
public class CloudGameEntity {
    public String title;
    public String moreTitle;
    public String moreDeepLink;
    public List<CloudGameInfo> outList;
}
