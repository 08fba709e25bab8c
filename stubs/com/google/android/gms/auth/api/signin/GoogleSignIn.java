// Stand-in for Google Sign-In: the entry point that makes clients and reads the sign-in screen's result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account the stand-in service has signed in, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return PlayGamesStandIn.getSignedInAccount();
    }

    /**
     * Returns an already completed Task: the account named by the result data of the sign-in
     * screen, or a failure with status 12501 (sign-in cancelled) when the data holds none,
     * including a null intent.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        GoogleSignInAccount account = null;
        if (data != null && data.getStringExtra(PlayGamesStandIn.EXTRA_ACCOUNT_ID) != null)
            account = PlayGamesStandIn.getAccount(data.getStringExtra(PlayGamesStandIn.EXTRA_ACCOUNT_ID));
        if (account != null)
            source.setResult(account);
        else
            source.setException(new ApiException(PlayGamesStandIn.STATUS_SIGN_IN_CANCELLED, "Sign in cancelled"));
        return source.getTask();
    }
}
