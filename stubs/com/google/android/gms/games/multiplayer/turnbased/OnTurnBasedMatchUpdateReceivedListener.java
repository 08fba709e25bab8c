// Stand-in for Google Play Games turn-based multiplayer: the listener interface for match updates.
package com.google.android.gms.games.multiplayer.turnbased;

public interface OnTurnBasedMatchUpdateReceivedListener {

    void onTurnBasedMatchReceived(TurnBasedMatch match);

    void onTurnBasedMatchRemoved(String matchId);
}
