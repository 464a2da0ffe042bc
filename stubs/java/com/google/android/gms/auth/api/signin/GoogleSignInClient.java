// Stand-in for Google Play services' GoogleSignInClient: the sign-in Intent carries the client id
// and this device (Settings.Secure.ANDROID_ID); signOut forgets the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.serverClientId);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
        intent.putExtra(GoogleSignIn.EXTRA_DEVICE,
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        return intent;
    }

    /**
     * Returns nothing here; the real signOut returns a Task<Void>.
     */
    public void signOut() {
        GoogleSignIn.signedIn = null;
    }
}
