// Stand-in for Huawei Ads (com.huawei.hms.ads.reward.RewardAdLoadListener); not the real SDK.
package com.huawei.hms.ads.reward;

/** Told whether RewardAd.loadAd loaded the ad; override what you need. */
public class RewardAdLoadListener {

    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
