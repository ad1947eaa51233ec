package com.melrevik.ui.infostream.model;

import java.io.Serializable;
import java.util.List;

/**
 * An ad from the Kuyu ad network: its texts, pictures, the page it opens and the urls that
 * count its showing and its clicks.
 */
public class KuyuAdEntity implements Serializable {
    public String title;
    public String desc;
    public List<KuyuAdImgEntity> imgs;
    public String clickUrl;
    public List<String> showTrackUrls;
    public List<String> clickTrackUrls;
}
