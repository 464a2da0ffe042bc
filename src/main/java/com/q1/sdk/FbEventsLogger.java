package com.q1.sdk;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Static wrapper over one AppEventsLogger; every log method needs init to have run first.
 */
@Deprecated
public class FbEventsLogger {
    public final static String TAG = FbEventsLogger.class.getSimpleName();
    /**
     * Null until init runs; any log call made before that throws NullPointerException.
     */
    private static AppEventsLogger logger;

    private FbEventsLogger() {
    }

    /**
     * call init for anything before!!
     *
     * @param application
     */
    public static void init(Application application) {
        // Activate before creating the logger so that app activation is recorded together with
        // this logger's events.
        AppEventsLogger.activateApp(application);
        logger = AppEventsLogger.newLogger(application);
    }

    /**
     * Logs that a user has reached a level in the game
     *
     * @param level user current level
     */
    public static void logAchieveLevelEvent(String level) {
        Bundle params = new Bundle();
        params.putString("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", params);
    }

    /**
     * Logs that a user has clicked on an ad. The event parameters should
     * indicate where the ad was clicked and where it navigated to
     *
     * @param adType Type of the ad
     */
    public static void logAdClickEvent(String adType) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        logger.logEvent("AdClick", params);
    }

    /**
     * Logs that a user has viewed an ad. The event parameters should indicate
     * the source of the ad.
     *
     * @param adType Type of the ad
     */
    public static void logAdImpressionEvent(String adType) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        logger.logEvent("AdImpression", params);
    }

    /**
     * Logs that a user has entered their payment info into the app.
     *
     * @param isSuccess Called when payment is added, whether successfully or
     *                  not
     */
    public static void logAddPaymentInfoEvent(boolean isSuccess) {
        Bundle params = new Bundle();
        // The success flag is sent as the integer 1 or 0, not as a boolean.
        params.putInt("fb_success", isSuccess ? 1 : 0);
        logger.logEvent("fb_mobile_add_payment_info", params);
    }

    /**
     * Logs that a user has entered their payment info into the app.
     *
     * @param isSuccess Called when payment is added, whether successfully or
     *                  not
     * @param value     event custom value, use instead of eventParms
     */
    public static void logAddPaymentInfoEvent(boolean isSuccess, double value) {
        Bundle params = new Bundle();
        params.putInt("fb_success", isSuccess ? 1 : 0);
        // This overload passes value as the event's value to sum; the one above sends no value.
        logger.logEvent("fb_mobile_add_payment_info",
                value, params);
    }

    /**
     * Logs that a user has added an item to their shopping cart in the app.
     *
     * @param content     Content can be product ID or product category.
     * @param contentId   Content ID for the product.
     * @param contentType Content type for the product. Should be PRODUCT_TYPE_PRODUCT
     *                    or PRODUCT_TYPE_PRODUCT_GROUP.
     * @param currency    Currency for the price of the product. Currency parameter must
     *                    be a 3-letter ISO 4217 code.
     * @param value       event custom value, use instead of eventParms
     */
    public static void logAddToCartEvent(String content,
                                         String contentId, String contentType, String currency,
                                         double value) {
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putString("fb_currency", currency);
        logger.logEvent("fb_mobile_add_to_cart", value,
                params);
    }

    /**
     * Logs that a user has added an item to their shopping cart in the app.
     *
     * @param content     Content can be product ID or product category.
     * @param contentId   Content ID for the product.
     * @param contentType Content type for the product. Should be PRODUCT_TYPE_PRODUCT
     *                    or PRODUCT_TYPE_PRODUCT_GROUP.
     * @param value       event custom value, use instead of eventParms
     */
    public static void logAddToCartEvent(String content,
                                         String contentId, String contentType, double value) {
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        // The currency is fixed to USD here; use the overload with a currency argument for other
        // currencies.
        params.putString("fb_currency", "USD");
        logger.logEvent("fb_mobile_add_to_cart", value,
                params);
    }

    /**
     * Logs that a user has added an item to their wishlist in the app.
     *
     * @param content     Content can be product ID or product category.
     * @param contentId   Content ID for the product.
     * @param contentType Content type for the product. Should be PRODUCT_TYPE_PRODUCT
     *                    or PRODUCT_TYPE_PRODUCT_GROUP.
     * @param value       event custom value, use instead of eventParms
     */
    public static void logAddToWishlistEvent(String content,
                                             String contentId, String contentType,
                                             double value) {
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putString("fb_currency", "USD");
        logger.logEvent("fb_mobile_add_to_wishlist",
                value, params);
    }

    /**
     * Logs that a user has added an item to their wishlist in the app.
     *
     * @param content     Content can be product ID or product category.
     * @param contentId   Content ID for the product.
     * @param contentType Content type for the product. Should be PRODUCT_TYPE_PRODUCT
     *                    or PRODUCT_TYPE_PRODUCT_GROUP.
     * @param currency    Currency for the price of the product. Currency parameter must
     *                    be a 3-letter ISO 4217 code.
     * @param value       event custom value, use instead of eventParms
     */
    public static void logAddToWishlistEvent(String content,
                                             String contentId, String contentType, String currency,
                                             double value) {
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putString("fb_currency", currency);
        logger.logEvent("fb_mobile_add_to_wishlist",
                value, params);
    }

    /**
     * Logs that a user has completed registration with the app.
     *
     * @param registrationMethod The method by which registration was completed. Some
     *                           examples: "email", "facebook", "phone", etc.
     */
    public static void logCompleteRegistrationEvent(String registrationMethod) {
        Bundle params = new Bundle();
        params.putString("fb_registration_method",
                registrationMethod);
        logger.logEvent("fb_mobile_complete_registration",
                params);
    }

    /**
     * Logs that a user has completed a tutorial in the app.
     */
    public static void logCompleteTutorialEvent(String content,
                                                String contentId, boolean isSuccess) {
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putInt("fb_success", isSuccess ? 1 : 0);
        logger.logEvent("fb_mobile_tutorial_completion", params);
    }

    /**
     * Logs that a user has performed a Contact event in the app. For example,
     * providing customer support contact details.
     */
    public static void logContactEvent() {
        logger.logEvent("Contact");
    }

    /**
     * Logs that a customized the product in the app.
     */
    public static void logCustomizeProductEvent() {
        logger.logEvent("CustomizeProduct");
    }

    /**
     * Logs that a user has made a donation in the app.
     */
    public static void logDonateEvent() {
        logger.logEvent("Donate");
    }

    /**
     * Logs that a user has tried to locate the app's physical store(s).
     */
    public static void logFindLocationEvent() {
        logger.logEvent("FindLocation");
    }

    /**
     * Logs that a user has entered the checkout process for items in the shopping
     * cart
     *
     * @param content       Content can be product ID or product category.
     * @param contentId     Content ID for the product.
     * @param contentType   Content type for the product. Should be PRODUCT_TYPE_PRODUCT
     *                      or PRODUCT_TYPE_PRODUCT_GROUP.
     * @param numItems      Number of items at checkout.
     * @param paymentInfoAvailable Helper method that stores as part of extralnfo
     *                      parameter a bundle of all checkout-related data to be logged.
     *                      Bundle should contain info regarding number of items and whether
     *                      payment info has been entered.
     * @param currency      Currency for the price of the product. Currency parameter must
     *                      be a 3-letter ISO 4217 code.
     * @param value         event custom value, use instead of eventParms
     */
    public static void logInitiateCheckoutEvent(String content,
                                                String contentId, String contentType, int numItems,
                                                boolean paymentInfoAvailable, String currency, double value) {
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putInt("fb_num_items", numItems);
        // Sent as 1 when payment info is available and 0 otherwise.
        params.putInt("fb_payment_info_available", paymentInfoAvailable ? 1
                : 0);
        params.putString("fb_currency", currency);
        logger.logEvent("fb_mobile_initiated_checkout",
                value, params);
    }

    /**
     * Logs that a user has rated an item in the app.
     *
     * @param contentType     Content type. Should be PRODUCT_TYPE_LEVEL or
     *                        PRODUCT_TYPE_RANGE, or PRODUCT_TYPE_TUTORIAL.
     * @param content         Content can be level description.
     * @param contentId       Content ID for the product.
     * @param maxRatingValue  Integer, Maximum rating in the range.
     * @param ratingAfterUser User rating.
     */
    public static void logRateEvent(String contentType, String content,
                                    String contentId, int maxRatingValue, double ratingAfterUser) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putInt("fb_max_rating_value", maxRatingValue);
        // The user's rating goes in as the event value, while the maximum of the scale goes in as
        // a parameter.
        logger.logEvent("fb_mobile_rate", ratingAfterUser,
                params);
    }

    /**
     * Logs that a user has scheduled an appointment in the app.
     */
    public static void logScheduleEvent() {
        logger.logEvent("Schedule");
    }

    /**
     * Logs that a user has searched in the app.
     *
     * @param contentId    Content ID for the product.
     * @param searchString search string entered by user.
     * @param isSuccess    Called when search is completed, regardless of result.
     */
    public static void logSearchEvent(String contentType,
                                      String content, String contentId, String searchString,
                                      boolean isSuccess) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_search_string",
                searchString);
        params.putInt("fb_success", isSuccess ? 1 : 0);
        logger.logEvent("fb_mobile_search", params);
    }

    /**
     * Logs that a user has spent in app credits.
     *
     * @param content   Content can be product ID or product category.
     * @param contentId Content ID for the product.
     * @param contentType Content type, can be PRODUCT_TYPE_TUTORIAL,
     * PRODUCT_TYPE_LEVEL or PRODUCT_TYPE_RANGE, or PRODUCT_TYPE_PACK.
     * @param value event custom value, use instead of eventParms
     */
    public static void logSpendCreditsEvent(String content,
                                            String contentId, String contentType, double value) {
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        // No currency is attached, so value is a count of credits rather than money.
        logger.logEvent("fb_mobile_spent_credits", value, params);
    }

    /**
     * Logs that a user has started a trial.
     *
     * @param orderId  Order ID.
     * @param currency Currency for the price of the product. Currency parameter must
     *                 be a 3-letter ISO 4217 code.
     * @param value    event custom value, use instead of eventParms
     */
    public static void logStartTrialEvent(String orderId, String currency,
                                          double value) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", orderId);
        params.putString("fb_currency", currency);
        logger.logEvent("StartTrial", value, params);
    }

    /**
     * Logs that a user has submitted an application in the app.
     */
    public static void logSubmitApplicationEvent() {
        logger.logEvent("SubmitApplication");
    }

    /**
     * Logs that a user has subscribed.
     *
     * @param orderId  Order ID.
     * @param currency Currency for the price of the product. Currency parameter must
     *                 be a 3-letter ISO 4217 code.
     * @param value    event custom value, use instead of eventParms
     */
    public static void logSubscribeEvent(String orderId, String currency,
                                         double value) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", orderId);
        params.putString("fb_currency", currency);
        logger.logEvent("Subscribe", value, params);
    }

    /**
     * Logs that a user has unlocked an achievement in the app.
     *
     * @param description Description for the achievement.
     */
    public static void logUnlockAchievementEvent(String description) {
        Bundle params = new Bundle();
        params.putString("fb_description", description);
        logger.logEvent("fb_mobile_achievement_unlocked",
                params);
    }

    /**
     * Logs a user view event for any item type.
     *
     * @param contentType Content type, can be PRODUCT_TYPE_TUTORIAL,
     *                    PRODUCT_TYPE_LEVEL or PRODUCT_TYPE_RANGE, or PRODUCT_TYPE_PACK.
     * @param content     Content for the product description.
     * @param contentId   Content ID for the product.
     * @param currency    Currency for the price of the product. Currency parameter must
     *                    be a 3-letter ISO 4217 code.
     * @param value       event custom value.
     */
    public static void logViewContentEvent(String contentType,
                                           String content, String contentId, String currency,
                                           double value) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", contentType);
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", currency);
        logger.logEvent("fb_mobile_content_view", value,
                params);
    }

    /**
     * @param value
     * @param currencyCode 3-letter ISO 4217 currency code
     * @param contentId
     * @see logPurchaseWith*(double, String)
     */
    public static void logPurchase(double value, String currencyCode,
                                   String contentId) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        // Currency.getInstance throws IllegalArgumentException for a code it does not know and
        // NullPointerException for null, so the code must be a valid ISO 4217 code.
        logger.logPurchase(BigDecimal.valueOf(value),
                Currency.getInstance(currencyCode), params);
    }


    /**
     * Same as logPurchase with the currency fixed to CNY.
     */
    public static void logPurchaseWithRMB(double value, String contentId) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        // ISO 4217 code of the Chinese yuan
        logger.logPurchase(BigDecimal.valueOf(value),
                Currency.getInstance("CNY"), params);
    }

    /**
     * Same as logPurchase with the currency fixed to USD.
     */
    public static void logPurchaseWithUSD(double value, String contentId) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        logger.logPurchase(BigDecimal.valueOf(value),
                Currency.getInstance("USD"), params);
    }

    /**
     * use to log custom event
     *
     * @param event
     * @param parms
     */
    public static void logCustomEvent(String event, String parms) {
        // -1 is the marker for "no value"; the overload below sends the event without a value when
        // valueToSum is negative.
        logCustomEvent(event, -1, parms);
    }

    /**
     * use to log custom event
     *
     * @param event
     * @param valueToSum
     * @param parms : e.g. key1:value1,key2:value2... empty means no parms
     */
    public static void logCustomEvent(String event, double valueToSum, String parms) {
        // An empty or null event name is dropped silently.
        if (TextUtils.isEmpty(event))
            return;
        try {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(parms)) {
                // Example: "lv:5,map:a" gives the bundle {lv="5", map="a"}. All values are stored
                // as strings.
                String[] keyValuePairs = parms.split(",");
                for (String keyvalue : keyValuePairs) {
                    // A pair with no colon, such as "lv", has no keyAndValue[1]. The index exception is
                    // caught below and the whole event is dropped. With "a:1:2" only "1" is kept.
                    String[] keyAndValue = keyvalue.split(":");
                    bundle.putString(keyAndValue[0], keyAndValue[1]);
                }
            }
            // A value of 0 or above is sent as the event value; any negative value means the event
            // is sent without one.
            if (valueToSum < 0)
                logger.logEvent(event, bundle);
            else
                logger.logEvent(event, valueToSum, bundle);
        } catch (Exception e) {

        }
    }
}
