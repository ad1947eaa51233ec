/*
 * Static factory that gives each caller a new, empty NotificationModelImpl.
 */
package com.melrevik.os.download.model;

public class NotificationModelFactory {

	private NotificationModelFactory() {
	}

	public static NotificationModel create() {
		return new NotificationModelImpl();
	}

}
