/*
 * Gives every IReporter method an empty body, so start and user events, custom tracking, super
 * property changes and profile updates routed here produce no output and change nothing.
 */
package com.q1.sdk.abroad.report.thinking;

import android.content.Context;

import com.q1.sdk.abroad.entity.EventParams;
import com.q1.sdk.abroad.report.IReporter;

/**
 * Keeps no fields, so any sequence of calls, with or without init, leaves it unchanged and needs
 * no cleanup.
 */
public class ThinkingReporter implements IReporter {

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
    public void track(String eventName, String properties) {

    }

    @Override
    public void registerSuperProperties(String superProperties) {

    }

    @Override
    public void clearSuperProperties() {

    }

    @Override
    public void profileAppend(String key, String value) {

    }

    @Override
    public void profileIncrement(String key, long value) {

    }

    @Override
    public void profileSet(String key) {

    }

    @Override
    public void profileSet(String key, Object value) {

    }

    @Override
    public void profileSetOnce(String key) {

    }

    @Override
    public void profileSetOnce(String key, Object value) {

    }
}
