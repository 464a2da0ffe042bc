// Stand-in for Huawei Ads (com.huawei.hms.ads.reward.RewardAd); not the real SDK.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.iap.Iap;

/**
 * A reward ad that answers at once, on the caller's thread: loadAd loads it (onRewardedLoaded)
 * unless Iap.StandIn.adLoadErrorCode is set (onRewardAdFailedToLoad with that code); show plays the
 * loaded ad through opened, rewarded and closed, after which it must be loaded again.
 */
public class RewardAd {

    private final String adId;
    private volatile boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        int error = Iap.StandIn.adLoadErrorCode;
        loaded = error == 0;
        if (loaded) {
            listener.onRewardedLoaded();
        } else {
            listener.onRewardAdFailedToLoad(error);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        // Nothing is displayed; the real ad plays in the given activity.
        loaded = false;
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward() {
        });
        listener.onRewardAdClosed();
    }

    @Override
    public String toString() {
        return "RewardAd{adId=" + adId + ", loaded=" + loaded + "}";
    }
}
