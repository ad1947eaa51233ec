package com.melrevik.util.clearStrategy;

/**
 * Same signing as {@link com.melrevik.util.RequestSigner}.
 */
public class RequestSigner extends com.melrevik.util.RequestSigner {
}
