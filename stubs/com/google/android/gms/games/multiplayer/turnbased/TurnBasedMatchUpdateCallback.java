// Stand-in for Google Play Games turn-based multiplayer: the callback a player registers to hear about match changes.
package com.google.android.gms.games.multiplayer.turnbased;

public abstract class TurnBasedMatchUpdateCallback {

    public abstract void onTurnBasedMatchReceived(TurnBasedMatch match);

    public abstract void onTurnBasedMatchRemoved(String matchId);
}
