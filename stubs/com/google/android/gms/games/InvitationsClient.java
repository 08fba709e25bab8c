// Stand-in for Google Play Games: the client through which a player hears about invitations.
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.tasks.Task;

public class InvitationsClient {

    private final String mPlayerId;

    InvitationsClient(String playerId) {
        mPlayerId = playerId;
    }

    /** Replaces the callback this player registered before, if any. */
    public Task<Void> registerInvitationCallback(InvitationCallback callback) {
        PlayGamesStandIn.registerInvitationCallback(mPlayerId, callback);
        return PlayGamesStandIn.deliver(null, null);
    }
}
