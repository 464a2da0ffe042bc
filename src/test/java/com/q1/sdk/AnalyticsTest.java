/*
 * Drives Q1SDKWrapper, ReportDataHelper and the SDK's own login and pay flows, then checks the
 * records in ThinkingAnalyticsSDK.CALLS: the call kind, event name, app id and properties of each.
 * CALLS is emptied before each test. last and props pick the newest matching record, and since
 * lists every record after a saved index, so a test can assert an exact sequence, or that nothing
 * at all was recorded. The role test relies on state the wrapper keeps between calls, such as the
 * previous level, VIP level and role name.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.SdkTestBase;
import com.q1.support.Q1SDKWrapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 19: analytics calls and the SDK's own events reach the ThinkingData stand-in. */
public class AnalyticsTest extends SdkTestBase {

    /**
     * Passed to every initThinkingDate call here; no assertion reads it back.
     */
    private static final String URL = "http://td.example";

    @Before
    public void clearCalls() {
        // CALLS is static and keeps records across tests. Without this, last could return a record
        // left by an earlier test, and the indexes passed to since would shift.
        ThinkingAnalyticsSDK.CALLS.clear();
    }

    /** The last recorded call of that kind (and event), or null. */
    private static JSONObject last(String call, String event) {
        // Scans the whole list and overwrites found on each match, so the newest match wins; a
        // null event matches any record of that call kind.
        JSONObject found = null;
        for (JSONObject c : ThinkingAnalyticsSDK.CALLS) {
            if (call.equals(c.optString("call")) && (event == null || event.equals(c.optString("event")))) {
                found = c;
            }
        }
        return found;
    }

    private static JSONObject props(String call, String event) {
        JSONObject c = last(call, event);
        // Fails with the call and event as the message when nothing matches; the returned
        // properties can still be null if the record has none.
        assertNotNull(call + " " + event, c);
        return c.optJSONObject("properties");
    }

    /** The calls recorded from index `from` on, as "call event properties". */
    private static List<String> since(int from) {
        List<String> list = new ArrayList<>();
        // Runs from `from` to the current size, so with no new records the list is empty.
        // Properties print through JSONObject.toString, so the expected strings must match its key
        // order and number form.
        for (JSONObject c : ThinkingAnalyticsSDK.CALLS.subList(from, ThinkingAnalyticsSDK.CALLS.size())) {
            list.add(c.optString("call") + (c.has("event") ? " " + c.optString("event") : "") + " " + c.optJSONObject("properties"));
        }
        return list;
    }

    @Test
    public void roleEventsArriveWithPublicProperties() {
        Q1SDKWrapper.initThinkingDate("td-app", URL);
        // Arguments in order: server 3, server name S3, role 42, name Hero, level 5, VIP 2, total
        // pay 990, game user 77, user user-1; each reappears in the assertions below.
        Q1SDKWrapper.trackCreateRole(3, "S3", 42, "Hero", 5, 2, 990, 77, "user-1");
        JSONObject login = last("login", null);
        assertEquals("td-app", login.optString("appId"));
        // The account id ends with the role id: 42 here, and 43 after the later
        // ReportDataHelper.login with role 43.
        assertEquals("1001_100_42", login.optString("account_id"));
        JSONObject first = props("user_setOnce", null);
        assertEquals(3, first.optInt("first_server_id"));
        assertEquals("S3", first.optString("first_server_name"));
        assertEquals(42, first.optInt("first_role_id"));
        assertEquals("77", first.optString("first_user_id"));
        assertEquals("user-1", first.optString("first_user"));
        assertEquals("1001", first.optString("first_game_id"));
        // Area 104 and PID 7 are not arguments of the call; the SDK adds them, here and on the
        // create_role event.
        assertEquals(104, first.optInt("first_area_id"));
        assertEquals(990, props("user_add", null).optInt("total_pay"));
        JSONObject p = props("track", "create_role");
        assertEquals(Arrays.asList(42, 3, 5, 2, 77, 7, 104), Arrays.asList(p.optInt("role_id"), p.optInt("server_id"),
                p.optInt("role_level"), p.optInt("role_vip_level"), p.optInt("game_user_id"), p.optInt("PID"), p.optInt("area_id")));
        assertEquals("radid-example", p.optString("radid"));

        Q1SDKWrapper.trackLevelUp(6);
        // old_level 5 is the level from trackCreateRole, so the wrapper kept it. The VIP and name
        // events below likewise report the previous value, and the new value goes to user_set.
        assertEquals(5, props("track", "levelup").optInt("old_level"));
        assertEquals(6, props("track", "levelup").optInt("current_level"));
        assertEquals(6, props("user_set", null).optInt("latest_level"));
        Q1SDKWrapper.trackVipLevelUp(3);
        assertEquals(2, props("track", "vip_levelup").optInt("old_vip_level"));
        // role_level 6 shows that the level-up above updated the kept level.
        assertEquals(6, props("track", "vip_levelup").optInt("role_level"));
        assertEquals(3, props("user_set", null).optInt("latest_vip_level"));
        Q1SDKWrapper.trackUpdateName("Hero2");
        assertEquals("Hero2", props("user_set", null).optString("latest_role_name"));
        assertEquals("Hero", props("track", "update_name").optString("old_role_name"));
        assertEquals("Hero2", props("track", "update_name").optString("new_role_name"));
        Q1SDKWrapper.trackUpdateTotalRevenue(500);
        // user_add carries the amount passed, 500, not a running total with the earlier 990.
        assertEquals(500, props("user_add", null).optInt("total_pay"));

        // Positional arguments: game user 77, role 43, name Hero3, level 7, then 3, then server 4,
        // as the track assertions below show.
        ReportDataHelper.login(77, 43, "Hero3", 7, 3, 4);
        assertEquals("1001_100_43", last("login", null).optString("account_id"));
        p = props("track", "login");
        assertEquals(Arrays.asList(43, 4, 7), Arrays.asList(p.optInt("role_id"), p.optInt("server_id"), p.optInt("role_level")));
        assertEquals("Hero3", p.optString("role_name"));
        assertEquals(7, props("user_set", null).optInt("latest_level"));
        // Each login adds 1 to total_login.
        assertEquals(1, props("user_add", null).optInt("total_login"));
    }

    @Test
    public void customEventsUserAndSuperProperties() {
        Q1SDKWrapper.initThinkingDate("td-app", URL);
        // The caller's PID 1 is replaced by the SDK's 7, and area_id 104 is added although the
        // JSON has none.
        Q1SDKWrapper.trackEvent("shop_open", "{\"shop\":\"main\",\"PID\":1}");
        JSONObject p = props("track", "shop_open");
        assertEquals("main", p.optString("shop"));
        assertEquals(7, p.optInt("PID"));
        assertEquals(104, p.optInt("area_id"));

        int from = ThinkingAnalyticsSDK.CALLS.size();
        Q1SDKWrapper.userSet("s", "v");
        Q1SDKWrapper.userSet("l", 5L);
        Q1SDKWrapper.userSet("d", 1.5);
        Q1SDKWrapper.userSet("b", true);
        Q1SDKWrapper.userSet("{\"j\":1}");
        Q1SDKWrapper.userSetOnce("{\"j\":1}");
        Q1SDKWrapper.userSetOnce("s", "v");
        Q1SDKWrapper.userSetOnce("l", 5L);
        Q1SDKWrapper.userSetOnce("b", true);
        Q1SDKWrapper.userSetOnce("d", 1.5);
        Q1SDKWrapper.userAdd("gold", 5L);
        Q1SDKWrapper.userAdd("tags", "x"); // profileAppend: the ThinkingData reporter has none
        Q1SDKWrapper.setSuperProperties("{\"channel\":\"web\"}");
        ReportDataHelper.clearSuperProperties();
        // The string userAdd produces no record, so the expected list goes straight from the gold
        // add to setSuperProperties; clearSuperProperties is recorded with empty properties.
        assertEquals(Arrays.asList("user_set {\"s\":\"v\"}", "user_set {\"l\":5}", "user_set {\"d\":1.5}",
                "user_set {\"b\":true}", "user_set {\"j\":1}", "user_setOnce {\"j\":1}", "user_setOnce {\"s\":\"v\"}",
                "user_setOnce {\"l\":5}", "user_setOnce {\"b\":true}", "user_setOnce {\"d\":1.5}",
                "user_add {\"gold\":5}", "setSuperProperties {\"channel\":\"web\"}", "clearSuperProperties {}"), since(from));
    }

    @Test
    public void sdkOwnEventsArriveAfterStart() {
        Q1SDKWrapper.guestLogin(activity);
        // The SDK's own events arrive asynchronously after the guest login, hence the wait.
        await("the login event", () -> last("track", "login") != null);
        // No initThinkingDate ran in this test, yet the SDK's events carry the app id
        // thinking-example-app and an account id built on the SDK user id.
        assertEquals("overseas_" + Q1SdkOpenApi.currentUser().getUserId(), last("login", null).optString("account_id"));
        JSONObject login = last("track", "login");
        assertEquals("thinking-example-app", login.optString("appId"));
        JSONObject p = login.optJSONObject("properties");
        assertEquals(Arrays.asList(3, 7, 104), Arrays.asList(p.optInt("loginType"), p.optInt("pid"), p.optInt("area_id")));
        // The properties' appId is 1001, the same value as first_game_id above, and it is distinct
        // from the record's own appId.
        assertEquals("1001", p.optString("appId"));
        assertEquals("com.example.game", p.optString("packageName"));
        assertNotNull(last("track", "guest_login_called"));

        // Placing an order makes the SDK record q1_request_platform_order_suc with the current
        // user id and a non-empty order number.
        Q1SDKWrapper.pay(1, Q1SdkOpenApi.currentUser().getUserId(), "0.99", "coins*Gold*1001", "game-order-1", "sign", "role-1", "USD", activity);
        await("the order event", () -> last("track", "q1_request_platform_order_suc") != null);
        p = props("track", "q1_request_platform_order_suc");
        assertEquals(Q1SdkOpenApi.currentUser().getUserId(), p.optString("userId"));
        assertFalse(p.optString("orderNo").isEmpty());
    }

    @Test
    public void manifestInitEarlyCallsAndMalformedJson() throws Exception {
        ReportDataHelper.init(activity.getApplicationContext());
        // Reflection clears the wrapper's static sApplicationContext, so initThinkingDate runs
        // without a context. The finally block restores it for the calls below and for later
        // tests.
        Field context = Q1SDKWrapper.class.getDeclaredField("sApplicationContext");
        context.setAccessible(true);
        context.set(null, null);
        try {
            Q1SDKWrapper.initThinkingDate("td-early", URL);
        } finally {
            context.set(null, activity.getApplicationContext());
        }
        Q1SDKWrapper.trackEvent("from_manifest", "{}");
        // The event carries thinking-example-app, not td-early: the context-less init did not
        // replace the setup from ReportDataHelper.init.
        assertEquals("thinking-example-app", last("track", "from_manifest").optString("appId"));

        int from = ThinkingAnalyticsSDK.CALLS.size();
        // Each call here is malformed or lacks data: broken JSON, null properties, a JSON array
        // instead of an object, or a non-object string. None of them may add a record.
        Q1SDKWrapper.trackEvent("bad", "{bad");
        Q1SDKWrapper.trackEvent("no_props", null);
        Q1SDKWrapper.userSet("{bad");
        Q1SDKWrapper.userSetOnce("[1]");
        Q1SDKWrapper.setSuperProperties("bad");
        // After an init with an empty app id, even the well-formed no_app_id event is not
        // recorded.
        Q1SDKWrapper.initThinkingDate("", URL);
        Q1SDKWrapper.trackEvent("no_app_id", "{}");
        assertEquals(new ArrayList<String>(), since(from));
        assertNull(last("track", "no_app_id"));
    }
}
