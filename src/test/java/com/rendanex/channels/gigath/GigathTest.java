/*
 * Robolectric tests for the Gigath channel that check its effects through the SDK's and the
 * tracker's log tags, the answers recorded by a shared callback, and the notification manager.
 * Most tests run init then login first, so the answers list holds init at index 0 and login at 1
 * before anything else; updateRoleInfo and showUserCenter add no answer. The SDK's paid flag is
 * flipped by reflection to reach the pay success path.
 */
package com.rendanex.channels.gigath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quickgame.android.sdk.QuickGameManager;
import com.rendanex.channels.core.bean.OrderInfo;
import com.rendanex.channels.core.bean.RoleInfo;
import com.rendanex.channels.core.interfaces.ChannelCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GigathTest {

    private Activity activity;
    private Gigath channel;
    /**
     * Each answer as kind, code and a few fields joined by spaces, e.g. "login 0 <uid> <token>";
     * tests split on spaces to read them back.
     */
    private final List<String> answers = new ArrayList<>();
    private final ChannelCallback callback = new ChannelCallback() {
        public void onInitResult(int code, String msg) {
            answers.add("init " + code);
        }

        public void onLoginResult(int code, String uid, String token, String msg) {
            answers.add("login " + code + " " + uid + " " + token);
        }

        public void onLogoutResult(int code, String msg) {
            answers.add("logout " + code);
        }

        public void onPayResult(int code, OrderInfo orderInfo, String msg) {
            answers.add("pay " + code + " " + orderInfo.getOrderId());
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        channel = new Gigath();
    }

    /** Everything logged under a tag, one message a line. */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A newline after each message lets tests match a whole line or use endsWith.
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    private static String sdkLog() {
        return log("QuickGameSDK");
    }

    private void loggedIn() {
        channel.init(activity, callback);
        channel.login(activity, callback);
    }

    private RoleInfo role(String level) {
        RoleInfo role = new RoleInfo();
        role.setRoleId("10001");
        role.setRoleName("Knight");
        role.setRoleLevel(level);
        role.setServerId("s1");
        role.setServerName("Server 1");
        // VIP 3 and server s1 are what the pay and share assertions expect to see.
        role.setVipLevel("3");
        return role;
    }

    private static void setPaid(boolean paid) throws Exception {
        // Private field of the SDK singleton, set through reflection; pay answers -1 while it is
        // false and 0 once it is true.
        Field field = QuickGameManager.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.set(QuickGameManager.getInstance(), paid);
    }

    @Test
    public void initStartsTheSdkWithTheManifestKeyFloatDialogAndPush() {
        channel.init(activity, callback);

        assertEquals("[init 0]", answers.toString());
        String sdk = sdkLog();
        // The trailing \n pins the whole logged code, so a longer or shorter one would not match.
        assertTrue(sdk.contains("init, productCode:00000000000000000000\n"));
        assertTrue(sdk.contains("setShowFloatDialog:true"));
        assertTrue(sdk.contains("setAnalyticsEnable:false"));
        assertTrue(sdk.contains("setFirbMsgCallback"));
    }

    @Test
    public void emptyProductCodeFailsInitAndTheLoginAfterIt() throws Exception {
        // Overwrites the qgkey meta-data in the shadow package manager's record of this package,
        // which init then reads.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("com.rendanex.channels.gigath.qgkey", "GIGA");

        channel.init(activity, callback);
        channel.login(activity, callback);

        // A failed init makes the later login fail too, with null uid and token, and the float
        // dialog is never set.
        assertEquals("[init -1, login -1 null null]", answers.toString());
        assertFalse(sdkLog().contains("setShowFloatDialog"));
    }

    @Test
    public void loginAnswersTheSdkUser() {
        loggedIn();

        String login = answers.get(1);
        // uid and token are each 36 hex digits and hyphens; login itself is the failure message.
        assertTrue(login, login.matches("login 0 [-0-9a-f]{36} [-0-9a-f]{36}"));
    }

    @Test
    public void logoutAnswersSucceeded() {
        loggedIn();

        channel.logout(activity, callback);

        assertEquals("logout 0", answers.get(2));
    }

    @Test
    public void payBuildsTheSdkOrderAndAnswersItsResult() throws Exception {
        loggedIn();
        // The role set here, level 12, shows up in the SDK order line; as updateRoleInfo adds no
        // answer, the two pays sit at indexes 2 and 3.
        channel.updateRoleInfo(activity, 1, role("12"));
        OrderInfo order = new OrderInfo();
        order.setOrderId("order-1");
        order.setProductId("8001");
        order.setProductName("60 diamonds");
        order.setTotalPrice(3500);

        channel.pay(activity, order, callback);
        // The first pay runs with the flag false and answers -1; the second, with it true, answers
        // 0.
        setPaid(true);
        try {
            channel.pay(activity, order, callback);
        } finally {
            // Reset in finally so the singleton's flag doesn't stay true for later tests.
            setPaid(false);
        }

        assertEquals("[pay -1 order-1, pay 0 order-1]", answers.subList(2, 4).toString());
        // amount 35.0 is totalPrice 3500 divided by 100; the order id appears as both
        // productOrderId and extrasParams.
        assertTrue(sdkLog().contains("pay QGOrderInfo{orderSubject=60 diamonds, productOrderId=order-1, "
                + "extrasParams=order-1, goodsId=tkd.diamond60.aos.thb.35, amount=35.0, "
                + "callbackURL=http://localhost/gigath/notify, suggestCurrency=USD, skuType=inapp} "
                + "QGRoleInfo{roleId=10001, roleName=Knight, roleLevel=12, serverName=Server 1, vipLevel=3}"));
    }

    @Test
    public void roleIsSubmittedWithTheUidAndType2TracksLevels10To20() {
        loggedIn();
        // "login 0 <uid> <token>" split on spaces puts the uid at index 2.
        String uid = answers.get(1).split(" ")[2];

        channel.updateRoleInfo(activity, 2, role("10"));
        assertTrue(sdkLog().contains("submitRoleInfo, uid:" + uid + " QGRoleInfo{roleId=10001"));
        // Of the next four updates only type 2 at 15 and at 20 track; type 2 at 11 and type 1 at
        // 15 don't, so exactly three lines are logged.
        channel.updateRoleInfo(activity, 2, role("11"));
        channel.updateRoleInfo(activity, 1, role("15"));
        channel.updateRoleInfo(activity, 2, role("15"));
        channel.updateRoleInfo(activity, 2, role("20"));

        // Comparing the whole tag log also proves no other event was tracked.
        assertEquals("tracking success, event:af_level_10, userId:" + uid + "\n"
                + "tracking success, event:af_level_15, userId:" + uid + "\n"
                + "tracking success, event:af_level_20, userId:" + uid + "\n", log("AppsFlyerSDK"));
    }

    @Test
    public void userCentreOpensTheSdks() {
        loggedIn();

        channel.showUserCenter(activity);

        assertTrue(sdkLog().contains("enterUserCenter"));
    }

    @Test
    public void facebookShareCarriesTheRolesServerAndId() {
        loggedIn();
        // The shared serverId and roleId come from this update.
        channel.updateRoleInfo(activity, 1, role("5"));

        channel.callExtendMethod(activity, "Facebook", "", callback);

        assertTrue(sdkLog().contains("callFacebookShare, serverId:s1 roleId:10001"));
    }

    @Test
    public void onlyTheTwoStageCodesAreTracked() {
        loggedIn();

        channel.callExtendMethod(activity, "ReachChapterLevel", "1050", callback);
        channel.callExtendMethod(activity, "ReachChapterLevel", "1060", callback);
        // "1060" logs nothing, so the log has exactly two lines.
        channel.callExtendMethod(activity, "ReachChapterLevel", "2020", callback);

        String events = log("AppsFlyerSDK");
        assertTrue(events.contains("event:af_stage_1_5"));
        assertTrue(events.contains("event:af_stage_2_2"));
        assertEquals(2, events.split("\n").length);
    }

    @Test
    public void lifecycleIsForwardedOnlyOnceInitSucceededButPermissionsAlways() {
        channel.onCreate(activity, new Bundle());
        channel.onResume(activity);
        // Before init only the permission result reaches the SDK: the log equals that one line,
        // with onCreate and onResume dropped.
        channel.onRequestPermissionsResult(activity, 7, new String[0], new int[0]);
        assertEquals("onRequestPermissionsResult:7\n", sdkLog());

        channel.init(activity, callback);
        channel.onStart(activity);
        channel.onActivityResult(activity, 3, Activity.RESULT_OK, null);
        channel.onDestroy(activity);

        // After init the calls are forwarded; RESULT_OK is -1, hence onActivityResult:3,-1.
        assertTrue(sdkLog().endsWith("onStart\nonActivityResult:3,-1\nonDestroy\n"));
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheGameAndDataOnlyIsIgnored() {
        channel.init(activity, callback);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // A data-only message, with no notification part, posts nothing.
        QuickGameManager.getInstance().onMessageReceived(new RemoteMessage(null));
        assertEquals(0, shadowOf(manager).size());
        QuickGameManager.getInstance().onMessageReceived(
                new RemoteMessage(new RemoteMessage.Notification("Energy full", "Come back")));

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Energy full", shadowOf(notification).getContentTitle().toString());
        assertEquals("Come back", shadowOf(notification).getContentText().toString());
        // The tap intent must open the activity's class, Activity here.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertNotNull(tap);
        assertEquals(Activity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void channelOffersRoleUpdatesUserCentreAndLogout() {
        // All three answer true without any init.
        assertTrue(channel.existUpdateRoleInfo(activity));
        assertTrue(channel.existUserCenter(activity));
        assertTrue(channel.existLogout(activity));
    }
}
