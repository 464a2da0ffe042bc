/*
 * Checks what reaches the game's log server (GameServer): the AppLog posts produced by wrapper
 * calls, by Q1PlatformSDK track calls, by the activity lifecycle and by the SDK's own login. The
 * helpers collect AppLog requests in arrival order, read each one's action name, parse ExtInfo as
 * JSON, and assert that each response code is 1. Posts go out asynchronously, so every test waits
 * with await before reading server.requests. The last test covers posts the SDK does not send and
 * failed posts it does not resend.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.SdkTestBase;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.support.Q1SDKWrapper;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 18: reports to the game's log server (AppLog/AddAppStartLog and AppLog/AddAppLoginLog);
 * the pay-check events are asserted where PaymentTest confirms a purchase.
 */
public class ReportTest extends SdkTestBase {

    @Test
    public void wrapperEventsReachTheLogServerSigned() throws Exception {
        // startTrack posts AddAppStartLog, and the six calls after it each post one log, so seven
        // AppLog posts are expected.
        Q1SDKWrapper.startTrack(7, 12, "area", 3, 1, 101);
        // The extra string step=2 arrives inside ExtInfo as the key step with the value 2.
        Q1SDKWrapper.startEvent("tutorial", "step=2");
        Q1SDKWrapper.userEvent(3, 101, "hero", 5, "u1", "quest", "id=9");
        Q1SDKWrapper.roleCreate(3, 101, "hero", 5, "u1");
        Q1SDKWrapper.roleLogin(3, 101, "hero", 5, "u1");
        Q1SDKWrapper.loginInfo(3, 101, "hero", 5, "u1", "device=pad");
        Q1SDKWrapper.levelUp(3, 101, "hero", 6, "u1");
        List<GameServer.Request> logs = logs(7);
        assertEquals("AppLog/AddAppStartLog", logs.get(0).cmd);
        // roleLogin and loginInfo both post the action login; subList(1, 7) skips the start log.
        assertEquals(Arrays.asList("tutorial", "quest", "create", "login", "login", "upgrade"),
                actions(logs.subList(1, 7)));
        assertEquals("2", ext(logs.get(1)).getString("step"));
        GameServer.Request quest = logs.get(2);
        // The quest post carries each userEvent argument in its own field (server 3, actor 101,
        // name hero, level 5, user u1), plus the id taken from its extra string.
        assertEquals(Arrays.asList("3", "101", "hero", "5", "u1", "9"), Arrays.asList(quest.get("ServerID"),
                quest.get("ActorID"), quest.get("ActorName"), quest.get("ActorLevel"), quest.get("User"),
                ext(quest).getString("id")));
        assertEquals("pad", ext(logs.get(5)).getString("device"));
        // levelUp's level 6 goes into ActorLevel.
        assertEquals("6", logs.get(6).get("ActorLevel"));
        assertSigned(logs);
    }

    @Test
    public void platformTrackCallsReachTheLogServerSigned() {
        Q1PlatformSDK.trackUpdateBegin("1.1");
        Q1PlatformSDK.trackUpdateEnd("1.1");
        Q1PlatformSDK.trackUpdateError("1.1");
        Q1PlatformSDK.trackStartEvent(new EventParams.Builder().action("splash").build());
        Q1PlatformSDK.trackUserLogin(role());
        Q1PlatformSDK.trackUserLoginError(role());
        Q1PlatformSDK.trackSelectServer(role());
        Q1PlatformSDK.trackCreateRole(role());
        Q1PlatformSDK.trackUserEvent(new EventParams.Builder().action("guide").build());
        Q1PlatformSDK.trackRoleLogin(role());
        Q1PlatformSDK.trackLevelUp(role());
        Q1PlatformSDK.trackPayBegin(role());
        Q1PlatformSDK.trackPayEnd(role());
        Q1PlatformSDK.trackPayCancel(role());
        Q1PlatformSDK.trackPayError(role());
        // Fifteen track calls give fifteen posts, in call order.
        List<GameServer.Request> logs = logs(15);
        assertEquals(Arrays.asList("updateBegin", "updateEnd", "updateError", "splash", "userLogin",
                "userLoginError", "selectServer", "create", "guide", "login", "upgrade", "payBegin", "payEnd",
                "payCancel", "payError"), actions(logs));
        // The last post, payError, carries the serverId 21 set in role().
        assertEquals("21", logs.get(14).get("ServerID"));
        assertSigned(logs);
    }

    @Test
    public void lifecyclePostsOnceEachAndTheStartCount() throws Exception {
        // The start count, read before the recreate.
        int starts = Q1SpUtils.getStartNum();
        controller.recreate();
        activity = controller.get();
        List<String> start = new ArrayList<>();
        // Start posts arrive asynchronously, so the list is rebuilt on every poll until onResume
        // shows up.
        await("the start posts", () -> {
            start.clear();
            start.addAll(actions(server.requests("AppLog/AddAppStartLog")));
            return start.contains("onResume");
        });
        // The old activity's onPause posts first, then the new activity's onCreate, openSDK and
        // onResume.
        assertEquals(Arrays.asList("onPause", "onCreate", "openSDK", "onResume"), start);
        GameServer.Request onCreate = server.requests("AppLog/AddAppStartLog").get(1);
        // The onCreate post reports the count read before the recreate, and the stored count then
        // rises by one; for example, 4 is posted and 5 is stored.
        assertEquals(String.valueOf(starts), ext(onCreate).getString("startNum"));
        assertEquals(starts + 1, Q1SpUtils.getStartNum());
        // Checks every request in this test, not only the AppLog ones.
        assertSigned(server.requests());
    }

    @Test
    public void onlineTimeIsPostedOnPauseAfterRoleLogin() throws Exception {
        // Clears the singleton's role-login flag, so the roleLogin below starts from a role that
        // is not logged in.
        Q1Sdk.sharedInstance().setRoleLogin(false);
        Q1SDKWrapper.roleLogin(3, 101, "hero", 5, "u1");
        Thread.sleep(3000);   // the counter thread adds 2 s a tick, every 2 s
        // Pausing posts onlineTime. By now at least one tick has run, so GameOnline is above zero.
        controller.pause();
        GameServer.Request online = post("onlineTime");
        assertEquals(1, online.code);
        assertEquals("101", online.get("ActorID"));
        assertTrue(online.toString(), ext(online).getInt("GameOnline") > 0);
        // Resumes the activity paused above.
        controller.resume();
    }

    @Test
    public void sdkLoginEventsFollowTheLogin() throws Exception {
        Q1SDKWrapper.guestLogin(activity);
        // The first guest login succeeds and posts sdkLogin with the user id.
        GameServer.Request ok = post("sdkLogin");
        assertEquals(Q1SdkOpenApi.currentUser().getUserId(), ok.get("User"));
        // The next MUserLogOnV2 answers code 5. The second guest login then posts sdkLoginError
        // with that code in ExtInfo.
        server.failNext("MUserLogOnV2", 5);
        Q1SDKWrapper.guestLogin(activity);
        GameServer.Request error = post("sdkLoginError");
        assertEquals("5", ext(error).getString("code"));
        assertSigned(Arrays.asList(ok, error));
    }

    @Test
    public void emptyActionsAreNotSentAndFailedPostsAreDropped() {
        // An empty action posts nothing, as the final list shows.
        Q1SDKWrapper.userEvent(3, 101, "hero", 5, "u1", "", "x=1");
        // The server answers the next login-log post with code 2.
        server.failNext("AppLog/AddAppLoginLog", 2);
        Q1SDKWrapper.userEvent(3, 101, "hero", 5, "u1", "refused", "");
        // The exact failure message is matched, carrying 200 and the action name.
        await("the refused post", () -> logged("上报失败, 200 , refused"));
        // With the server stopped, the post gets no answer and the log line carries -10. The
        // finally block restarts the server even if the wait fails.
        server.stop();
        try {
            Q1SDKWrapper.userEvent(3, 101, "hero", 5, "u1", "unanswered", "");
            await("the unanswered post", () -> logged("上报失败, -10 , unanswered"));
        } finally {
            server.start();
        }
        Q1SDKWrapper.userEvent(3, 101, "hero", 5, "u1", "after", "");
        // Only refused and after reached the server: the empty action was never sent, unanswered
        // was never received, and neither failed post was sent again.
        List<GameServer.Request> logs = logs(2);
        assertEquals(Arrays.asList("refused", "after"), actions(logs));
        assertEquals(2, logs.get(0).code);
        assertEquals(1, logs.get(1).code);
    }

    // ---- helpers ---------------------------------------------------------------------------

    /** Waits for the first post to the log server with this action. */
    private static GameServer.Request post(String action) {
        // Matches on the Action field, so start logs, which name their action in action, never
        // match.
        return request(r -> action.equals(r.get("Action")));
    }

    private static EventParams role() {
        // The role used by each platform track call; serverId 21 is asserted on the last post.
        return new EventParams.Builder().serverId(21).roleId("301").roleName("mage").roleLevel(9).userId("u2").build();
    }

    /** Waits for at least n posts to the log server and returns them in arrival order. */
    private static List<GameServer.Request> logs(int n) {
        List<GameServer.Request> logs = new ArrayList<>();
        await(n + " log posts", () -> {
            logs.clear();
            for (GameServer.Request r : server.requests()) {
                // Only AppLog requests count; login and other SDK requests on the same server are
                // skipped.
                if (r.cmd.startsWith("AppLog/")) logs.add(r);
            }
            // At least n, so posts beyond the first n are returned too, and callers index from the
            // front.
            return logs.size() >= n;
        });
        return logs;
    }

    private static List<String> actions(List<GameServer.Request> logs) {
        List<String> actions = new ArrayList<>();
        // Start logs name the action in the field action; the other logs use Action.
        for (GameServer.Request r : logs) actions.add(r.cmd.endsWith("StartLog") ? r.get("action") : r.get("Action"));
        return actions;
    }

    /** The server answers 1 only when the fields are there and the Sign matches the log key. */
    private static void assertSigned(List<GameServer.Request> requests) {
        // The request text is the failure message.
        for (GameServer.Request r : requests) assertEquals(r.toString(), 1, r.code);
    }

    private static JSONObject ext(GameServer.Request r) throws Exception {
        // ExtInfo holds a JSON object as text; parsing it lets tests read single keys.
        return new JSONObject(r.get("ExtInfo"));
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches the whole message exactly, not a substring.
            if (message.equals(item.msg)) return true;
        }
        return false;
    }
}
