/*
 * Forwards attribution events to the Adjust SDK when that library is present on the classpath.
 * Both init overloads end in the three-argument one: the two-argument form reads the app token
 * from metadata, and the other checks that the Adjust class exists before starting the SDK in
 * sandbox or production mode. The mInit flag set there gates event sending and super-property
 * registration. Most track* calls reduce to trackEvent, which sends an event identified only by
 * its Adjust token. Activity resume and pause reach Adjust through lifecycle callbacks registered
 * on the Application during init.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.Map;
import java.util.Set;

public class AdjustAdvertiser implements IAdvertiser {

    public static final String TAG = "AdjustAdvertiser";
    /**
     * Handed to AdjustConfig.setDelayStart during init and used for every environment, debug or
     * not.
     */
    private static final double TIME_DELAY_START = 5.0;// 延时 5.0 秒发送
    /**
     * True only after a non-null config was given and the Adjust class loaded. trackEvent,
     * trackPayment and registerSuperProperties return early while it is false.
     */
    private boolean mInit;
    /**
     * Key set of the last map given to registerSuperProperties. Each call replaces it, so
     * clearSuperProperties removes only the keys from the most recent registration.
     */
    private Set<String> mKeys;

    /**
     * 初始化
     *
     * @param app   app
     * @param debug false 表示正式服, true 表示测试服
     */
    @Override
    public void init(Application app, boolean debug) {
        // A null or empty token leaves mInit false, so every later track call is dropped.
        String token = MetaUtils.adjustAppToken();
        if (TextUtils.isEmpty(token)) {
            mInit = false;
            Log.d(TAG, "q1sdk Adjust 初始化失败, 未配置 appToken");
            return;
        }

        // Wraps the metadata token so both init paths share the setup code in the overload below.
        AdConfig config = new AdConfig();
        config.appToken = token;
        init(app, config, debug);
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
        if (config == null) {
            mInit = false;
            return;
        }

        // If the Adjust library is absent, mInit stays false and no Adjust SDK call is made.
        try {
            Class.forName("com.adjust.sdk.Adjust");
            mInit = true;
        } catch (ClassNotFoundException ignored) {
            mInit = false;
        }

        if (!mInit) {
            return;
        }

        // debug true selects the sandbox environment and false selects production.
        String environment = debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig adjustConfig = new AdjustConfig(app, config.appToken, environment);
        adjustConfig.setDelayStart(TIME_DELAY_START);// 设置延迟启动
        // Verbose logging is set whatever the environment.
        adjustConfig.setLogLevel(LogLevel.VERBOSE);

        Adjust.onCreate(adjustConfig);
        // Hooking the Application lets every activity's resume and pause reach Adjust without code
        // in each activity.
        app.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

    }

    @Override
    public void trackEvent(AdParams params) {
        if (!mInit) {
            return;
        }

        if (params == null) {
            return;
        }

        // Only the token is read from params. eventName, params.params and values are not sent by
        // this method.
        String token = params.eventToken;
        if (TextUtils.isEmpty(token)) {
            return;
        }

        AdjustEvent event = new AdjustEvent(token);

        Adjust.trackEvent(event);

        LogUtils.d("AdjustEvent: " + token);
    }

    @Override
    public void registerSuperProperties(Map<String, String> params) {
        if (!mInit) {
            return;
        }

        if (params == null) {
            return;
        }

        if (params.size() == 0) {
            return;
        }

        // The keys are recorded before the parameters are added, so clearSuperProperties can later
        // remove the same keys.
        mKeys = params.keySet();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Adjust.addSessionCallbackParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clearSuperProperties() {
        // Does not check mInit. mKeys is not reset after removal, so calling this again removes
        // the same keys again.
        if (mKeys == null) {
            return;
        }

        if (mKeys.size() == 0) {
            return;
        }

        for (String key : mKeys) {
            Adjust.removeSessionCallbackParameter(key);
        }
    }

    @Override
    public void trackPayment(AdParams params) {
        if (!mInit) {
            return;
        }

        // Revenue is attached as an amount plus a currency code. The order id is set only when it
        // is non-empty.
        AdjustEvent event = new AdjustEvent(params.eventToken);
        event.setRevenue(params.payRevenue, params.payCurrency);

        if (!TextUtils.isEmpty(params.orderId)) {
            event.setOrderId(params.orderId);
        }

        Adjust.trackEvent(event);
    }


    /**
     * From here on, every wrapper except trackActivatedApp forwards to trackEvent, so callers must
     * set params.eventToken.
     */
    @Override
    public void trackInstallApp(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackActivatedApp() {
    }

    @Override
    public void trackAdd2Card(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackCompleteRegistration(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackCompleteTutorial(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackUnlockAchievement(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdClick(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdImpression(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAddPaymentInfo(AdParams params) {
        trackEvent(params);
    }


    @Override
    public void trackContact(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackCustomizeProduct(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackDonate(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackFindLocation(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackInitiateCheckout(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackRate(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSchedule(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSearch(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSpendCredits(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackStartTrial(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSubmitApplication(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSubscribe(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAchieveLevel(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackViewContent(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdd2WishList(AdParams params) {
        trackEvent(params);
    }

    /**
     * Only the resumed and paused callbacks do any work, forwarding to Adjust.onResume and
     * Adjust.onPause.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // do nothing
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // do nothing
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // do nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // do nothing
        }
    }
}
