// Stand-in for Google Play services' GoogleApiAvailability: Play services are present
// (ConnectionResult.SUCCESS) unless a test sets another status with GoogleSignIn.StandIn.
package com.google.android.gms.common;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return GoogleSignIn.StandIn.playServicesStatus();
    }
}
