/*
 * Callbacks for showing banner, full-screen and floating promotional views from ActItem or
 * XQEntranceEntity data, and for hiding the banner.
 */
package com.melrevik.ui.applist.mvpview;

import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;

public interface FloatActView {

    void showBannerXQView(XQEntranceEntity data);

    void showBannerActView(ActItem data);

    void hideBannerActView();

    void showFullAdView(ActItem data);

    void showFloatActView(ActItem data);

    void showFloatActXQ(XQEntranceEntity data);

    void showFloatActBusiness();

}
