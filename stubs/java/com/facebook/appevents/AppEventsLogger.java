// Stand-in for the Facebook SDK's AppEventsLogger: keeps each event (CallbackManager.StandIn.events())
// and logs it with its parameters.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

    private static final String TAG = "FacebookStandIn";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        record(AppEventsConstants.EVENT_NAME_ACTIVATED_APP, null, null);
    }

    /**
     * Ignores the context, and all loggers share one list.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    /** Kept as the event "fb_mobile_purchase" with the amount as valueToSum and fb_currency added. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = new Bundle(parameters);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        record("fb_mobile_purchase", purchaseAmount.doubleValue(), params);
    }

    /**
     * Events only go to the shared list and logcat, while the real SDK uploads them.
     */
    private static void record(String name, Double valueToSum, Bundle params) {
        CallbackManager.StandIn.Event event = new CallbackManager.StandIn.Event(name, valueToSum, params);
        CallbackManager.StandIn.record(event);
        Log.i(TAG, "app event: " + event);
    }
}
