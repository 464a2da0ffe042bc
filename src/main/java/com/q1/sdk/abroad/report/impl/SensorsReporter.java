/*
 * Satisfies the IReporter interface without doing any work. Every method body is empty, so calls
 * such as init, trackEvent or the profile setters return at once and send nothing. The class keeps
 * no state, so neither the order of calls nor the arguments change anything.
 */
package com.q1.sdk.abroad.report.impl;

import android.content.Context;

import com.q1.sdk.abroad.report.IReporter;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.report.entity.EventParams;

public class SensorsReporter implements IReporter {

    @Override
    public void init(Context application, InitConfig config) {

    }

    @Override
    public void login(String accountId) {

    }

    @Override
    public void roleLogin(EventParams eventParams) {

    }

    @Override
    public void createRole(EventParams eventParams) {

    }

    @Override
    public void levelUp(int level) {

    }

    @Override
    public void vipLevelUp(int vipLevel) {

    }

    @Override
    public void updateTotalRevenue(long cents) {

    }

    /**
     * The event name, the properties text and the needPublic flag are all ignored. Nothing is
     * parsed, so malformed JSON causes no exception here.
     */
    @Override
    public void trackEvent(String eventName, String properties, boolean needPublic) {

    }

    @Override
    public void profileIncrement(String key, long value) {

    }

    @Override
    public void profileSet(String propertiesJson) {

    }

    @Override
    public void profileSet(String key, Object value) {

    }

    @Override
    public void profileSetOnce(String propertiesJson) {

    }

    @Override
    public void profileSetOnce(String key, Object value) {

    }

    @Override
    public void profileAppend(String key, Object value) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void registerSuperProperties(String superPropertiesJson) {

    }

    @Override
    public void clearSuperProperties() {

    }

    @Override
    public void updateName(String name) {

    }
}
