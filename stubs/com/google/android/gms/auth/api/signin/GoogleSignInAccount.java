// Stand-in for Google Sign-In: a signed-in account; its id is the Play Games player id in the stand-in service.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mId;

    /** Made by com.google.android.gms.games.PlayGamesStandIn for one of its players. */
    public GoogleSignInAccount(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
