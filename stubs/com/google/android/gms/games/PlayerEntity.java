// Stand-in for Google Play Games: the player record the stand-in service hands out.
package com.google.android.gms.games;

public class PlayerEntity implements Player {

    private final String mPlayerId;
    private final String mDisplayName;

    public PlayerEntity(String playerId, String displayName) {
        mPlayerId = playerId;
        mDisplayName = displayName;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public String getPlayerId() {
        return mPlayerId;
    }
}
