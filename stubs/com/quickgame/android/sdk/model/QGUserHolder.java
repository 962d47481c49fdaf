package com.quickgame.android.sdk.model;

/**
 * Stand-in for the channel SDK's login state.
 */
public class QGUserHolder {

    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
