package com.melrevik.ui.infostream.model;

import java.util.List;

/**
 * The Kuyu ads the app server fetched for the news list.
 */
public class KuyuAdResponse {
    public List<KuyuAdEntity> adList;
}
