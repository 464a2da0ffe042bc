/*
 * Checks the analytics and ad helpers the game calls by running each one and comparing what was
 * recorded in Adjust.CALLS, the CallbackManager.StandIn and FirebaseAnalytics.StandIn events,
 * Iap.StandIn.analytics and UnityPlayer.MESSAGES. resetStandIns empties these records before each
 * test, so index-based reads such as CALLS.get(0) see only the current test's calls.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adjust.sdk.Adjust;
import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.iap.Iap;
import com.q1.Firebase.FirebaseProxy;
import com.q1.Huawei.Q1HwRewardedVideo;
import com.q1.SdkTestBase;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The ad attribution and Unity helper classes the game calls directly, against their stand-ins. */
public class AdvertiserTest extends SdkTestBase {

    @Before
    public void resetStandIns() {
        Adjust.CALLS.clear();
        CallbackManager.StandIn.reset();
        FirebaseAnalytics.StandIn.reset();
        Iap.StandIn.reset();
        UnityPlayer.MESSAGES.clear();
        // Points UnityPlayer.currentActivity at this test's activity, which the base class's setup
        // has already created.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void advertiserReachesAdjustAndFacebook() throws Exception {
        Advertiser advertiser = Advertiser.getInstance();
        // With true passed, the first Adjust call is expected to record a config whose environment
        // is "sandbox", read next as CALLS.get(0).
        advertiser.init(activity.getApplication(), true);
        JSONObject created = Adjust.CALLS.get(0).getJSONObject("properties");
        assertEquals("adjust-example-token", created.getString("appToken"));
        assertEquals("sandbox", created.getString("environment"));

        // Registered before the event is sent, and expected afterwards as role r1 in the Adjust
        // event's callbackParams.
        advertiser.registerSuperProperties(Collections.singletonMap("role", "r1"));
        AdParams p = new AdParams();
        p.eventToken = "tok1";
        p.eventName = "install";
        p.success = true;
        p.value = 9.99;
        advertiser.trackAddPaymentInfo(p);
        JSONObject event = lastAdjust();
        assertEquals("tok1", event.getString("event"));
        assertEquals("r1", event.getJSONObject("properties").getJSONObject("callbackParams").getString("role"));
        CallbackManager.StandIn.Event fb = lastFacebook();
        assertEquals("fb_mobile_add_payment_info", fb.name);
        // success set to true is expected as fb_success 1, and the value 9.99 is expected as
        // valueToSum.
        assertEquals(9.99, fb.valueToSum, 0);
        assertEquals(1, fb.params.get("fb_success"));

        advertiser.trackInstallApp(p);
        advertiser.trackInstallApp(p);
        // trackAddPaymentInfo has already sent one tok1 event, so the expected total of 2 leaves
        // one tok1 event between the two trackInstallApp calls.
        assertEquals(2, Adjust.CALLS.stream().filter(c -> "tok1".equals(c.optString("event"))).count());
        assertEquals("install", lastFacebook().name);

        p.orderId = "o1";
        p.payRevenue = 1.99;
        p.payCurrency = "USD";
        // The order id, revenue and currency are set only now, on the same reused params object.
        advertiser.trackPayment(p);
        assertEquals(1.99, lastAdjust().getJSONObject("properties").getDouble("revenue"), 0);
        assertEquals("o1", lastAdjust().getJSONObject("properties").getString("orderId"));
        assertEquals("fb_mobile_purchase", lastFacebook().name);
        assertEquals("o1", lastFacebook().params.getString("fb_content_id"));
    }

    @Test
    public void fbEventsLoggerReachesAppEvents() {
        FbEventsLogger.init(activity.getApplication());
        FbEventsLogger.logAchieveLevelEvent("7");
        FbEventsLogger.logCustomEvent("boss", 3, "lv:5,map:a");
        // The expected list below has no entry for this call, so a parameter string without a
        // key:value pair is expected to log nothing. By contrast, "lv:5,map:a" above becomes
        // {lv=5, map=a} with valueToSum 3.0.
        FbEventsLogger.logCustomEvent("broken", "lv");
        List<String> events = new ArrayList<>();
        for (CallbackManager.StandIn.Event e : CallbackManager.StandIn.events()) {
            events.add(e.toString());
        }
        assertEquals(Arrays.asList("fb_mobile_activate_app {}", "fb_mobile_level_achieved {fb_level=7}",
                "boss {lv=5, map=a} valueToSum=3.0"), events);
    }

    @Test
    public void firebaseProxySendsNumbersAsNumbers() {
        FirebaseProxy.InitSdk();
        FirebaseProxy.LogEvent("level_up", "{\"level\":3,\"name\":\"a1\"}");
        FirebaseAnalytics.StandIn.Event event = FirebaseAnalytics.StandIn.events().get(0);
        assertEquals("level_up", event.name);
        // The JSON integer 3 is expected back as the double 3.0, while the string value stays a
        // string.
        assertEquals(3.0, event.params.get("level"));
        assertEquals("a1", event.params.get("name"));
        assertFalse(FirebaseProxy.GetToken().isEmpty());
    }

    @Test
    public void huaweiAnalyticsReachHiAnalytics() {
        // Two Q1HwAnalytics classes from different packages record into the same list in call
        // order. The first is expected to pass the number 5 on as the string "5".
        new com.q1.Huawei.Q1HwAnalytics(activity, true);
        com.q1.Huawei.Q1HwAnalytics.onEvent("e1", "{\"lv\":5}");
        com.q1.Huawei.Q1HwAnalytics.setUserProfile("k1", "v1");
        new com.q1.ext.Q1HwAnalytics(activity, false);
        com.q1.ext.Q1HwAnalytics.onEvent("e2", "{\"a\":\"b\"}");
        com.q1.ext.Q1HwAnalytics.setUserProfile("k2", "v2");
        assertEquals(Arrays.asList("onEvent e1 {\"lv\":\"5\"}", "setUserProfile k1=v1",
                "onEvent e2 {\"a\":\"b\"}", "setUserProfile k2=v2"), Iap.StandIn.analytics);
    }

    @Test
    public void rewardedVideoReportsEachStepToUnity() throws Exception {
        new Q1HwRewardedVideo(activity);
        Q1HwRewardedVideo video = Q1HwRewardedVideo.getInstance(activity);
        RewardAd ad = video.createRewardAd("ad1");
        video.loadRewardAd(ad);
        video.rewardAdShow(ad);
        // Set between the two loads. Of the five expected tag:error pairs, only the last one, 2:3,
        // carries this code.
        Iap.StandIn.adLoadErrorCode = 3;
        video.loadRewardAd(ad);
        List<String> tags = new ArrayList<>();
        for (JSONObject m : UnityPlayer.MESSAGES) {
            // Every message must go to the Ads object's OnRewardedAdCallback; only the tag and
            // error of its JSON payload are compared.
            assertEquals("Ads", m.getString("gameObject"));
            assertEquals("OnRewardedAdCallback", m.getString("method"));
            JSONObject json = new JSONObject(m.getString("message"));
            tags.add(json.getInt("tag") + ":" + json.getInt("error"));
        }
        assertEquals(Arrays.asList("1:0", "3:0", "6:0", "5:0", "2:3"), tags);
    }

    /**
     * Returns the last recorded Adjust call, so callers must have made at least one Adjust call
     * first.
     */
    private static JSONObject lastAdjust() {
        return Adjust.CALLS.get(Adjust.CALLS.size() - 1);
    }

    /**
     * Returns the last recorded Facebook event; it is read after each tracked call, so it belongs
     * to the most recent one.
     */
    private static CallbackManager.StandIn.Event lastFacebook() {
        List<CallbackManager.StandIn.Event> events = CallbackManager.StandIn.events();
        return events.get(events.size() - 1);
    }
}
