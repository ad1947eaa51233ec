/*
 * View contract for the push presenter: it adds cancelling and showing system notifications to
 * FloatingNotificationView.
 */
package com.melrevik.os.push.view;

import com.melrevik.os.push.medium.NotificationData;

public interface JPushView extends FloatingNotificationView {

   public void dismissNotification(int notifyId);

   public void showJPushNotification(NotificationData notificationData);
}
