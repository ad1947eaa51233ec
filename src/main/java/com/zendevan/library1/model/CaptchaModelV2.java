package com.zendevan.library1.model;

import android.graphics.Bitmap;

/**
 * A picture captcha and the session it belongs to (sent back with the typed code).
 */
public class CaptchaModelV2 {
    public Bitmap mBitmap;
    public String mSessionId;
}
