/*
 * Creates a notification channel when the object is initialized and stores its id and a bitmap
 * small icon. It then builds notifications on that channel whose tap starts a given activity.
 * _initialize must run first, because every other method reads ba.context and the channel id.
 * _setsmalliconbmp must run before _buildnotification, which passes smallIcon unchanged to the
 * builder. Each setter returns this, so calls can be chained.
 */
package com.welvato.miracast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/** Notification builder class module: a channel, a small icon and a notification that opens an activity. */
public class nb6 {
    /**
     * Supplies the Context for the notification service, the icon and the intents, so it is null
     * until _initialize runs.
     */
    private BA ba;
    /**
     * The channel created in _initialize, which every built notification is posted on.
     */
    private String channelId;
    /**
     * Stays null until _setsmalliconbmp runs.
     */
    private Icon smallIcon;

    /** Makes the channel; an importance it does not know keeps the default. */
    public nb6 _initialize(BA ba, String channelId, String channelName, String importance) {
        this.ba = ba;
        this.channelId = channelId;
        int level;
        // The match is exact and case-sensitive, so "high" or "" falls to the default level. A
        // null importance throws NullPointerException from the string switch.
        switch (importance) {
            case "MIN":
                level = NotificationManager.IMPORTANCE_MIN;
                break;
            case "LOW":
                level = NotificationManager.IMPORTANCE_LOW;
                break;
            case "HIGH":
                level = NotificationManager.IMPORTANCE_HIGH;
                break;
            default:
                level = NotificationManager.IMPORTANCE_DEFAULT;
        }
        ((NotificationManager) ba.context.getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(new NotificationChannel(channelId, channelName, level));
        return this;
    }

    public nb6 _setsmalliconbmp(CanvasWrapper.BitmapWrapper icon) {
        smallIcon = Icon.createWithBitmap(icon.getObject());
        return this;
    }

    /** A notification whose tap opens the activity, with the tag as its extra. */
    public NotificationWrapper _buildnotification(String title, String text, String tag, Class<?> activity) {
        Intent intent = new Intent(ba.context, activity).putExtra("Notification_Tag", tag);
        // Request code 0 plus FLAG_UPDATE_CURRENT means every notification built for the same
        // activity shares one PendingIntent, since extras do not count toward intent equality.
        // Building a new one replaces the tag that earlier notifications carry. FLAG_IMMUTABLE is
        // required from Android 12 on.
        PendingIntent tap = PendingIntent.getActivity(ba.context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification.Builder with a channel id needs Android 8.0, the same level as
        // createNotificationChannel.
        Notification notification = new Notification.Builder(ba.context, channelId).setSmallIcon(smallIcon)
                .setContentTitle(title).setContentText(text).setContentIntent(tap).build();
        return AbsObjectWrapper.ConvertToWrapper(new NotificationWrapper(), notification);
    }
}
