/*
 * Base class for payment managers: subclasses implement pay and queryPurchase. Shared helpers turn
 * the order item into an OrderInfo and build the developer payload map and its JSON. Activity
 * results and SKU detail queries do nothing unless a subclass overrides them.
 */
package com.q1.sdk.abroad.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.entity.OrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PayManager implements Resultable {
    /**
     * By default the callback is never called, so callers get no answer unless a subclass
     * overrides this.
     */
    public void querySkuDetailsById(String skuId, QueryDetailCallback callback) {
    }

    public abstract void pay(final PayParams payParams, String extra, final PaymentCallback callback);

    protected OrderInfo getOrderInfo(PayParams payParams) {
        // Split on literal asterisks and read from the end. For a*Gems*sku01 the goods id is sku01
        // and the goods name is Gems; fewer than two segments throws
        // ArrayIndexOutOfBoundsException.
        String[] orderInfo = payParams.orderItem.split("\\*");
        String goodsId = orderInfo[orderInfo.length - 1];
        String goodsName = orderInfo[orderInfo.length - 2];
        return new OrderInfo.Builder().goodsId(goodsId).goodsName(goodsName).type(payParams.type).build();
    }

    /**
     * Serializes the map in its iteration order, so a LinkedHashMap keeps the key order in the
     * JSON.
     */
    protected String getDeveloperPayload(Map<String, String> map) {
        return GsonUtils.toJson(map);
    }

    protected Map<String, String> wrapperDeveloperPayloadMap(String developPayLoad, String purchaseOrderId) {
        Map<String, String> developPayLoadMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(developPayLoad)) {
            // A non-empty payload must have at least three asterisk-separated parts, read as order
            // id, user id and actor id. purchaseOrderId is ignored in this branch.
            String[] developPayLoadParges = developPayLoad.split("\\*");
            developPayLoadMap.put("orderId", developPayLoadParges[0]);
            developPayLoadMap.put("userid", developPayLoadParges[1]);
            developPayLoadMap.put("actorid", developPayLoadParges[2]);
        } else {
            // With an empty payload the current account's user id and ReportSpUtils.id() are used,
            // together with the given purchase order id.
            developPayLoadMap.put("userid", AccountUtils.getUserId());
            developPayLoadMap.put("actorid", ReportSpUtils.id());
            developPayLoadMap.put("purchaseOrderId", purchaseOrderId);
        }
        LogUtils.d("developerPayLoad : " + developPayLoadMap.toString());
        return developPayLoadMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing by default; subclasses may override
    }

    public abstract void queryPurchase();
}
