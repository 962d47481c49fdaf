package com.rendanex.channels.core.interfaces;

import com.rendanex.channels.core.bean.OrderInfo;

/**
 * The game's answers from a channel: code 0 for success, -1 for failure.
 */
public interface ChannelCallback {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, String uid, String token, String msg);

    void onLogoutResult(int code, String msg);

    void onPayResult(int code, OrderInfo orderInfo, String msg);
}
