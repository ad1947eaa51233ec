package com.galdetix.ads.api.coindialog;

/**
 * An ad feature of the ad module (coindialog); this build ships no ad networks.
 */
public class NativeCoinDialogApi {
}
