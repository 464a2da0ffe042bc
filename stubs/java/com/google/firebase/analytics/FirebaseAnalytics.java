// Stand-in for Firebase Analytics: keeps each event (FirebaseAnalytics.StandIn.events()) and logs
// it with its parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Any name is kept here; the real logEvent drops names that break its naming rules.
        StandIn.record(new StandIn.Event(name, params));
        Log.i("FirebaseStandIn", "event: " + name + " " + params);
    }

    /** Stand-in control for tests (the one for the Firebase stand-in): the events logged so far. */
    public static final class StandIn {
        private static final List<Event> EVENTS = new ArrayList<>();

        private StandIn() {
        }

        /** Every event given to logEvent, oldest first. */
        public static synchronized List<Event> events() {
            return new ArrayList<>(EVENTS);
        }

        public static synchronized void reset() {
            EVENTS.clear();
        }

        static synchronized void record(Event event) {
            EVENTS.add(event);
        }

        /** One event: its name and a copy of its parameters. */
        public static final class Event {
            public final String name;
            public final Bundle params;

            Event(String name, Bundle params) {
                this.name = name;
                this.params = new Bundle(params);
            }
        }
    }
}
