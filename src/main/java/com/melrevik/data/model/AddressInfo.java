/*
 * IP and address strings, each marked @Keep so code shrinking leaves them in place.
 */
package com.melrevik.data.model;

import android.support.annotation.Keep;

public class AddressInfo {

    @Keep
    public String address;
    @Keep
    public String ip;
}
