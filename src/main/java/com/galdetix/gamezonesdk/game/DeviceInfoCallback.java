/*
 * Supplies the DeviceInfo that the bridge's device query returns to the page; returning null makes
 * it reply code 411.
 */
package com.galdetix.gamezonesdk.game;

import com.galdetix.gamezonesdk.bean.DeviceInfo;

public interface DeviceInfoCallback {
    DeviceInfo getDeviceInfo();
}
