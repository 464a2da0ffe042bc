// Stand-in for Play Billing's SkuDetails: a product a test made known (BillingClient.StandIn),
// backed by its JSON like the real class.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;
    private final String packageName;

    SkuDetails(JSONObject json, String packageName) {
        this.json = json;
        this.packageName = packageName;
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** The package name (an obfuscated internal method of the real library). */
    public String zza() {
        return packageName;
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    /**
     * Gives an empty string when original_price is absent, while the real class falls back to
     * getPrice().
     */
    public String getOriginalPrice() {
        return json.optString("original_price");
    }

    /**
     * Gives 0 when original_price_micros is absent, while the real class falls back to
     * getPriceAmountMicros().
     */
    public long getOriginalPriceAmountMicros() {
        return json.optLong("original_price_micros");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }

    public String getFreeTrialPeriod() {
        return json.optString("freeTrialPeriod");
    }

    public String getIntroductoryPrice() {
        return json.optString("introductoryPrice");
    }

    public long getIntroductoryPriceAmountMicros() {
        return json.optLong("introductoryPriceAmountMicros");
    }

    public String getIntroductoryPricePeriod() {
        return json.optString("introductoryPricePeriod");
    }

    public int getIntroductoryPriceCycles() {
        return json.optInt("introductoryPriceCycles");
    }

    public String getIconUrl() {
        return json.optString("iconUrl");
    }
}
