package com.welvotor.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Keeps the activity's Google sign-in. It holds no sign-in state of its own: isSignedIn reads the
 * account Google Sign-In keeps, the same one OnlineHelper's GoogleSignInClient signs in with.
 */
public class GameHelper {

    /** The sign-in screen's request code; OnlineHelper.onActivityResult handles its result. */
    public static final int RC_SIGN_IN = 9001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity mActivity;
    private final GameHelperListener mListener;
    private final GoogleSignInClient mSignInClient;
    private boolean mConnecting = false;

    public GameHelper(Activity activity, GameHelperListener listener) {
        mActivity = activity;
        mListener = listener;
        mSignInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(mActivity) != null;
    }

    /** True from reconnectClient until its silent sign-in has answered. */
    public boolean isConnecting() {
        return mConnecting;
    }

    /** Signs in silently, then tells the listener whether it worked. */
    public void reconnectClient() {
        mConnecting = true;
        mSignInClient.silentSignIn().addOnCompleteListener(mActivity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                mConnecting = false;
                if (task.isSuccessful())
                    mListener.onSignInSucceeded();
                else
                    mListener.onSignInFailed();
            }
        });
    }

    /** Starts the sign-in screen; the activity's onActivityResult gets its result. */
    public void beginUserInitiatedSignIn() {
        mActivity.startActivityForResult(mSignInClient.getSignInIntent(), RC_SIGN_IN);
    }
}
