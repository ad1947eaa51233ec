/*
 * Returns a new empty NotifyUpdateModelImpl on each call; that class's constructor is
 * package-private.
 */
package com.melrevik.util.notificationmanage.model;

public class NotifyUpdateModelFactory {
    private NotifyUpdateModelFactory(){}

    public static NotifyUpdateModel create() {
        return new NotifyUpdateModelImpl();
    }
}
