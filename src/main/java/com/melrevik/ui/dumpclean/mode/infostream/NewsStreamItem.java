/*
 * Holds one news or ad-feed item of the info stream. fillFromItem copies the topic as title, plus
 * images, type, url, the click and show report lists and changeUa, from an InfoStreamItemData and
 * returns this; source is left unset.
 */
package com.melrevik.ui.dumpclean.mode.infostream;

import android.support.annotation.NonNull;

import com.melrevik.data.model.InfoStreamImageInfo;
import com.melrevik.data.model.InfoStreamItemData;

import java.util.ArrayList;

public class NewsStreamItem {
  /**
   * Candidate values for infoType.
   */
  public static final String TYPE_NEWS = "news";
  public static final String TYPE_AD_FEED = "addf";

  public final Byte typeMarker = 0x01;
  public boolean clicked = false;
  public int changeUa;

  public String title, source;
  public String infoType, url;
  public ArrayList<InfoStreamImageInfo> images;
  public ArrayList<String> clickReports, showReports;

  public NewsStreamItem fillFromItem(@NonNull InfoStreamItemData item) {
    if (item != null) {
      this.title = item.topic;
      this.images = item.miniimg;

      this.infoType = item.infotype;
      this.url = item.url;

      this.clickReports = item.clickrep;
      this.showReports = item.showrep;

      this.changeUa = item.changeUa;
    }
    return this;
  }

  public boolean isChangeUaEnabled() {
    // Only exactly 1 enables it; 0, 2 or any other value disables it.
    return this.changeUa == 1;
  }
}
