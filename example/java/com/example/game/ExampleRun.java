package com.example.game;

import com.android.billingclient.api.BillingClient;
import com.q1.SdkTestBase;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.support.Q1SDKWrapper;

import org.junit.Test;

/**
 * Starts the example game under Robolectric against the game server stand-in (see README): the
 * start-up, a guest login and a Google Play purchase, printing what the game receives.
 */
public class ExampleRun extends SdkTestBase {

    @Test
    public void run() {
        // Printed first so the run shows which server and trial setting the start-up left in
        // ConfigUtils.
        GameActivity.print("config: ServiceURL=" + ConfigUtils.serviceURL() + " TryUserEnable=" + ConfigUtils.trialMode());
        Q1SDKWrapper.guestLogin(activity);
        // Waits for a non-empty user id, so the pay call below gets a logged-in user's id.
        await("the login", () -> !Q1SdkOpenApi.currentUser().getUserId().isEmpty());
        GameActivity.print("uuid=" + Q1SDKWrapper.uuid() + " visitor=" + Q1SDKWrapper.visitor());
        // The game's product as listed in the Play store (the billing stand-in answers unpaid).
        BillingClient.StandIn.addProduct("1001", BillingClient.SkuType.INAPP, 990000, "USD", "Gold");
        Q1SDKWrapper.pay(1, Q1SdkOpenApi.currentUser().getUserId(), "0.99", "coins*Gold*1001", "game-order-1", "sign", "role-1", "USD", activity);
        // print sets sLast, and both pay callbacks print a line starting with "pay ", so this
        // waits for either outcome.
        await("the purchase", () -> GameActivity.sLast.startsWith("pay "));
    }
}
