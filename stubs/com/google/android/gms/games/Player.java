// Stand-in for Google Play Games: a player of the games service.
package com.google.android.gms.games;

public interface Player {

    String getDisplayName();

    String getPlayerId();
}
