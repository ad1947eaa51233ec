package com.app.cache;

/**
 * Posted when the user logged in or out.
 */
public class LoginStateEvent {
}
