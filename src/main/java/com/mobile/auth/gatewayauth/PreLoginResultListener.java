package com.mobile.auth.gatewayauth;

/**
 * Told when a pre-login (number fetch ahead of the login page) ends; nothing here listens for
 * its details.
 */
public interface PreLoginResultListener {
}
