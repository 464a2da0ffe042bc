/*
 * Contract for an analytics backend that Reporter builds, initializes with an InitConfig, and then
 * broadcasts lifecycle, role, property, profile and custom-event calls to.
 */
package com.q1.sdk.abroad.report;

import android.content.Context;

import com.q1.sdk.abroad.report.entity.EventParams;

public interface IReporter {

    /**
     * Reporter calls this once per backend right after constructing it, before adding it to its
     * broadcast list.
     */
    void init(Context applicationContext, InitConfig config);

    void onCreate();

    void onResume();

    void onPause();

    void updateName(String name);

    void levelUp(int level);

    void vipLevelUp(int vipLevel);

    void updateTotalRevenue(long totalRevenue);

    void createRole(EventParams eventParams);

    /**
     * addPublic is always true when the call comes through Reporter.track.
     */
    void trackEvent(String eventName, String properties, boolean addPublic);

    void roleLogin(EventParams eventParams);

    void registerSuperProperties(String superProperties);

    void clearSuperProperties();

    void profileSetOnce(String propertiesJson);

    void profileSetOnce(String key, Object value);

    void profileAppend(String key, Object value);

    void profileIncrement(String key, long value);

    void profileSet(String propertiesJson);

    void profileSet(String key, Object value);
    /**
     * Reporter passes an id built as appId + "_100_" + a game user id or role id, and calls this
     * before createRole or roleLogin.
     */
    void login(String uniGameOpenId);

}
