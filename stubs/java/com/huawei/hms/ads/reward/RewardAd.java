// Stand-in for Huawei Ads (com.huawei.hms.ads.reward.RewardAd); not the real SDK.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.iap.Iap;

/**
 * A reward ad that answers at once, on the caller's thread: loadAd loads it (onRewardedLoaded)
 * unless Iap.StandIn.adLoadErrorCode is set (onRewardAdFailedToLoad with that code); show plays a
 * loaded ad through opened, rewarded and closed, after which it must be loaded again. Each call
 * and callback is logged and kept in Iap.StandIn.ads.
 */
public class RewardAd {

    private static final String TAG = "HwRewardAdStandIn";
    /** Stand-in's code for showing an ad that is not loaded. */
    private static final int NOT_LOADED = 2;

    private final String adId;
    private volatile boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        keep("load " + adId);
        int error = Iap.StandIn.adLoadErrorCode;
        loaded = error == 0;
        if (loaded) {
            keep("loaded " + adId);
            listener.onRewardedLoaded();
        } else {
            keep("failedToLoad " + adId + " " + error);
            listener.onRewardAdFailedToLoad(error);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        keep("show " + adId);
        if (!loaded) {
            keep("failedToShow " + adId + " " + NOT_LOADED);
            listener.onRewardAdFailedToShow(NOT_LOADED);
            return;
        }
        loaded = false;
        keep("opened " + adId);
        listener.onRewardAdOpened();
        keep("rewarded " + adId);
        listener.onRewarded(new Reward() {
            @Override
            public String toString() {
                return "Reward{adId=" + adId + "}";
            }
        });
        keep("closed " + adId);
        listener.onRewardAdClosed();
    }

    private static void keep(String record) {
        Log.i(TAG, record);
        Iap.StandIn.ads.add(record);
    }

    @Override
    public String toString() {
        return "RewardAd{adId=" + adId + ", loaded=" + loaded + "}";
    }
}
