/*
 * Holds one ad entry of the info stream. fillFromItem copies the matching fields from an
 * InfoStreamItemData and returns this, so creating and filling can be chained. adTitle, adSource,
 * targetClass and extras are not filled there and are left for the caller.
 */
package com.melrevik.ui.dumpclean.mode.infostream;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.melrevik.data.model.InfoStreamImageInfo;
import com.melrevik.data.model.InfoStreamItemData;

import java.util.ArrayList;

public class AdStreamItem {
  /**
   * Stays 87 unless a caller overrides it.
   */
  public int adType_ = 87;

  public String adDesc, btnDesc,
                softId, softName, softLogo, softUrl,
                packageName, version;
  public int typeId, sourceFrom, zsSoft, cateId,  versionCode;
  public ArrayList<InfoStreamImageInfo> miniImages;
  public String adUrl, cateTitle, topic, adTitle, adSource, extraInfo;

  public Class<?> targetClass;
  public Bundle extras;

  public AdStreamItem fillFromItem(@NonNull InfoStreamItemData item) {
    // A null item leaves every field unchanged and still returns this.
    if (item != null) {

      softLogo = item.softlogo;
      topic = item.topic;
      miniImages = item.miniimg;

      adDesc = item.adDesc;
      btnDesc = item.btnDesc;
      softId = item.softId;
      softUrl = item.sUrl;

      packageName = item.packageName;
      softName = item.sName;
      zsSoft = item.zsSoft;

      sourceFrom = item.sourceFrom;
      adUrl = item.adUrl;
      extraInfo = item.extraInfo;

      typeId = item.typeId;

      cateId = item.cateId;
      cateTitle = item.cateTitle;

      version = item.version;
      versionCode = item.versionCode;
    }
    return this;
  }
}
