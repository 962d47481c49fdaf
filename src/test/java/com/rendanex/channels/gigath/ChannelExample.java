/*
 * Runs one session against Gigath in order: init, then the activity's create, start and resume,
 * then login, a role update, a payment, two extend-method calls, the user centre, a push message
 * through the SDK singleton and logout, and last pause, stop and destroy. Nothing is asserted; the
 * callback only prints each answer.
 */
package com.rendanex.channels.gigath;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quickgame.android.sdk.QuickGameManager;
import com.rendanex.channels.core.Channel;
import com.rendanex.channels.core.bean.OrderInfo;
import com.rendanex.channels.core.bean.RoleInfo;
import com.rendanex.channels.core.interfaces.ChannelCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the game's channel layer, which can't be had: it creates the channel, forwards its
 * activity's lifecycle and makes each request once, printing every answer. Start:
 * mvn test -Dtest=ChannelExample -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    @Test
    public void run() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // Held as the base type, so only calls that Channel declares are made.
        Channel channel = new Gigath();
        ChannelCallback callback = new ChannelCallback() {
            public void onInitResult(int code, String msg) {
                System.out.println("onInitResult " + code + " " + msg);
            }

            public void onLoginResult(int code, String uid, String token, String msg) {
                System.out.println("onLoginResult " + code + " uid:" + uid + " token:" + token + " " + msg);
            }

            public void onLogoutResult(int code, String msg) {
                System.out.println("onLogoutResult " + code + " " + msg);
            }

            public void onPayResult(int code, OrderInfo orderInfo, String msg) {
                // Prints the answered order's id; GigathTest expects it to match the id set below.
                System.out.println("onPayResult " + code + " order:" + orderInfo.getOrderId() + " " + msg);
            }
        };

        // init comes before onCreate here; GigathTest shows lifecycle calls other than the
        // permission result reaching the SDK only after a successful init.
        channel.init(activity, callback);
        channel.onCreate(activity, new Bundle());
        channel.onStart(activity);
        channel.onResume(activity);
        channel.login(activity, callback);

        RoleInfo role = new RoleInfo();
        role.setRoleId("10001");
        role.setRoleName("Knight");
        role.setRoleLevel("10");
        role.setServerId("s1");
        role.setServerName("Server 1");
        role.setVipLevel("0");
        // Type 2 at level 10 is one of the updates GigathTest expects to log a level event.
        channel.updateRoleInfo(activity, 2, role);

        OrderInfo order = new OrderInfo();
        order.setOrderId("order-1");
        order.setProductId("8001");
        order.setProductName("60 diamonds");
        // 3500 hundredths, which GigathTest expects to reach the SDK as 35.0.
        order.setTotalPrice(3500);
        channel.pay(activity, order, callback);

        // GigathTest expects "1050" to log a stage event.
        channel.callExtendMethod(activity, "ReachChapterLevel", "1050", callback);
        channel.callExtendMethod(activity, "Facebook", "", callback);
        channel.showUserCenter(activity);
        // Sent after init, as in GigathTest, where a message with a notification part posts one
        // notification.
        QuickGameManager.getInstance().onMessageReceived(
                new RemoteMessage(new RemoteMessage.Notification("Energy full", "Come back and play")));
        channel.logout(activity, callback);

        channel.onPause(activity);
        channel.onStop(activity);
        channel.onDestroy(activity);
    }
}
