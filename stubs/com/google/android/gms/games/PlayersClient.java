// Stand-in for Google Play Games: the client that reads the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {

    private final String mPlayerId;

    PlayersClient(String playerId) {
        mPlayerId = playerId;
    }

    public Task<Player> getCurrentPlayer() {
        return PlayGamesStandIn.deliver(PlayGamesStandIn.getPlayer(mPlayerId), null);
    }
}
