/*
 * A stub of the channel SDK in which one shared instance keeps the init result and the callbacks
 * through which login, logout and push messages are later answered.
 */
package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.firebase.FirebaseManager;
import com.quickgame.android.sdk.firebase.HWFirebaseCallback;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.UUID;

/**
 * Stand-in for the channel's SDK (sign-in, billing, user centre, share and push), which no registry
 * here serves: only the members that the channel calls. Init succeeds for any product code, login
 * signs a guest in, and as a billing stand-in every payment is answered unpaid. The rest is logged
 * so a run shows what the SDK received.
 */
public class QuickGameManager {

    private static final String TAG = "QuickGameSDK";

    public static final int STATE_LOGIN_SUCCESS = 1;
    public static final int STATE_NOT_INITED = 0;

    private static final QuickGameManager INSTANCE = new QuickGameManager();

    private boolean initSucceeded;
    private SDKCallback sdkCallback;
    private HWFirebaseCallback firebaseCallback;
    /** Stays false: nothing but a test may make the billing stand-in pay. */
    private boolean paid;

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onGooglePlaySub(String productId, String orderId, boolean isExistSubRecord, boolean isExpire);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String productId, String productOrderId, String orderId, String msg);

        void onPayFailed(String productId, String productOrderId, String msg);

        void onPayCancel(String productId, String productOrderId, String msg);
    }

    public static QuickGameManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        Log.i(TAG, "init, productCode:" + productCode);
        sdkCallback = callback;
        initSucceeded = !TextUtils.isEmpty(productCode);
        callback.onInitFinished(initSucceeded);
    }

    public void login(Activity activity) {
        if (!initSucceeded) {
            // Before a successful init, login answers with null user data and STATE_NOT_INITED.
            sdkCallback.onLoginFinished(null, new QGUserHolder(STATE_NOT_INITED));
            return;
        }
        // No sign-in screen is shown here: each call signs in a new guest whose uid and token are
        // random UUIDs, so no two logins give the same user.
        QGUserData guest = new QGUserData(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Log.i(TAG, "guest login, uid:" + guest.getUid());
        sdkCallback.onLoginFinished(guest, new QGUserHolder(STATE_LOGIN_SUCCESS));
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        sdkCallback.onLogout();
    }

    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role, QGPaymentCallback callback) {
        Log.i(TAG, "pay " + order + " " + role);
        // Nothing in this stub sets paid, so no purchase flow runs and every payment is answered
        // through onPayFailed with "unpaid".
        if (paid) {
            callback.onPaySuccess(order.getGoodsId(), order.getProductOrderId(), UUID.randomUUID().toString(), "paid");
        } else {
            callback.onPayFailed(order.getGoodsId(), order.getProductOrderId(), "unpaid");
        }
    }

    public void submitRoleInfo(String uid, QGRoleInfo role) {
        Log.i(TAG, "submitRoleInfo, uid:" + uid + " " + role);
    }

    public void enterUserCenter(Activity activity) {
        Log.i(TAG, "enterUserCenter");
    }

    public void callFacebookShare(Activity activity, String serverId, String roleId) {
        Log.i(TAG, "callFacebookShare, serverId:" + serverId + " roleId:" + roleId);
    }

    public void setShowFloatDialog(boolean show) {
        Log.i(TAG, "setShowFloatDialog:" + show);
    }

    public FirebaseManager getFirebaseManager(Activity activity) {
        return new FirebaseManager(activity);
    }

    public void setFirbMsgCallback(Activity activity, HWFirebaseCallback callback) {
        Log.i(TAG, "setFirbMsgCallback");
        firebaseCallback = callback;
    }

    /**
     * Hands a push message to the kept callback, as the SDK's messaging service does.
     */
    public void onMessageReceived(RemoteMessage message) {
        firebaseCallback.onMessageReceived(message);
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult:" + requestCode + "," + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult:" + requestCode);
    }
}
