package com.app.cache;

/**
 * Posted when the user asked to install the selected refined apps.
 */
public class InstallRequestEvent {
}
