package com.quickgame.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the channel SDK's push callback.
 */
public interface HWFirebaseCallback {

    void onGetToken(boolean isSuccess, String token);

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage remoteMessage);
}
