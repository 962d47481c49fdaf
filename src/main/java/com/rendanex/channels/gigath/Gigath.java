/*
 * Adapts the QuickGame SDK to the Channel interface. init reads the SDK key and the payment
 * callback URL from the manifest, starts the SDK and Firebase messaging, and relays init, login
 * and logout outcomes to the ChannelCallback as 0 for success and -1 for failure. Lifecycle hooks
 * reach the SDK only after init has reported success. Login stores the user id and updateRoleInfo
 * stores the role. Both are then reused by pay, Facebook sharing and AppsFlyer tracking, so
 * updateRoleInfo must run before pay or share. Store product ids come from a fixed table keyed by
 * the game's product id.
 */
package com.rendanex.channels.gigath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.rendanex.channels.core.Channel;
import com.rendanex.channels.core.bean.OrderInfo;
import com.rendanex.channels.core.bean.RoleInfo;
import com.rendanex.channels.core.interfaces.ChannelCallback;
import com.rendanex.utils.tool.ManifestUtil;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.firebase.HWFirebaseCallback;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.HashMap;

public class Gigath extends Channel {

    private static final String TAG = "Giga";

    /**
     * Shared SDK singleton; every SDK call in this class goes through it.
     */
    private QuickGameManager sdkInstance = QuickGameManager.getInstance();
    /**
     * Set only inside the init success callback, so it turns true asynchronously. Until then,
     * lifecycle events are not forwarded and another init call starts the SDK again.
     */
    private boolean isInited = false;
    private String notifyUrl;
    private String qgKey;
    /**
     * Last role passed to updateRoleInfo; pay and fbShare read its fields, so updateRoleInfo must
     * have run first.
     */
    private RoleInfo mRoleInfo;
    /**
     * User id from the latest successful login, sent with role submissions and AppsFlyer events; a
     * failed login leaves the previous value in place.
     */
    private String mUid;
    /**
     * Maps the game's product id to the store product id used by pay; an id missing from the table
     * yields a null goods id.
     */
    private HashMap<String, String> goodsInfo = new HashMap<String, String>() {{
        put("8001", "tkd.diamond60.aos.thb.35");           // 60钻石
        put("8002", "tkd.diamond315.aos.thb.175");         // 315钻石
        put("8003", "tkd.diamond660.aos.thb.350");         // 660钻石
        put("8004", "tkd.diamond1380.aos.thb.700");        // 1380钻石
        put("8005", "tkd.diamond3600.aos.thb.1750");       //3600钻石
        put("8006", "tkd.diamond7500.aos.thb.3500");         //7500钻石
        put("8007", "tkd.diamond250.aos.thb.140");        //250钻石
        put("8008", "tkd.diamond980.aos.thb.525");       //980钻石

    }};

    /**
     * Runs on every init call, before the init guard, so manifest values are read again even when
     * the SDK is already running.
     */
    private void initParams(Activity activity) {
        // The stored key carries a "GIGA" prefix that is stripped off
        qgKey = ManifestUtil.getStringData(activity, "com.rendanex.channels.gigath.qgkey");
        qgKey = qgKey.substring("GIGA".length());
        notifyUrl = ManifestUtil.getStringData(activity, "com.rendanex.channels.gigath.notifyurl");
    }

    /**
     * Each lifecycle hook lets Channel handle the event first and then forwards it to the SDK only
     * once init has succeeded.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        if (isInited) {
            sdkInstance.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        if (isInited) {
            sdkInstance.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (isInited) {
            sdkInstance.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (isInited) {
            sdkInstance.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        if (isInited) {
            sdkInstance.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (isInited) {
            sdkInstance.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (isInited) {
            sdkInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unlike the other hooks, permission results are forwarded whether or not init has succeeded.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Configuration is read first because the SDK init call needs qgKey. The SDK reports init,
     * login and logout through this one SDKCallback, so the ChannelCallback given here also
     * receives the results of later login and logout calls.
     */
    @Override
    public void init(final Activity activity, final ChannelCallback callback) {
        super.init(activity, callback);
        initParams(activity);   //在Manifest中初始化参数
        if (!isInited) {
            Log.d(TAG, "sdk init");
            sdkInstance.init(activity, qgKey, new QuickGameManager.SDKCallback() {

                @Override
                public void onInitFinished(boolean isSuccess) {
                    if (isSuccess) {
                        Log.d(TAG, "sdk init succeeded");
                        callback.onInitResult(0, "init succeeded");
                        // The flag is set after the game is told of success, so code run inside
                        // onInitResult still sees isInited as false.
                        isInited = true;
                        // Set display float dialog
                        sdkInstance.setShowFloatDialog(true);
                    } else {
                        Log.d(TAG, "sdk init failed");
                        callback.onInitResult(-1, "init failed");
                    }
                }

                @Override
                public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
                    // A state code of 1 is the only one treated as success; any other value
                    // reports -1 with a null id and token.
                    if (userHolder.getStateCode() == 1) {
                        Log.d(TAG, "sdk login succeeded");
                        mUid = userData.getUid();
                        callback.onLoginResult(0, mUid, userData.getToken(), "login succeeded");
                    } else {
                        Log.d(TAG, "sdk login failed");
                        callback.onLoginResult(-1, null, null, "login failed");
                    }
                }


                // Subscription results are not handled; pay always requests the inapp SKU type.
                @Override
                public void onGooglePlaySub(String productId, String orderId, boolean isExistSubRecord,
                                            boolean isExpire) {
                }

                @Override
                public void onLogout() {
                    Log.d(TAG, "sdk logout succeeded");
                    callback.onLogoutResult(0, "logout succeeded");
                }
            });
            // Firebase messaging is set up right after the SDK init request is issued, without
            // waiting for its result.
            firebaseInit(activity);
        }
    }

    @Override
    public void login(Activity activity, ChannelCallback callback) {
        super.login(activity, callback);
        Log.d(TAG, "sdk login");
        // The outcome arrives later through onLoginFinished, registered in init, not through the
        // callback passed here.
        sdkInstance.login(activity);
    }

    @Override
    public void logout(Activity activity, ChannelCallback callback) {
        super.logout(activity, callback);
        Log.d(TAG, "sdk logout");
        // The outcome arrives through onLogout, registered in init.
        sdkInstance.logout(activity);
    }

    @Override
    public void pay(Activity activity, final OrderInfo orderInfo, final ChannelCallback callback) {
        super.pay(activity, orderInfo, callback);
        Log.d(TAG, "sdk pay, orderId:" + orderInfo.getOrderId() + " productId:" + orderInfo.getProductId() + " price:" + orderInfo.getTotalPrice() / 100.0);
        Log.d(TAG, "sdk pay, notifyUrl:" + notifyUrl);

        QGOrderInfo qgOrder = new QGOrderInfo();
        qgOrder.setOrderSubject(orderInfo.getProductName());
        qgOrder.setProductOrderId(orderInfo.getOrderId());
        // The game's order id is set as both the product order id and the extras parameter.
        qgOrder.setExtrasParams(orderInfo.getOrderId());
        // The SDK sells the store product that goodsInfo maps the game's product id to.
        qgOrder.setGoodsId(goodsInfo.get(orderInfo.getProductId()));
        // Prices arrive in hundredths of a unit, so a total of 3500 becomes an amount of 35.0.
        qgOrder.setAmount(orderInfo.getTotalPrice() / 100.0);
        qgOrder.setCallbackURL(notifyUrl);
        qgOrder.setSuggestCurrency("USD");
        qgOrder.setSkuType("inapp");
        QGRoleInfo roleInfo = new QGRoleInfo();
        // Role fields are copied from mRoleInfo, so the role most recently passed to
        // updateRoleInfo is attached to the order.
        roleInfo.setRoleId(mRoleInfo.getRoleId());
        roleInfo.setRoleName(mRoleInfo.getRoleName());
        roleInfo.setRoleLevel(mRoleInfo.getRoleLevel());
        roleInfo.setServerName(mRoleInfo.getServerName());
        roleInfo.setVipLevel(mRoleInfo.getVipLevel());
        // Success and failure reach the game as 0 or -1 with the original OrderInfo; a cancel is
        // only logged and the game callback is not invoked.
        sdkInstance.pay(activity, qgOrder, roleInfo, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPaySuccess(String productId, String productOrderId, String orderId, String msg) {
                Log.d(TAG, "sdk pay succeeded");
                callback.onPayResult(0, orderInfo, "pay succeeded");
            }

            @Override
            public void onPayFailed(String productId, String productOrderId, String msg) {
                Log.d(TAG, "sdk pay failed");
                callback.onPayResult(-1, orderInfo, "pay failed");

            }

            @Override
            public void onPayCancel(String productId, String productOrderId, String msg) {
                Log.d(TAG, "sdk pay canceled");
            }
        });
    }

    @Override
    public void updateRoleInfo(Activity activity, int type, RoleInfo roleInfo) {
        super.updateRoleInfo(activity, type, roleInfo);
        Log.d(TAG, "sdk updateRoleInfo: " + roleInfo.toString());
        // Stored before submission so that pay and fbShare use this role later.
        mRoleInfo = roleInfo;
        QGRoleInfo qgRoleInfo = new QGRoleInfo();
        qgRoleInfo.setRoleId(mRoleInfo.getRoleId());
        qgRoleInfo.setRoleName(mRoleInfo.getRoleName());
        qgRoleInfo.setRoleLevel(mRoleInfo.getRoleLevel());
        qgRoleInfo.setServerName(mRoleInfo.getServerName());
        qgRoleInfo.setVipLevel(mRoleInfo.getVipLevel());
        sdkInstance.submitRoleInfo(mUid, qgRoleInfo);
        // Only type 2 triggers level tracking. The level string is parsed as an int, so "15" sends
        // the level-15 event and other levels send nothing.
        if (type == 2) {
            AppsFlyerSDK.trackRoleLevel(mUid, Integer.parseInt(mRoleInfo.getRoleLevel()), activity);
        }
    }

    @Override
    public void showUserCenter(Activity activity) {
        super.showUserCenter(activity);
        Log.d(TAG, "sdk showUserCenter");
        // Opens the SDK's own user center, which existUserCenter advertises by returning true.
        sdkInstance.enterUserCenter(activity);
    }

    @Override
    public void callExtendMethod(Activity activity, String methodName, String param, ChannelCallback callback) {
        super.callExtendMethod(activity, methodName, param, callback);
        // Unknown method names do nothing; for ReachChapterLevel, param is passed on as the stage
        // code.
        switch (methodName) {
            case "Facebook":
                fbShare(activity);
                break;
            case "ReachChapterLevel":
                AppsFlyerSDK.trackCompleteStage(mUid, param, activity);
                break;
        }
    }

    private void fbShare(Activity activity) {
        // Shares using the server id and role id of the stored role.
        sdkInstance.callFacebookShare(activity, mRoleInfo.getServerId(), mRoleInfo.getRoleId());
    }

    private void firebaseInit(final Activity activity) {
        Log.d(TAG, "FirebaseInit");
        // Firebase analytics are switched off, so only the messaging callbacks below are used.
        sdkInstance.getFirebaseManager(activity).setAnalyticsEnable(false);
        sdkInstance.setFirbMsgCallback(activity, new HWFirebaseCallback() {

            @Override
            public void onGetToken(boolean isSuccess, String token) {
                Log.e(TAG, "onGetToken:" + isSuccess + " token:" + token);
            }

            @Override
            public void onNewToken(String token) {
                Log.e(TAG, "onNewToken:" + token);
            }

            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                // Data-only messages carry no notification payload
                if (remoteMessage.getNotification() == null) {
                    return;
                }
                Log.e(TAG, "onMessageReceived:" + remoteMessage.getNotification().getBody());
                // The local notification's intent targets this activity's own class.
                Intent intent = new Intent(activity, activity.getClass());
                sdkInstance.getFirebaseManager(activity).sendNotification(remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody(), intent);
            }
        });
    }

    /**
     * Each exist method returns true, telling the framework that this channel supports role
     * updates, a user center and logout.
     */
    @Override
    public boolean existUpdateRoleInfo(Activity activity) {
        return true;
    }

    @Override
    public boolean existUserCenter(Activity activity) {
        return true;
    }

    @Override
    public boolean existLogout(Activity activity) {
        return true;
    }
}
