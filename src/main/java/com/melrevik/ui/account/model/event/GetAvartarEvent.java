package com.melrevik.ui.account.model.event;

/**
 * Posted when the user's avatar was changed; url is the new avatar.
 */
public class GetAvartarEvent {
    public boolean getSuccess;
    public String url;
}
