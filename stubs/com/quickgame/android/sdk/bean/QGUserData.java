package com.quickgame.android.sdk.bean;

/**
 * Stand-in for the channel SDK's signed-in user.
 */
public class QGUserData {

    private final String uid;
    private final String token;

    public QGUserData(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
