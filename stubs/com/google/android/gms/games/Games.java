// Stand-in for Google Play Games: the factories of the clients, each bound to the player of a signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    private Games() {
    }

    public static TurnBasedMultiplayerClient getTurnBasedMultiplayerClient(Context context, GoogleSignInAccount account) {
        return new TurnBasedMultiplayerClient(account.getId());
    }

    public static InvitationsClient getInvitationsClient(Context context, GoogleSignInAccount account) {
        return new InvitationsClient(account.getId());
    }

    public static PlayersClient getPlayersClient(Context context, GoogleSignInAccount account) {
        return new PlayersClient(account.getId());
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }
}
