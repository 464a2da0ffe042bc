/*
 * Checks the platform-side services of the SDK: region and debug selection of server hosts and app
 * keys, runtime permission requests, the in-app web page, Facebook sharing results, identity
 * values read from the manifest and device, guest login state, string lookup and the Google Play
 * permission page. Robolectric shadows stand in for the system, and the helpers answer() and
 * shareEnds() play the game activity forwarding permission and activity results back into the SDK.
 * Each test records its callback outcomes in the shared got list and compares it as a whole; the
 * @Before and @After methods reset the share controls and the region so that no test affects
 * another.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.CallbackManager;
import com.q1.SdkTestBase;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.webview.WebActivity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PlatformTest extends SdkTestBase {
    private final List<String> got = new ArrayList<>();

    @Before
    public void resetStandIns() {
        CallbackManager.StandIn.reset();
    }

    @After
    public void backToDebug() {
        // Region 4 is restored after every test so a region or debug switch made in one test does
        // not change the hosts seen by later tests.
        Q1SDKWrapper.setRegion(4);
    }

    private static String hosts() {
        // Joining the login, start-log and order hosts with spaces lets one assertion check all
        // three.
        return Router.getHost(Router.Cmd.LOGIN) + " " + Router.getHost(Router.Cmd.LOG_START) + " "
                + Router.getHost(Router.Cmd.OrderAddUrl);
    }

    @Test
    public void regionChoosesTheHostsAndTheDebugKeys() {
        Q1SDKWrapper.setRegion(2);
        assertEquals("https://login-sa.vendor.example/mapi.asmx/ https://appdata-sa.vendor.example/api/ "
                + "https://p-m-sa.vendor.example/payment/", hosts());
        assertEquals("example-app-key", Q1SDKWrapper.appKey());
        // Environment 0 switches to another host set on its own, without a region change.
        Q1PlatformSDK.setEnvironment(0);
        assertEquals("https://login-hk.vendor.example/mapi.asmx/ https://appdata.vendor.example/api/ "
                + "https://pay-yy.vendor.example/payment/", hosts());
        // init rebuilds the hosts from region 2 stored earlier, undoing the environment switch
        // above.
        Q1SDKWrapper.init(activity); // init builds its config from the region stored before it
        assertTrue(hosts(), hosts().startsWith("https://login-sa."));
        Q1SDKWrapper.setRegion(1);
        assertEquals("https://login-ea.vendor.example/mapi.asmx/ https://appdata-ea.vendor.example/api/ "
                + "https://p-m-ea.vendor.example/payment/", hosts());
        // Debug mode overrides the region, giving plain-HTTP hosts on port 800 and the debug app
        // key.
        Q1SDKWrapper.setDebug(true);
        assertEquals("http://login.4g.vendor.example:800/mapi.asmx/ http://appdata.4g.vendor.example:800/api/ "
                + "http://pay.yy.4g.vendor.example:800/payment/", hosts());
        assertEquals(DEBUG_KEY, Q1SDKWrapper.appKey());
    }

    private PermissionCallback permissionCallback() {
        return new PermissionCallback() {
            public void onPermissionsGranted(List<String> perms) {
                got.add("granted " + perms);
            }

            public void onPermissionsDenied(List<String> perms) {
                got.add("denied " + perms);
            }

            public void onPermissionsPermanentlyDenied(List<String> perms) {
                got.add("permanently denied " + perms);
            }
        };
    }

    /** The platform answers the last request, and the game forwards the answer as it must. */
    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission gets the same answer, which is enough for tests that grant or
        // deny all of them.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void grantedPermissionReachesTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is denied first so hasPermission is false and the SDK really asks the
        // system.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(Q1SDKWrapper.hasPermission(Manifest.permission.CAMERA));
        Q1SDKWrapper.requestPermission("for photos", new String[]{Manifest.permission.CAMERA}, permissionCallback());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting before the answer is delivered keeps hasPermission true when checked
        // afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("[granted [android.permission.CAMERA]]", got.toString());
        assertTrue(Q1SDKWrapper.hasPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void deniedPermissionsAreToldApart() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Only RECORD_AUDIO should show a rationale, so it is reported as denied while CAMERA,
        // with no rationale, counts as permanently denied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        Q1PlatformSDK.requestPermissions("for chat", new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, permissionCallback());
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("[permanently denied [android.permission.CAMERA], denied [android.permission.RECORD_AUDIO]]", got.toString());
    }

    @Test
    public void openUrlShowsTheWebPage() {
        Q1SDKWrapper.openUrl("https://example.test/notice");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a real WebActivity so its layout and loaded page can
        // be inspected.
        Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The web view is taken as the last child of the activity's root view.
        WebView view = (WebView) root.getChildAt(root.getChildCount() - 1);
        assertEquals("https://example.test/notice", shadowOf(view).getLastLoadedUrl());
    }

    private ShareCallback shareCallback() {
        return new ShareCallback() {
            public void onSuccess() {
                got.add("success");
            }

            public void onCancel() {
                got.add("cancel");
            }

            public void onFailed(String msg) {
                got.add("failed " + msg);
            }
        };
    }

    /** The share screen ends with resultCode; the game forwards the result. */
    private void shareEnds(int resultCode) {
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, share.requestCode);
        // The started intent is passed back as the result data, as the game activity would forward
        // it.
        shadowOf(activity).receiveResult(share.intent, resultCode, share.intent);
    }

    @Test
    public void sharingReportsSuccessCancelAndFailure() throws Exception {
        Q1SdkOpenApi.facebookShareUrL("https://example.test/share", shareCallback());
        shareEnds(Activity.RESULT_OK);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Q1SdkOpenApi.facebookShareImage(bitmap, shareCallback());
        shareEnds(Activity.RESULT_CANCELED);
        // The bitmap is written as a PNG into the cache directory so the path-based share has a
        // real file.
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Q1SdkOpenApi.facebookShareImage(file.getPath(), shareCallback());
        // The failure is armed for the next share result, so the third share reports it even
        // though the screen ends with RESULT_OK.
        CallbackManager.StandIn.failNext("no network");
        shareEnds(Activity.RESULT_OK);
        assertEquals("[success, cancel, failed no network]", got.toString());
    }

    @Test
    public void identityComesFromTheManifestAndTheDevice() {
        assertEquals("1001", Q1SDKWrapper.appId()); // appKey: in the region test
        assertEquals(7, Q1SDKWrapper.pid());
        assertEquals("radid-example", Q1SDKWrapper.radid());
        assertEquals("rsid-example", Q1SDKWrapper.rsid());
        // The phone-state permission is granted before the device id is set, so the SDK can read
        // the id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals("af2d48f2495881aed1737bb21017f9b6", Q1SDKWrapper.imeiMD5());
        assertFalse(Q1SDKWrapper.isEmulator());
        // Overriding this system property alone turns the emulator check from false to true.
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertTrue(Q1SDKWrapper.isEmulator());
    }

    @Test
    public void userStateFollowsTheLogin() {
        // No login has run yet in this test, so the user is not a visitor.
        assertFalse(Q1SDKWrapper.visitor());
        Q1SDKWrapper.guestLogin(activity);
        GameServer.Request login = request(r -> r.cmd.equals("MUserLogOnV2"));
        await("the guest login", () -> !Q1SdkOpenApi.currentUser().getUserId().isEmpty());
        assertTrue(Q1SDKWrapper.visitor());
        assertTrue(Q1SDKWrapper.isIdAuth());
        assertEquals(login.responseJson().optString("user"), Q1SdkOpenApi.currentUser().getUserId());
        assertEquals(login.responseJson().optString("session"), Q1SdkOpenApi.currentUser().getSession());
        // The UUID the SDK reports must be the one sent in the login request.
        assertEquals(Q1SDKWrapper.uuid(), login.get("UUID"));
    }

    @Test
    public void getStringReadsTheAppStrings() {
        assertEquals("Play as guest", Q1SDKWrapper.getString("str_guest_login"));
        assertThrows(Resources.NotFoundException.class, () -> Q1SDKWrapper.getString("no_such_string"));
    }

    @Test
    public void googlePermissionPageOpensThePlayStoreOrTellsItIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        Q1SdkOpenApi.openGooglePermissionPage();
        // idle() lets the toast be posted before it is read.
        idle();
        assertEquals("Maybe you don't have Google Play installed on your device", ShadowToast.getTextOfLatestToast());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the Play Store package is present, the call opens its app-details settings page
        // instead of showing the toast.
        shadowOf(app.getPackageManager()).installPackage(store);
        Q1SdkOpenApi.openGooglePermissionPage();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", page.getAction());
        assertEquals("package:com.android.vending", page.getDataString());
    }
}
