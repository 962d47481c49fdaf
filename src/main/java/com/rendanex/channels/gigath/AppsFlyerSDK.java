/*
 * Maps game milestones to a fixed set of AppsFlyer event names and reports them. Role levels 10,
 * 15 and 20 and two stage codes each select one event, and any other value sends nothing. Both
 * public entry points go through track, which attaches the user id to the event.
 */
package com.rendanex.channels.gigath;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

class AppsFlyerSDK {

    private static final String TAG = "AppsFlyerSDK";

    private static final String STAGE_CODE_1_5 = "1050"; // 1-5
    private static final String STAGE_CODE_2_2 = "2020"; // 2-2

    private static final String ROLE_LEVEL_10 = "af_level_10";
    private static final String ROLE_LEVEL_15 = "af_level_15";
    private static final String ROLE_LEVEL_20 = "af_level_20";
    private static final String COMPLETE_STAGE_1_5 = "af_stage_1_5";
    private static final String COMPLETE_STAGE_2_2 = "af_stage_2_2";

    /**
     * Matches an integer level, so level 15 sends the level-15 event, while level 12 matches no
     * case and is dropped.
     */
    static void trackRoleLevel(String uid, int level, Context context) {
        switch (level) {
            case 10:
                track(uid, ROLE_LEVEL_10, context);
                break;
            case 15:
                track(uid, ROLE_LEVEL_15, context);
                break;
            case 20:
                track(uid, ROLE_LEVEL_20, context);
                break;
        }
    }

    /**
     * The stage code must equal one of the two constants exactly, as a string, to be reported.
     */
    static void trackCompleteStage(String uid, String stageCode, Context context) {
        switch (stageCode) {
            case STAGE_CODE_1_5:
                track(uid, COMPLETE_STAGE_1_5, context);
                break;
            case STAGE_CODE_2_2:
                track(uid, COMPLETE_STAGE_2_2, context);
                break;
        }
    }

    private static void track(String uid, String eventName, Context context) {
        // Each event carries a single value, the user id, under the customer-user-id key.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_customer_user_id", uid);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        Log.d(TAG, "tracking success, event:" + eventName + ", userId:" + uid);
    }

}
