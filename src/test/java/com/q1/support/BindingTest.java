/*
 * Tests binding a logged-in guest to a third-party account, through Q1SDKWrapper.userBind and
 * through the Q1PlatformSDK.binding dialog. Each test logs in, starts a bind, answers the sign-in
 * screen the SDK opens, then checks the MGJUserBindMuti request the server received and the
 * results the game callback collected in got. The last test adds the force-binding path. There, an
 * account already owned by another user is reported as bound unless force binding is on. With it
 * on, two dialogs and a verification code lead to a replacing bind.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.device.iap.PurchasingService;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.huawei.hms.iap.Iap;
import com.q1.SdkTestBase;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.ui.ForceBindingConfirmDialog;
import com.q1.sdk.abroad.ui.ForceBindingHintDialog;
import com.q1.sdk.abroad.ui.VisitorLoginHintDialog;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.IQ1BindingCallback;
import com.q1.sdk.callback.IQ1SdkLoginCallback;
import com.q1.sdk.callback.Q1UserInfo;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BindingTest extends SdkTestBase {
    /**
     * Callbacks add entries while await polls the list; a copy-on-write list allows that without a
     * ConcurrentModificationException.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * Records each result as text, so a test can compare the whole sequence at once.
     */
    private final IQ1BindingCallback game = new IQ1BindingCallback() {
        public void onSuccess(Q1UserInfo user) {
            got.add("success " + user.getUserId());
        }

        public void hasBound() {
            got.add("bound");
        }

        public void onError(String msg) {
            got.add("error " + msg);
        }
    };

    @Before
    public void freshAccounts() {
        // Resets each provider's StandIn state, so every test starts signed out.
        GoogleSignIn.StandIn.reset();
        CallbackManager.StandIn.reset();
        Iap.StandIn.reset();
        PurchasingService.StandIn.reset();
        // Turns force binding off and removes any registered binding callback; the tests that need
        // either set it themselves.
        Q1Sdk.sharedInstance().getConfig().setCanForceBinding(false);
        CallbackMgr.registerBindingCallback(null);
    }

    /** Logs in through the wrapper as the device's guest or with Google; returns the user id. */
    private String login(boolean guest) {
        // A one-element array lets the anonymous callback write the result. An error becomes
        // "error <code>", which never equals a user id.
        String[] user = new String[1];
        IQ1SdkLoginCallback cb = new IQ1SdkLoginCallback() {
            public void onLogin(Q1UserInfo info) {
                user[0] = String.valueOf(info.getUserId());
            }

            public void onError(int code, String message) {
                user[0] = "error " + code;
            }
        };
        if (guest) {
            Q1SDKWrapper.guestLogin(cb);
        } else {
            Q1SDKWrapper.googleLogin(cb);
            // Google login opens a sign-in screen with request code 9001, which must be answered;
            // guest login needs no screen.
            signIn(9001);
        }
        await("login", () -> user[0] != null);
        return user[0];
    }

    /** Answers the sign-in screen the SDK started with this request code. */
    private void signIn(int requestCode) {
        // Runs pending main-looper work so the SDK has started the screen before it is read.
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Hands back the intent the SDK started, with RESULT_OK.
        Q1SDKWrapper.onActivityResult(requestCode, Activity.RESULT_OK, started.intent);
    }

    /** Waits until the game got n results; returns the last binding request the server answered. */
    private GameServer.Request answered(int n) {
        await("the game's result " + n, () -> got.size() >= n);
        // The last request, so a later bind in the same test is the one checked.
        List<GameServer.Request> all = server.requests("MGJUserBindMuti");
        return all.get(all.size() - 1);
    }

    @Test
    public void userBindBindsTheSignedInAccountToTheSession() {
        String user = login(true);
        String session = Q1SdkOpenApi.currentUser().getSession();
        // Platform 3 opens the sign-in with request code 8888, and the bind is sent as UserType 8.
        Q1SDKWrapper.userBind(3, game);
        signIn(8888);
        GameServer.Request r = answered(1);
        assertEquals("8", r.get("UserType"));
        // The bind carries the guest's session as LoginToken and no IsReplace. The server then
        // maps the type-8 OpenID to the guest's user id.
        assertEquals(session, r.get("LoginToken"));
        assertNull(r.get("IsReplace"));
        assertEquals(user, server.userOfAccount("8", r.get("OpenID")));
        assertEquals(List.of("success " + user), got);
    }

    @Test
    public void bindingDialogBindsWithFacebook() {
        String user = login(true);
        CallbackMgr.registerBindingCallback(game);
        // binding() shows the visitor hint dialog and reports to the callback registered above.
        Q1PlatformSDK.binding();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VisitorLoginHintDialog);
        dialog.findViewById(R.id.iv_facebook).performClick();
        // The Facebook button opens the sign-in with request code 0xface; the bind goes out as
        // UserType 1.
        signIn(0xface);
        GameServer.Request r = answered(1);
        assertEquals("1", r.get("UserType"));
        assertEquals(user, server.userOfAccount("1", r.get("OpenID")));
        assertEquals(List.of("success " + user), got);
    }

    @Test
    public void bindingFailuresReachTheGame() {
        login(true);
        // The server refuses the next bind with code 3. Platform 4 needs no sign-in screen, so the
        // request goes out at once, as UserType 9.
        server.failNext("MGJUserBindMuti", 3);
        Q1SDKWrapper.userBind(4, game);
        assertEquals("9", answered(1).get("UserType"));
        // A failed platform sign-in reports the general failure text. idle lets that callback run,
        // since nothing is awaited here.
        PurchasingService.StandIn.loginResult = PurchasingService.StandIn.LOGIN_ERROR;
        Q1SDKWrapper.userBind(4, game);
        idle();
        // Code 3 is reported with its own message, binding_response_3.
        assertEquals(List.of("error " + activity.getString(R.string.binding_response_3),
                "error " + activity.getString(R.string.binding_response_failure)), got);
    }

    @Test
    public void anAccountOfAnotherUserIsBoundOnlyByForce() {
        // The Google login ties the signed-in Google account to its own user; the guest login then
        // makes a second, different user.
        String owner = login(false);
        String user = login(true);
        assertNotEquals(owner, user);
        // With force binding off, binding that same Google account to the guest is refused with
        // code 6, and the game gets hasBound.
        Q1SDKWrapper.userBind(0, game);
        signIn(9001);
        assertEquals(6, answered(1).code);
        assertEquals(List.of("bound"), got);

        // With force binding on, the same refusal opens the hint dialog instead.
        Q1Sdk.sharedInstance().getConfig().setCanForceBinding(true);
        Q1SDKWrapper.userBind(0, game);
        signIn(9001);
        await("the hint", () -> ShadowDialog.getLatestDialog() instanceof ForceBindingHintDialog);
        assertEquals(6, server.requests("MGJUserBindMuti").get(1).code);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ForceBindingConfirmDialog);
        // The dialog shows the code to type in; the EditText is the first child of
        // view_verification_code.
        String code = ((TextView) confirm.findViewById(R.id.tv_verification_code)).getText().toString();
        EditText input = (EditText) ((ViewGroup) confirm.findViewById(R.id.view_verification_code)).getChildAt(0);
        // Any value but the shown code: 1001 if the code is 1000, else 1000. Setting the text
        // alone triggers the check, with no button press.
        input.setText(code.equals("1000") ? "1001" : "1000");
        idle();
        assertEquals(activity.getString(R.string.hint_invalid_verify_code), ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isShowing());
        // The right code sends a third bind with IsReplace 1, which moves the Google account to
        // the guest.
        input.setText(code);
        GameServer.Request r = answered(2);
        assertEquals("1", r.get("IsReplace"));
        assertEquals(user, server.userOfAccount("2", r.get("OpenID")));
        assertEquals(List.of("bound", "success " + user), got);
        // Three binds in all: the refusal without force, the refusal that opened the hint, and the
        // replacing bind.
        assertEquals(3, server.requests("MGJUserBindMuti").size());
    }
}
