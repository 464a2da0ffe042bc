/*
 * Fans each advertising call out to a fixed pair of advertisers, an AdjustAdvertiser and then a
 * FacebookAdvertiser, held by a lazily created singleton. Every public method walks the same list
 * in that order and hands each advertiser the same argument object, so both see identical
 * parameters. Apart from the list, the only state involved is a first-start flag that
 * trackInstallApp reads and clears through Q1SpUtils. The loops have no try/catch, so an exception
 * from the first advertiser ends the call before the second one is reached.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.impl.AdjustAdvertiser;
import com.q1.sdk.abroad.ad.impl.FacebookAdvertiser;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Advertiser {

    /**
     * Filled only in the constructor and not changed afterwards, so iterating it from several
     * threads meets no modification from this class.
     */
    private List<IAdvertiser> mAdvertisers = new ArrayList<>();

    private Advertiser() {
        // List order fixes call order: Adjust receives every call before Facebook does.
        mAdvertisers.add(new AdjustAdvertiser());
        mAdvertisers.add(new FacebookAdvertiser());
    }

    /**
     * Volatile so that, under the double-checked locking below, a thread that sees a non-null
     * reference also sees the list the constructor filled.
     */
    private static volatile Advertiser sAdvertiser;


    public static Advertiser getInstance() {
        // The unlocked check lets calls after the first skip the lock; the second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (sAdvertiser == null) {
            synchronized (Advertiser.class) {
                if (sAdvertiser == null) {
                    sAdvertiser = new Advertiser();
                }
            }
        }
        return sAdvertiser;
    }


    public void init(Application application, boolean development) {
        // MetaUtils gets the application before any advertiser's init runs; the development flag
        // goes to each advertiser unchanged.
        MetaUtils.init(application);
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.init(application, development);
        }
    }

    /**
     * The same map instance is passed to every advertiser; none of them copies it.
     */
    public void registerSuperProperties(Map<String, String> map) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.registerSuperProperties(map);
        }
    }

    public void clearSuperProperties() {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.clearSuperProperties();
        }
    }


    /**
     * 自定义事件
     *
     * @param eventParams
     */
    public void trackEvent(AdParams eventParams) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackEvent(eventParams);
        }
    }

    /**
     * 内购
     *
     * @param paymentParams
     */
    public void trackPayment(AdParams paymentParams) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackPayment(paymentParams);
        }
    }

    /**
     * 启动App
     */
    public void trackActivatedApp() {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackActivatedApp();
        }
    }

    /**
     * 首次安装
     */
    public void trackInstallApp(AdParams adParams) {
        // Once the flag has been saved as false, every later call returns here without reaching
        // any advertiser.
        if (!Q1SpUtils.isFirstTimeStart())
            return;

        // The flag is cleared before forwarding, so if an advertiser throws, the install is not
        // reported again on a later call. Example: the first call sees true, saves false and
        // forwards to Adjust and then Facebook; a second call sees false and returns.
        Q1SpUtils.saveFirstTimeStart(false);
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackInstallApp(adParams);
        }
    }

    /**
     * Forwarded to each advertiser's trackAdd2Card under the same name, with the parameters
     * untouched.
     */
    public void trackAdd2Card(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdd2Card(params);
        }
    }


    public void trackCompleteRegistration(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackCompleteRegistration(params);
        }
    }

    public void trackCompleteTutorial(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackCompleteTutorial(params);
        }
    }

    public void trackUnlockAchievement(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackUnlockAchievement(params);
        }
    }

    public void trackAdClick(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdClick(params);
        }
    }

    public void trackAdImpression(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdImpression(params);
        }
    }


    public void trackAddPaymentInfo(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAddPaymentInfo(params);
        }
    }

    public void trackContact(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackContact(params);
        }
    }

    public void trackCustomizeProduct(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackCustomizeProduct(params);
        }
    }

    public void trackDonate(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackDonate(params);
        }
    }

    public void trackFindLocation(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackFindLocation(params);
        }
    }

    public void trackInitiateCheckout(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackInitiateCheckout(params);
        }
    }

    public void trackRate(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackRate(params);
        }
    }

    public void trackSchedule(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSchedule(params);
        }
    }


    // search
    public void trackSearch(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSearch(params);
        }
    }

    public void trackSpendCredits(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSpendCredits(params);
        }
    }

    public void trackStartTrial(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackStartTrial(params);
        }
    }

    public void trackSubmitApplication(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSubmitApplication(params);
        }
    }


    public void trackSubscribe(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackSubscribe(params);
        }
    }

    public void trackAchieveLevel(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAchieveLevel(params);
        }
    }

    public void trackViewContent(AdParams params) {
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackViewContent(params);
        }
    }

    /**
     * As in the other track methods, params is not checked here, so a null reaches both
     * advertisers.
     */
    public void trackAdd2WishList(AdParams params){
        for (IAdvertiser advertiser : mAdvertisers) {
            advertiser.trackAdd2WishList(params);
        }
    }


}
