// Stand-in for Google Play Games turn-based multiplayer: the settings of a match to create (invitees, auto-match criteria, variant).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public final class TurnBasedMatchConfig {

    /** The variant of a match whose config set none. */
    public static final int VARIANT_DEFAULT = -1;

    private final ArrayList<String> mInvitedPlayerIds;
    private final Bundle mAutoMatchCriteria;
    private final int mVariant;

    private TurnBasedMatchConfig(Builder builder) {
        mInvitedPlayerIds = new ArrayList<>(builder.mInvitedPlayerIds);
        mAutoMatchCriteria = builder.mAutoMatchCriteria;
        mVariant = builder.mVariant;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Player ids, in the order they were added. */
    public ArrayList<String> getInvitedPlayerIds() {
        return new ArrayList<>(mInvitedPlayerIds);
    }

    /** Null when the match takes no auto-matched players. */
    public Bundle getAutoMatchCriteria() {
        return mAutoMatchCriteria;
    }

    public int getVariant() {
        return mVariant;
    }

    public static final class Builder {

        private final ArrayList<String> mInvitedPlayerIds = new ArrayList<>();
        private Bundle mAutoMatchCriteria;
        private int mVariant = VARIANT_DEFAULT;

        private Builder() {
        }

        /** A null list adds nobody. */
        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            if (playerIds != null)
                mInvitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            mAutoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public Builder setVariant(int variant) {
            mVariant = variant;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(this);
        }
    }
}
