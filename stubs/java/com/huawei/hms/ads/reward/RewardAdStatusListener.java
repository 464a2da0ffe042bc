// Stand-in for Huawei Ads (com.huawei.hms.ads.reward.RewardAdStatusListener); not the real SDK.
package com.huawei.hms.ads.reward;

/** Told what happens while RewardAd.show plays the ad; override what you need. */
public abstract class RewardAdStatusListener {

    public void onRewardAdOpened() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }
}
