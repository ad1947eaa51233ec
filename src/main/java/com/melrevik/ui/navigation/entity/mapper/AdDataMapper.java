/*
 * Copies an AdDataEntity into a new AdDataModel field by field; a null entity gives null.
 */
package com.melrevik.ui.navigation.entity.mapper;

import com.melrevik.ui.navigation.entity.AdDataEntity;
import com.melrevik.ui.navigation.model.AdDataModel;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AdDataMapper {
    @Inject
    public AdDataMapper(){

    }

    public AdDataModel toModel(AdDataEntity entity){
        AdDataModel model = null;
        if(null != entity){
            model = new AdDataModel();
            // Nine of the fourteen entity fields are copied; hotStartIntervalTime,
            // hotStartWaitTime, sdkOtherRequestTime, unlockScreenIntervalTime and
            // unlockScreenWaitTime are not carried over.
            model.setEnable(entity.enable);
            model.setPartner(entity.partner);
            model.setUseDefault(entity.useDefault);
            model.setSdkRequestTime(entity.sdkRequestTime);
            model.setAd(entity.ad);
            model.setRequestTime(entity.requestTime);
            model.setDisplayTime(entity.displayTime);
            model.setOtherRequestTime(entity.otherRequestTime);
            model.setOtherDisplayTime(entity.otherDisplayTime);
        }
        return model;

    }
}
