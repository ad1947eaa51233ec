package com.melrevik.ui.account.model.event;

/**
 * Posted after a login with the stored cookie finished.
 */
public class AutoSignInResultEvent {
    public boolean success;
}
