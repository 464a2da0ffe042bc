/*
 * Tests the login paths of the wrapper and Q1SdkOpenApi: the entry dialogs, guest login, Google,
 * Facebook, Huawei and Amazon sign-ins, auto-login on a refreshed session, logout and cache
 * clearing, and failures from the server, the network and each sign-in. The game callback appends
 * each result to got and keeps the last user. next reads those results in order through the seen
 * cursor, and answer completes the sign-in activity the SDK started. served ties a server login
 * request to the user and session the game received and AccountUtils stored. reset clears the
 * provider sign-ins and any open SDK view before each test.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.huawei.hms.iap.Iap;
import com.q1.SdkTestBase;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.ui.AutoLoginDialog;
import com.q1.sdk.abroad.ui.EntryDialog;
import com.q1.sdk.abroad.ui.KoreaEntryDialog;
import com.q1.sdk.abroad.ui.VisitorLoginHintDialog;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;
import com.q1.sdk.abroad.webview.WebActivity;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.Q1UserInfo;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends SdkTestBase {

    /** What the game receives. */
    private final List<String> got = new ArrayList<>();
    /**
     * Set on each successful login; served reads its session.
     */
    private Q1UserInfo user;
    private final IQ1SdkLoginCallback game = new IQ1SdkLoginCallback() {
        @Override
        public void onLogin(Q1UserInfo info) {
            user = info;
            got.add("login " + info.getUserId());
        }

        @Override
        public void onError(int code, String message) {
            got.add("error " + code + " " + message);
        }
    };

    @Before
    public void reset() {
        GoogleSignIn.StandIn.reset();
        CallbackManager.StandIn.reset();
        Iap.StandIn.reset();
        PurchasingService.StandIn.reset();
        ViewManagerUtils.close();
        idle();
    }

    /**
     * How many entries of got next has returned; results are consumed strictly in order.
     */
    private int seen;

    private String next() {
        // Waits for an entry not yet read, then advances the cursor.
        await("the game's result", () -> got.size() > seen);
        return got.get(seen++);
    }

    private String answer(int requestCode, int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Only a successful result passes the started intent back; other result codes pass null.
        Q1SDKWrapper.onActivityResult(requestCode, resultCode, resultCode == Activity.RESULT_OK ? started.intent : null);
        return next();
    }

    private Dialog dialog(Class<?> type) {
        // The newest dialog must be of that type and still showing; an older, closed dialog of the
        // same type does not count.
        await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The login reached the server as cmd, and the game got the user the server answered. */
    private GameServer.Request served(String cmd, String result) {
        // Waits up to 10000 for the request; serverAndNetworkFailures shows a timed-out wait
        // returns null.
        GameServer.Request r = server.await(cmd, 10000);
        String id = r.responseJson().optString("user");
        // result is the game's entry; for example, "login 123" when the server answered user 123.
        assertEquals("login " + id, result);
        assertEquals(r.responseJson().optString("session"), user.getSession());
        assertEquals(id, AccountUtils.getUserId());
        return r;
    }

    @Test
    public void loginOpensTheEntryDialogAndItsGuestButtonLogsIn() {
        Q1SDKWrapper.login(game);
        Dialog entry = dialog(EntryDialog.class);
        entry.findViewById(R.id.tv_tos).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The terms link opens WebActivity on the protocol page for game 1001.
        assertTrue(web.getStringExtra("url").endsWith("/protocol.html?GameID=1001"));

        // The config asks to remind a visitor to bind: the hint outlives the closing of the entry.
        SpUtils.putInt("GJ_TryUserBindTip", 1);
        entry.findViewById(R.id.ll_guest_login).performClick();
        served("MUserLogOnV2", next());
        assertEquals(7, user.getPid());
        dialog(VisitorLoginHintDialog.class);
        assertFalse(entry.isShowing());
        // The latest login platform is 3 after a guest login; the other tests find 1 for Google, 2
        // for Facebook, 4 for Huawei and 5 for Amazon.
        assertEquals(3, Q1SdkOpenApi.getLatestLoginPlatform());
    }

    @Test
    public void koreaEntryAndClosingTheEntryDialog() {
        // Login type 2 shows the Korea entry dialog, whose Google button starts the sign-in with
        // request code 9001; that sign-in is left unanswered.
        Q1Sdk.sharedInstance().getConfig().setLoginType(2);
        Q1SDKWrapper.login(game);
        dialog(KoreaEntryDialog.class).findViewById(R.id.ll_google_login).performClick();
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Type 1 gives the usual entry dialog, and closing it reports 2002 Login cancelled to the
        // game.
        Q1Sdk.sharedInstance().getConfig().setLoginType(1);
        Q1SDKWrapper.login(game);
        Dialog entry = dialog(EntryDialog.class);
        entry.findViewById(R.id.iv_close).performClick();
        assertEquals("error 2002 Login cancelled", next());
        // The dialog closes on a later main-looper turn, hence idle before checking.
        idle();
        assertFalse(entry.isShowing());
    }

    @Test
    public void aRefreshedSessionLogsInThroughTheAutoLoginDialog() {
        // The guest login stores a session for the next login to refresh.
        Q1SDKWrapper.guestLogin(game);
        String first = next();
        // The first refresh is refused with code 3, so login falls back to the entry dialog. The
        // next login still tries a refresh, so the stored session survived the refusal.
        server.failNext("MRefreshToken", 3);
        Q1SDKWrapper.login(game);
        dialog(EntryDialog.class);
        // Drops earlier requests so that index 0 is this login's refresh.
        server.clearRequests();
        Q1SDKWrapper.login(game);
        await("the refresh", () -> !server.requests("MRefreshToken").isEmpty());
        GameServer.Request refresh = server.requests("MRefreshToken").get(0);
        assertEquals(1, refresh.code);
        Dialog auto = dialog(AutoLoginDialog.class);
        // The auto-login dialog finishes on the main looper after a delay; 4 s of looper time lets
        // it complete and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(first, next());
        // The game's session is the token from the refresh answer, and the user is the same as in
        // the first login.
        assertEquals(refresh.responseJson().optString("token"), user.getSession());
        assertFalse(auto.isShowing());

        Q1SDKWrapper.login(game);
        // The switch button abandons the auto-login: the entry dialog shows and the stored session
        // becomes empty.
        dialog(AutoLoginDialog.class).findViewById(R.id.btn_switch).performClick();
        dialog(EntryDialog.class);
        assertEquals("", AccountUtils.getSession());
    }

    @Test
    public void googleLogin() {
        Q1SDKWrapper.googleLogin(game);
        GameServer.Request r = served("MGJUserLogOn", answer(9001, Activity.RESULT_OK));
        // Google logs in through MGJUserLogOn with UserType 2, the client id as APPID and the
        // account id as OpenID.
        assertEquals("2", r.get("UserType"));
        assertEquals("example-client.apps.googleusercontent.com", r.get("APPID"));
        assertEquals(GoogleSignIn.StandIn.signedInAccount().getId(), r.get("OpenID"));
        assertEquals(1, Q1SdkOpenApi.getLatestLoginPlatform());
    }

    @Test
    public void facebookLogin() {
        Q1SDKWrapper.facebookLogin(game);
        GameServer.Request r = served("MGJUserLogOn", answer(0xface, Activity.RESULT_OK));
        assertEquals("1", r.get("UserType"));
        assertEquals("1234567890123456", r.get("APPID"));
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), r.get("Token"));
        assertEquals(2, Q1SdkOpenApi.getLatestLoginPlatform());
    }

    @Test
    public void huaweiLogin() {
        // loginWithPlatform takes no callback, so the game callback is registered first; platform
        // 4 opens the sign-in with request code 8888.
        CallbackMgr.registerLoginCallback(game);
        Q1SdkOpenApi.loginWithPlatform(4);
        GameServer.Request r = served("MGJUserLogOn", answer(8888, Activity.RESULT_OK));
        assertEquals("8", r.get("UserType"));
        assertEquals("huawei", r.get("APPID"));
        assertEquals(Iap.StandIn.signedIn.getOpenId(), r.get("OpenID"));
        assertEquals(4, Q1SdkOpenApi.getLatestLoginPlatform());
    }

    @Test
    public void amazonLogin() {
        Q1SDKWrapper.amazonLogin(game);
        // Amazon opens no screen, so the result is read without answer.
        GameServer.Request r = served("MGJUserLogOn", next());
        assertEquals("9", r.get("UserType"));
        assertEquals("amazon", r.get("APPID"));
        assertEquals(PurchasingService.StandIn.signedInUserId, r.get("OpenID"));
        assertEquals(5, Q1SdkOpenApi.getLatestLoginPlatform());
    }

    /**
     * Leaves every provider signed in, so the clearing calls below can be checked provider by
     * provider.
     */
    private void signInEverywhere() {
        Q1SDKWrapper.googleLogin(game);
        answer(9001, Activity.RESULT_OK);
        Q1SDKWrapper.facebookLogin(game);
        answer(0xface, Activity.RESULT_OK);
        Q1SDKWrapper.hwLogin(game);
        answer(8888, Activity.RESULT_OK);
        Q1SDKWrapper.amazonLogin(game);
        next();
        assertFalse(got.toString(), got.toString().contains("error"));
    }

    private void assertSignedOut() {
        assertNull(GoogleSignIn.StandIn.signedInAccount());
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(Iap.StandIn.signedIn);
        assertNull(PurchasingService.StandIn.signedInUserId);
    }

    @Test
    public void logoutAndClearingTheSignIns() {
        signInEverywhere();
        // clearCache(2) signs out Google only; Facebook stays signed in.
        Q1SdkOpenApi.clearCache(2);
        assertNull(GoogleSignIn.StandIn.signedInAccount());
        assertNotNull(AccessToken.getCurrentAccessToken());
        // The wrapper's clearCache signs out every provider yet keeps the SDK session.
        Q1SDKWrapper.clearCache();
        assertSignedOut();
        assertFalse(AccountUtils.getSession().isEmpty());

        signInEverywhere();
        // logout also empties the stored session and user id, so the next login shows the entry
        // dialog instead of logging in by itself.
        Q1SDKWrapper.logout();
        assertSignedOut();
        assertEquals("", AccountUtils.getSession());
        assertEquals("", AccountUtils.getUserId());
        Q1SDKWrapper.login(game);
        dialog(EntryDialog.class);
    }

    @Test
    public void latestSession() {
        List<String> session = new ArrayList<>();
        SessionCallback callback = new SessionCallback() {
            @Override
            public void success(String token) {
                session.add(token);
            }

            @Override
            public void failure(int code, String msg) {
                session.add(code + " " + msg);
            }
        };
        Q1SDKWrapper.getLatestSession(callback);
        // With no login yet, the failure comes at once, with code -11 and an empty message, so it
        // is read without waiting.
        assertEquals("-11 ", session.get(0));
        Q1SDKWrapper.guestLogin(game);
        String login = next();
        Q1SDKWrapper.getLatestSession(callback);
        // After a login the session arrives asynchronously; on the server it maps to the logged-in
        // user, and it equals the stored session.
        await("the session", () -> session.size() > 1);
        assertEquals(login, "login " + server.userOfSession(session.get(1)));
        assertEquals(session.get(1), AccountUtils.getSession());
    }

    @Test
    public void serverAndNetworkFailures() {
        // Each server refusal passes its code to the game with the message Login failed (error n),
        // and no session is stored.
        server.failNext("MUserLogOnV2", 2);
        Q1SDKWrapper.guestLogin(game);
        assertEquals("error 2 Login failed (error 2)", next());
        server.failNext("MGJUserLogOn", 3);
        Q1SDKWrapper.amazonLogin(game);
        assertEquals("error 3 Login failed (error 3)", next());
        assertEquals("", AccountUtils.getSession());

        // getActiveNetworkInfo needs ACCESS_NETWORK_STATE. With that granted and no active
        // network, the SDK sees no connection.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) activity.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.clearRequests();
        Q1SDKWrapper.guestLogin(game);
        idle();
        assertEquals(activity.getString(R.string.hint_network_unconnected), ShadowToast.getTextOfLatestToast());
        // Offline, the SDK shows the toast and sends no login within 1000. got stays at the two
        // earlier errors, so the game gets no result.
        assertNull(server.await("MUserLogOnV2", 1000));
        idle();
        assertEquals(2, got.size());
        // Closes any loading view still open after the offline attempt.
        ViewManagerUtils.dismissLoading();
    }

    @Test
    public void signInCancelsAndFailures() {
        Q1SDKWrapper.googleLogin(game);
        // A cancel from the Google screen gives 2002 Login cancelled.
        assertEquals("error 2002 Login cancelled", answer(9001, Activity.RESULT_CANCELED));
        // A Google sign-in failing with 7 is reported with code 7 and the
        // google_response_network_error text.
        GoogleSignIn.StandIn.failNextSignIn(7);
        Q1SDKWrapper.googleLogin(game);
        assertEquals("error 7 " + activity.getString(R.string.google_response_network_error), answer(9001, Activity.RESULT_OK));
        Q1SDKWrapper.facebookLogin(game);
        assertEquals("error 2002 Login cancelled", answer(0xface, Activity.RESULT_CANCELED));
        // A Facebook failure gives 1002 Facebook login failed; a Huawei cancel gives 2012, not
        // 2002.
        CallbackManager.StandIn.failNext(null);
        Q1SDKWrapper.facebookLogin(game);
        assertEquals("error 1002 Facebook login failed", answer(0xface, Activity.RESULT_OK));
        Q1SDKWrapper.hwLogin(game);
        assertEquals("error 2012 Huawei sign-in failed", answer(8888, Activity.RESULT_CANCELED));
        // An Amazon login error gives 1002 with an empty message; after all of these no session is
        // stored.
        PurchasingService.StandIn.loginResult = PurchasingService.StandIn.LOGIN_ERROR;
        Q1SDKWrapper.amazonLogin(game);
        assertEquals("error 1002 ", next());
        assertEquals("", AccountUtils.getSession());
    }
}
