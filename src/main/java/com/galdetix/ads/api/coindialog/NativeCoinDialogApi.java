package com.galdetix.ads.api.coindialog;

public class NativeCoinDialogApi {
}
