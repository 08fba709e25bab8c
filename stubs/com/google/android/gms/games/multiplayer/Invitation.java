// Stand-in for Google Play Games multiplayer: an invitation to a turn-based match.
package com.google.android.gms.games.multiplayer;

public interface Invitation {

    Participant getInviter();
}
