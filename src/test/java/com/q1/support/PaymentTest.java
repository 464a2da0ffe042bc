/*
 * Tests each store's payment path end to end against the game server double: a first attempt that
 * the store leaves unpaid, a paid attempt whose purchase stays owned, and its confirmation with
 * the server followed by a consume or fulfilment. The @Before method resets every store's
 * controls, logs in as a guest and registers one pay callback, which feeds a queue that result()
 * drains in arrival order. Helpers build the same order (server 1, product 1001, "0.99" USD) for
 * the wrapper entry and the PayParams entry, and they read back the MOrderAdd request and the
 * store screen the SDK started.
 */
package com.q1.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.android.billingclient.api.BillingClient;
import com.huawei.hms.iap.Iap;
import com.onestore.extern.iap.IInAppPurchaseService.StandInService;
import com.q1.SdkTestBase;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.callback.CallbackMgr;
import com.q1.sdk.callback.IQ1SdkPayCallback;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentTest extends SdkTestBase {

    /**
     * Thread-safe because the pay callback appends while result() polls and removes; both callback
     * methods write the same "code message" form, so a test sees successes and errors alike.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final IQ1SdkPayCallback callback = new IQ1SdkPayCallback() {
        @Override
        public void onResponse(int code, String message) {
            results.add(code + " " + message);
        }

        @Override
        public void onErrorResponse(int code, String message) {
            results.add(code + " " + message);
        }
    };

    @Before
    public void loginAndReset() {
        // Every store's state is cleared before each test so owned or consumed purchases and paid
        // flags from one test never reach the next.
        BillingClient.StandIn.reset();
        Iap.StandIn.reset();
        PurchasingService.StandIn.reset();
        StandInService.reset();
        Q1SDKWrapper.guestLogin(activity);
        await("the login", () -> !Q1SdkOpenApi.currentUser().getUserId().isEmpty());
        CallbackMgr.registerPayCallback(callback);
        // Product 1001 with 990000 price micros matches the "coins*Gold*1001" order item used by
        // wrapperPay and params(), so Google Play can find the goods.
        BillingClient.StandIn.addProduct("1001", BillingClient.SkuType.INAPP, 990000, "USD", "Gold");
    }

    @Test
    public void googlePlayPaysAndConfirmsAtTheNextStart() {
        // Without payNext the store does not pay, so this first attempt still creates an order but
        // ends with the cancel string.
        wrapperPay("sign");
        order("googleplay");
        assertEquals("1003 " + Q1SDKWrapper.getString("google_pay_cancel"), result());

        BillingClient.StandIn.payNext();
        wrapperPay("sign");
        String orderId = order("googleplay");
        assertEquals("1001 " + Q1SDKWrapper.getString("google_pay_success"), result());
        // The successful purchase is still owned here because consuming waits for the server's
        // confirmation.
        assertEquals(1, BillingClient.StandIn.owned().size());

        Q1SDKWrapper.init(activity); // the next start connects and confirms what is still owned
        GameServer.Request confirm = next("GooglePlay/PayOrderConfirm");
        assertEquals(1, confirm.code);
        // The confirm's ext must carry the order id the server returned from MOrderAdd, which ties
        // the confirmation to that order.
        assertTrue(confirm.get("ext"), confirm.get("ext").contains("\"orderId\":\"" + orderId + "\""));
        await("the consume", () -> BillingClient.StandIn.consumed().size() == 1);
        GameServer.Request check = request(r -> "payCheckOk".equals(r.get("Action"))); // job 18
        assertEquals(1, check.code);
        assertEquals(Q1SdkOpenApi.currentUser().getUserId(), check.get("User"));
    }

    @Test
    public void huaweiPaysAndConfirmsTheOwnedPurchase() {
        Q1SdkOpenApi.hwPay(params());
        order("huawei");
        // The intent the SDK started is handed back as the result data, in the way a game activity
        // forwards its activity results.
        Q1SDKWrapper.onActivityResult(6666, Activity.RESULT_OK, screen(6666));
        assertEquals("1003 payment cancelled (stand-in: not paid)", result());

        Iap.StandIn.paid = true;
        Q1SdkOpenApi.hwPay(params());
        order("huawei");
        Q1SDKWrapper.onActivityResult(6666, Activity.RESULT_OK, screen(6666));
        assertEquals("1001 " + Q1SDKWrapper.getString("str_pay_success"), result());
        assertEquals(1, Iap.StandIn.owned.size());

        // A new pay call finds the owned purchase first, so the confirm request comes before any
        // new order.
        Q1SdkOpenApi.hwPay(params()); // already owned: queryPurchase confirms and consumes it
        GameServer.Request confirm = next("HuaWei/PayOrderConfirm");
        assertEquals(1, confirm.code);
        assertEquals("huawei", confirm.get("ext"));
        await("the consume", () -> Iap.StandIn.consumedTokens.size() == 1 && Iap.StandIn.owned.isEmpty());
    }

    @Test
    public void amazonPaysConfirmsAndFulfils() {
        Q1SdkOpenApi.amazonPay(params());
        order("amazon");
        assertEquals("3000 " + Q1SDKWrapper.getString("amazon_pay_cancel"), result());

        PurchasingService.StandIn.paid = true;
        Q1SdkOpenApi.amazonPay(params());
        String orderId = order("amazon");
        // The Amazon success message is empty, so only the code and the trailing space remain.
        assertEquals("1001 ", result());
        GameServer.Request confirm = next("Amazon/PayOrderConfirm");
        assertEquals(1, confirm.code);
        assertTrue(confirm.get("ext"), confirm.get("ext").contains(orderId));
        // Fulfilment is keyed by the receiptId that the confirm request sent.
        await("the fulfilment", () -> PurchasingService.StandIn.fulfillments.get(confirm.get("receiptId")) == FulfillmentResult.FULFILLED);
    }

    @Test
    public void oneStorePaysThroughTheActivityResultAndConfirmsAtTheNextStart() {
        // The service is bound before init so that init's connection reaches it; idle() then lets
        // that connection settle before paying.
        StandInService.bindUnderRobolectric(activity);
        Q1SDKWrapper.init(activity); // pay type 1, as the wrapper starts it
        idle();
        Q1SdkOpenApi.oneStorePay(params());
        order("onestore");
        Q1SDKWrapper.onActivityResult(0x400, Activity.RESULT_OK, screen(0x400));
        assertEquals("1003 user canceled", result());

        StandInService.paid = true;
        Q1SdkOpenApi.oneStorePay(params());
        order("onestore");
        Q1SDKWrapper.onActivityResult(0x400, Activity.RESULT_OK, screen(0x400));
        // The success text is whatever message the OneStore service returns.
        assertEquals("1001 결제 완료", result());
        assertEquals(1, StandInService.owned.size());

        Q1SDKWrapper.init(activity); // the next start connects and confirms what is still owned
        GameServer.Request confirm = next("OneStore/PayOrderConfirm");
        assertEquals(1, confirm.code);
        await("the consume", () -> StandInService.consumed.size() == 1 && StandInService.owned.isEmpty());
    }

    @Test
    public void queryGoogleProductInfoGivesTheDetailsOrAFailure() throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        QueryDetailCallback detail = new QueryDetailCallback() {
            @Override
            public void success(String result) {
                got.add(result);
            }

            @Override
            public void failed(int code) {
                got.add("failed " + code);
            }
        };
        Q1SdkOpenApi.queryGoogleProductInfoById("1001", detail);
        Q1SdkOpenApi.queryGoogleProductInfoById("2002", detail);
        await("both answers", () -> got.size() == 2);
        // The first answer is taken to be product 1001's, which relies on the answers arriving in
        // call order; the unknown product 2002 yields FEATURE_NOT_SUPPORTED.
        JSONObject json = new JSONObject(got.get(0));
        assertEquals("1001", json.getString("productId"));
        assertEquals(990000, json.getLong("price_amount_micros"));
        assertEquals("failed " + BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, got.get(1));
    }

    @Test
    public void errorPaths() {
        wrapperPay(""); // invalid PayParams: no order, a failure at once
        assertEquals("2001 " + Q1SDKWrapper.getString("order_response_error"), result());
        // The empty order sign is rejected before any server call, so no MOrderAdd request exists.
        assertTrue(server.requests("MOrderAdd").isEmpty());

        server.failNext("MOrderAdd", 4);
        wrapperPay("sign");
        // A server failure code of 4 selects the "order_response_4" string, so the message key
        // carries the server's code.
        assertEquals("2001 " + Q1SDKWrapper.getString("order_response_4"), result());

        PayParams unknown = params();
        unknown.orderItem = "coins*Gem*2002";
        Q1SdkOpenApi.googlePay(unknown);
        // Product 2002 was never added to the billing client, so the goods lookup fails with code
        // 11.
        assertEquals("11 " + Q1SDKWrapper.getString("google_pay_goods_not_exists"), result());
        // Without the "*" parts the order item has no goods name.
        unknown.orderItem = "1001"; // no goods name: the store cannot start
        Q1SdkOpenApi.googlePay(unknown);
        assertEquals("2001 " + Q1SDKWrapper.getString("google_pay_error"), result());

        // A refused confirm: the purchase is fulfilled all the same.
        server.failNext("Amazon/PayOrderConfirm", 2);
        PurchasingService.StandIn.paid = true;
        Q1SdkOpenApi.amazonPay(params());
        assertEquals("1001 ", result());
        // The confirm request answers with code 2, yet the player already got the success result
        // above.
        assertEquals(2, next("Amazon/PayOrderConfirm").code);
        // The refused confirm is reported as a payCheckError whose ExtInfo carries the server's
        // msg.
        GameServer.Request check = request(r -> "payCheckError".equals(r.get("Action")));
        assertEquals(1, check.code);
        assertTrue(check.get("ExtInfo"), check.get("ExtInfo").contains("\"msg\""));
        await("the fulfilment", () -> PurchasingService.StandIn.fulfillments.size() == 1
                && PurchasingService.StandIn.unfulfilled.isEmpty());
    }

    private void wrapperPay(String orderSign) {
        // Arguments are positional and mirror params(): server 1, user, money, order item, game
        // order number, sign, role and currency.
        Q1SDKWrapper.pay(1, Q1SdkOpenApi.currentUser().getUserId(), "0.99", "coins*Gold*1001", "game-order-1",
                orderSign, "role-1", "USD", callback);
    }

    /**
     * A fresh object on each call, so a test that edits one order item leaves the others
     * untouched.
     */
    private PayParams params() {
        PayParams params = new PayParams();
        params.serverId = 1;
        params.userId = Q1SdkOpenApi.currentUser().getUserId();
        params.money = "0.99";
        params.orderItem = "coins*Gold*1001";
        params.orderNo = "game-order-1";
        params.orderSign = "sign";
        params.roleId = "role-1";
        params.currencyType = "USD";
        return params;
    }

    /** The next order the server made, for this store; its order id. */
    private String order(String bankcode) {
        GameServer.Request order = next("MOrderAdd");
        assertEquals(bankcode, order.get("bankcode"));
        // optString gives an empty string when the server response has no orderid.
        return order.responseJson().optString("orderid");
    }

    private GameServer.Request next(String cmd) {
        return request(r -> r.cmd.equals(cmd));
    }

    private String result() {
        await("the pay result", () -> !results.isEmpty());
        // Removing the head makes results strictly first-in first-out, so assertions must follow
        // the order of the callbacks.
        return results.remove(0);
    }

    /** The store's screen the SDK started for this request code. */
    private Intent screen(int requestCode) {
        // A one-element array lets the polling lambda keep the started activity it found.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await("the store screen", () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(requestCode, started[0].requestCode);
        return started[0].intent;
    }
}
