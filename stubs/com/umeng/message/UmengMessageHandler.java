// Stand-in for the Umeng push SDK (not served by the registry): base of the app's handler for delivered
// notifications. The default notification is a plain one with the message's title and text; the default
// handling posts the message's notification, unless the app's notifications are off.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            manager.notify(msg.hashCode(), getNotification(context, msg));
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true);
        return builder.build();
    }
}
