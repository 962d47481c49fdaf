/*
 * Base class for channels: the hosting activity's lifecycle and the game's requests each arrive as
 * their own call. Results go back only through the ChannelCallback passed to init, login, logout,
 * pay or callExtendMethod. updateRoleInfo and showUserCenter take no callback, so they give the
 * game no answer.
 */
package com.rendanex.channels.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rendanex.channels.core.bean.OrderInfo;
import com.rendanex.channels.core.bean.RoleInfo;
import com.rendanex.channels.core.interfaces.ChannelCallback;

/**
 * The channel that the game's channel layer drives: it forwards its activity's lifecycle and the
 * game's requests here. Every method does nothing, and the exist methods answer false, until a
 * channel overrides them.
 */
public abstract class Channel {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void init(Activity activity, ChannelCallback callback) {
    }

    public void login(Activity activity, ChannelCallback callback) {
    }

    public void logout(Activity activity, ChannelCallback callback) {
    }

    public void pay(Activity activity, OrderInfo orderInfo, ChannelCallback callback) {
    }

    /**
     * type is handed on untouched; in GigathTest, Gigath tracks level events only for type 2.
     */
    public void updateRoleInfo(Activity activity, int type, RoleInfo roleInfo) {
    }

    public void showUserCenter(Activity activity) {
    }

    public void callExtendMethod(Activity activity, String methodName, String param, ChannelCallback callback) {
    }

    /**
     * Each exist method pairs with the request of the same name; GigathTest expects all three to
     * answer true for Gigath.
     */
    public boolean existUpdateRoleInfo(Activity activity) {
        return false;
    }

    public boolean existUserCenter(Activity activity) {
        return false;
    }

    public boolean existLogout(Activity activity) {
        return false;
    }
}
