// Stand-in for the Facebook SDK's CallbackManager: routes onActivityResult to the login or share
// callback registered for the request code.
package com.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }

    /**
     * Stand-in control for tests (the one for the whole Facebook stand-in): force the next login
     * or share result to be an error, and read the app events AppEventsLogger was given.
     */
    final class StandIn {
        private static final List<Event> EVENTS = new ArrayList<>();
        private static String nextError;

        private StandIn() {
        }

        /** The next login or share result delivered by onActivityResult goes to onError(message). */
        public static synchronized void failNext(String message) {
            nextError = message == null ? "stand-in error" : message;
        }

        /** Returns and clears the error set by failNext, or null. Used by LoginManager and ShareDialog. */
        public static synchronized FacebookException takeError() {
            String message = nextError;
            nextError = null;
            return message == null ? null : new FacebookException(message);
        }

        /** Every app event logged so far (activateApp, logEvent, logPurchase), oldest first. */
        public static synchronized List<Event> events() {
            return new ArrayList<>(EVENTS);
        }

        /** Clears the events, the pending error and the current access token. */
        public static synchronized void reset() {
            EVENTS.clear();
            nextError = null;
            AccessToken.setCurrentAccessToken(null);
        }

        /** Adds an event. Used by AppEventsLogger. */
        public static synchronized void record(Event event) {
            EVENTS.add(event);
        }

        /** One app event: its name, the valueToSum (null if none) and a copy of its parameters. */
        public static final class Event {
            public final String name;
            public final Double valueToSum;
            public final Bundle params;

            public Event(String name, Double valueToSum, Bundle params) {
                this.name = name;
                this.valueToSum = valueToSum;
                this.params = params == null ? new Bundle() : new Bundle(params);
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder(name).append(" {");
                boolean first = true;
                for (String key : params.keySet()) {
                    sb.append(first ? "" : ", ").append(key).append('=').append(params.get(key));
                    first = false;
                }
                sb.append('}');
                if (valueToSum != null) {
                    sb.append(" valueToSum=").append(valueToSum);
                }
                return sb.toString();
            }
        }
    }
}
