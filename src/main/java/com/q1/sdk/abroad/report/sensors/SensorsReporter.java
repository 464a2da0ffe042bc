/*
 * Implements every IReporter method with an empty body, so initialization, event tracking, super
 * properties and profile updates sent to this reporter are accepted and then discarded without
 * effect.
 */
package com.q1.sdk.abroad.report.sensors;

import android.content.Context;

import com.q1.sdk.abroad.entity.EventParams;
import com.q1.sdk.abroad.report.IReporter;

/**
 * Holds no state, so calls in any order are harmless and init does not need to come first.
 */
public class SensorsReporter implements IReporter {

    @Override
    public void init(Context context) {

    }

    @Override
    public void trackStartEvent(EventParams params) {

    }

    @Override
    public void trackUserEvent(EventParams params) {

    }

    @Override
    public void track(String event, String properties) {

    }

    @Override
    public void registerSuperProperties(String s) {

    }

    @Override
    public void clearSuperProperties() {

    }

    @Override
    public void profileAppend(String key, String content) {

    }

    @Override
    public void profileIncrement(String key, long value) {

    }

    @Override
    public void profileSet(String s) {

    }

    @Override
    public void profileSet(String s, Object o) {

    }

    @Override
    public void profileSetOnce(String s) {

    }

    @Override
    public void profileSetOnce(String s, Object o) {

    }
}
