package com.quickgame.android.sdk.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the channel SDK's push and analytics part: analytics is only logged, and a push
 * message is posted as an Android notification.
 */
public class FirebaseManager {

    private static final String TAG = "QuickGameSDK";
    private static final String CHANNEL_ID = "push";

    private final Context context;

    public FirebaseManager(Context context) {
        this.context = context;
    }

    public void setAnalyticsEnable(boolean enable) {
        Log.i(TAG, "setAnalyticsEnable:" + enable);
    }

    /**
     * Posts a notification whose tap starts the intent.
     */
    public void sendNotification(String title, String body, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent tap = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        // The id is the current time in milliseconds cast to int, so notifications posted at
        // different moments get different ids and don't replace one another.
        manager.notify((int) System.currentTimeMillis(), notification);
        Log.i(TAG, "sendNotification, title:" + title + " body:" + body);
    }
}
