package com.mobile.auth.gatewayauth.model;

/**
 * A masked phone number and the carrier agreement that comes with it.
 */
public class O0000OOo {
    private final String phoneNumber;
    private final String protocolName;
    private final String protocolUrl;

    public O0000OOo(String phoneNumber, String protocolName, String protocolUrl) {
        this.phoneNumber = phoneNumber;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    /** The masked number. */
    public String O000000o() {
        return phoneNumber;
    }

    /** The carrier agreement's name. */
    public String O00000o0() {
        return protocolName;
    }

    /** The carrier agreement's url. */
    public String O00000o() {
        return protocolUrl;
    }

    @Override
    public String toString() {
        return phoneNumber;
    }
}
