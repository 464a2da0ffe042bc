// Stand-in for Huawei Ads (com.huawei.hms.ads.reward.Reward); not the real SDK.
package com.huawei.hms.ads.reward;

/** The reward handed to RewardAdStatusListener.onRewarded. */
public interface Reward {
}
