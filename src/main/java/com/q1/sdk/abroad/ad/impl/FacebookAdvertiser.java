/*
 * Reports app events to the Facebook AppEventsLogger. Both public init overloads reach a private
 * init, which checks that the Facebook class exists and then creates a logger bound to the
 * Application. The debug flag is not used, and the config is only checked for null. trackEvent and
 * trackPayment check mInit first. The named track* methods call mLogger directly, so they rely on
 * a successful init having created it. Each named method copies selected AdParams fields into a
 * Bundle under Facebook's predefined parameter keys and logs a predefined event name, passing a
 * numeric value to sum where one is given.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookAdvertiser implements IAdvertiser {

    /**
     * Null until the private init succeeds. Every logging method dereferences it.
     */
    private AppEventsLogger mLogger;
    /**
     * Set by the private init. It is true only when the Facebook AppEventsLogger class could be
     * loaded.
     */
    private boolean mInit;

    /**
     * 初始化
     *
     * @param app   app
     * @param debug false 表示正式服, true 表示测试服
     */
    @Override
    public void init(Application app, boolean debug) {
        // The debug flag is ignored. Setup goes straight to the shared private init.
        init(app);
    }

    /**
     * 初始化
     *
     * @param app    app
     * @param config 配置
     * @param debug  false 表示正式服, true 表示测试服
     */
    @Override
    public void init(Application app, AdConfig config, boolean debug) {
        // A null config stops setup here. Otherwise its contents are not read.
        if (config == null) {
            mInit = false;
            return;
        }

        init(app);
    }

    private void init(Application app) {
        try {
            // If the Facebook SDK is absent, mInit stays false and the logger is never created.
            Class.forName("com.facebook.appevents.AppEventsLogger");
            mInit = true;
        } catch (ClassNotFoundException ignored) {
            mInit = false;
        }

        if (!mInit) {
            return;
        }

        mLogger = AppEventsLogger.newLogger(app);

    }

    @Override
    public void trackEvent(AdParams params) {
        if (!mInit) {
            return;
        }

        // params must be non-null. A null or empty eventName drops the event.
        String eventName = params.eventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        Bundle parameters = new Bundle();
        // Every entry is copied as a string extra. A null or empty map gives an empty bundle.
        Map<String, String> map = params.params;
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> item : map.entrySet()) {
                parameters.putString(item.getKey(), item.getValue());
            }
        }

        // A positive totalValue is sent as the value to sum. For example, 9.99 calls
        // logEvent(name, 9.99, bundle), while 0 or a negative value uses the overload without a
        // value.
        if (params.totalValue > 0) {
            mLogger.logEvent(eventName, params.totalValue, parameters);
        } else {
            mLogger.logEvent(eventName, parameters);
        }
    }

    @Override
    public void trackPayment(AdParams params) {
        if (!mInit) {
            return;
        }
        // The order id goes under the content-id key. Currency.getInstance needs an ISO 4217 code
        // such as "USD". It throws IllegalArgumentException for an unknown code and
        // NullPointerException for null.
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.orderId);
        Currency currency = Currency.getInstance(params.payCurrency);
        mLogger.logPurchase(BigDecimal.valueOf(params.payRevenue), currency, parameters);
    }

    @Override
    public void trackActivatedApp() {
        // Logs the standard activated-app event with no parameters and no value.
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
    }

    @Override
    public void trackInstallApp(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdd2Card(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.contentType);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, params.payCurrency);
        // payRevenue is the value to sum here, and the currency travels only as a bundle
        // parameter.
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, params.payRevenue, bundle);
    }

    @Override
    public void trackCompleteRegistration(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, params.registrationMethod);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, bundle);
    }

    @Override
    public void trackCompleteTutorial(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        // Booleans are encoded as the ints 1 or 0, as in the search and payment-info methods.
        bundle.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, params.success ? 1 : 0);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, bundle);
    }

    @Override
    public void trackUnlockAchievement(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, params.description);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT, bundle);
    }

    @Override
    public void trackAdClick(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, params.adType);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_AD_CLICK, bundle);
    }

    @Override
    public void trackAdImpression(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_AD_TYPE, params.adType);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, bundle);
    }

    @Override
    public void trackAddPaymentInfo(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, params.success ? 1 : 0);
        // Uses params.value, not totalValue or payRevenue, as the amount.
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, params.value, bundle);
    }

    @Override
    public void trackContact(AdParams params) {
        // This method and the customize, donate, find-location, schedule and submit-application
        // methods ignore params. They log only the event name.
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_CONTACT);
    }

    @Override
    public void trackCustomizeProduct(AdParams params) {
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_CUSTOMIZE_PRODUCT);
    }

    @Override
    public void trackDonate(AdParams params) {
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_DONATE);
    }

    @Override
    public void trackFindLocation(AdParams params) {
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_FIND_LOCATION);
    }

    @Override
    public void trackInitiateCheckout(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.contentType);
        // The item count goes as an int, and payment-info availability as 1 or 0. totalPrice is
        // the value to sum.
        bundle.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, params.numItems);
        bundle.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, params.paymentInfoAvailable ? 1 : 0);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, params.payCurrency);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, params.totalPrice, bundle);
    }

    @Override
    public void trackRate(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.contentType);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        bundle.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, params.maxRatingValue);
        // The rating given is sent as the value to sum, and the scale maximum is a separate int
        // parameter.
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_RATED, params.ratingGiven, bundle);
    }

    @Override
    public void trackSchedule(AdParams params) {
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_SCHEDULE);
    }

    @Override
    public void trackSearch(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.contentType);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, params.searchString);
        bundle.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, params.success ? 1 : 0);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, bundle);
    }

    @Override
    public void trackSpendCredits(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.contentType);
        // totalValue is passed even when zero or negative, unlike trackEvent, which drops
        // non-positive values.
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS, params.totalValue, bundle);
    }

    @Override
    public void trackStartTrial(AdParams params) {
        Bundle bundle = new Bundle();
        // Start-trial and subscribe both send price as the value, with the order id and currency
        // as parameters.
        bundle.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, params.orderId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, params.payCurrency);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_START_TRIAL, params.price, bundle);
    }

    @Override
    public void trackSubmitApplication(AdParams params) {
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_SUBMIT_APPLICATION);
    }

    @Override
    public void trackSubscribe(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, params.orderId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, params.payCurrency);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_SUBSCRIBE, params.price, bundle);
    }

    @Override
    public void trackAchieveLevel(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_LEVEL, params.level);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, bundle);
    }

    @Override
    public void trackViewContent(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.contentType);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, params.payCurrency);
        // View-content and add-to-wishlist both use price as the value to sum.
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params.price, bundle);
    }

    @Override
    public void trackAdd2WishList(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, params.contentData);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, params.contentId);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, params.contentType);
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, params.payCurrency);
        mLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST, params.price, bundle);
    }

    /**
     * Left empty, and trackEvent does not merge any stored properties, so super properties never
     * reach Facebook events.
     */
    @Override
    public void clearSuperProperties() {
        // Stub
    }

    @Override
    public void registerSuperProperties(Map<String, String> params) {
        // Stub
    }

}
