package com.melrevik.os.wakeup;

/**
 * The wake-up ad settings of the backend ("awakeAd"); no wake-up ads are shown, so nothing
 * reads its fields.
 */
public class WakeControlBean {
}
