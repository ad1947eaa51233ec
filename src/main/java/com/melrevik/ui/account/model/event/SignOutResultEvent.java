package com.melrevik.ui.account.model.event;

/**
 * Posted after the user logged out.
 */
public class SignOutResultEvent {
    public boolean success;
}
