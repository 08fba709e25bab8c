// Stand-in for Google Sign-In: the client that signs in silently or gives the intent of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * Succeeds with the account the stand-in service has signed in, and fails with status 4
     * (sign-in required) while none is.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = PlayGamesStandIn.getSignedInAccount();
        if (account == null)
            return PlayGamesStandIn.deliver(null, new ApiException(PlayGamesStandIn.STATUS_SIGN_IN_REQUIRED, "Sign in required"));
        return PlayGamesStandIn.deliver(account, null);
    }

    /** The sign-in screen; PlayGamesStandIn.answer gives its RESULT_OK data. */
    public Intent getSignInIntent() {
        return new Intent(PlayGamesStandIn.ACTION_SIGN_IN);
    }
}
