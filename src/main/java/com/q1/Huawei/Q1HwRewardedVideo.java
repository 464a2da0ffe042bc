/*
 * Optional wrapper around HUAWEI rewarded-video ads that reports each ad event to Unity.
 * Constructing it checks that the HwAds class can be loaded and, if so, keeps itself and the
 * activity in static fields used by the other methods. A caller creates a RewardAd with
 * createRewardAd, loads it with loadRewardAd, then shows it with rewardAdShow. Every load or show
 * event is sent to the "Ads" object's OnRewardedAdCallback as JSON with a numeric tag.
 */
package com.q1.Huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1HwRewardedVideo {

	private static boolean needHuaWei = false;
	private static Activity curActivity;
	/**
	 * Holds the last instance whose construction found the SDK.
	 */
	private static Q1HwRewardedVideo instance;

	public Q1HwRewardedVideo(Activity _activity) {
		init(_activity);
	}

	private void init(Activity _activity) {
		try {
			Class.forName("com.huawei.hms.ads.HwAds");
			needHuaWei = true;
			Log.d("Q1HwRewardedVideo    ", "init");
		} catch (ClassNotFoundException e) {
			needHuaWei = false;
		}
		if (!needHuaWei) {
			return;
		}
		instance = this;
		curActivity = _activity;
	}

	/**
	 * The activity argument is not used; null comes back when the SDK is missing.
	 */
	public static Q1HwRewardedVideo getInstance(Activity _activity) {
		if (!needHuaWei) {
			return null;
		}
		return instance;
	}

	public RewardAd createRewardAd(String id) {
		if (!needHuaWei || curActivity == null) {
			return null;
		}
		return new RewardAd(curActivity, id);
	}

	public void loadRewardAd(final RewardAd rewardAd) {
		if (!needHuaWei) {
			return;
		}
		if (rewardAd == null) {
			Log.d("Unity huaWei_ads  ", "rewardAd is nil!");
			return;
		}
		// Load results carry tag 1 for loaded and tag 2 with the SDK error code for a failure.
		RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
			@Override
			public void onRewardedLoaded() {
				// 激励广告加载成功回调
				Log.d("Unity huaWei_ads  ", "onRewardedLoaded!");
				UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback",
						GetJsonStr(1, 0, rewardAd));
			}

			@Override
			public void onRewardAdFailedToLoad(int errorCode) {
				// 广告加载失败的错误码errorCode
				Log.d("Unity huaWei_ads  ", "onRewardAdFailedToLoad errorCode is :" + errorCode);
				UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback",
						GetJsonStr(2, errorCode, rewardAd));
			}
		};
		rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
	}

	public void rewardAdShow(final RewardAd rewardAd) {
		if (!needHuaWei || curActivity == null) {
			return;
		}
		// An ad that has not finished loading is not shown and no callback is sent.
		if (rewardAd.isLoaded()) {
			// Show events use tags 3 for opened, 4 for failed to show with its error code, 5 for
			// closed and 6 for reward earned.
			rewardAd.show(curActivity, new RewardAdStatusListener() {
				@Override
				public void onRewardAdOpened() {
					Log.d("Unity huaWei_ads  ", "onRewardAdOpened");
					UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback",
							GetJsonStr(3, 0, rewardAd));
				}

				@Override
				public void onRewardAdFailedToShow(int errorCode) {
					Log.d("Unity huaWei_ads  ", "onRewardAdFailedToShow errorCode is :" + errorCode);
					UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback",
							GetJsonStr(4, errorCode, rewardAd));
				}

				@Override
				public void onRewardAdClosed() {
					Log.d("Unity huaWei_ads  ", "onRewardAdClosed");
					UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback",
							GetJsonStr(5, 0, rewardAd));
				}

				@Override
				public void onRewarded(Reward reward) {
					Log.d("Unity huaWei_ads  ", "Watch video show finished, add ");
					UnityPlayer.UnitySendMessage("Ads", "OnRewardedAdCallback",
							GetJsonStr(6, 0, rewardAd));
				}
			});
		} else {
			Log.d("Unity huaWei_ads  ", "rewardAd is not loaded");
		}
	}

	/**
	 * 广告是否加载成功
	 * 
	 * @return 广告是否加载成功
	 */
	public boolean IsLoaded(RewardAd ad) {
		return ad.isLoaded();
	}

	/**
	 * Builds the message payload; for example, a load failure with code 3 gives tag 2 and error 3,
	 * while events without an error send error 0.
	 */
	private String GetJsonStr(int tag, int errorCode, RewardAd rewardAd) {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("tag", tag);
			json.putOpt("error", errorCode);
			json.putOpt("rewardedAd", rewardAd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
