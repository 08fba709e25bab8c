// Stand-in for Google Play Games multiplayer: the frozen participant the stand-in service hands out in match snapshots.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;

/**
 * Holds and parcels only the participant id, player id, name and status; the Play Games
 * ParticipantEntity also carries the participant's Player, images and match result.
 */
public class ParticipantEntity implements Participant {

    private final String mParticipantId;
    private final String mPlayerId;
    private final String mDisplayName;
    private final int mStatus;

    public ParticipantEntity(String participantId, String playerId, String displayName, int status) {
        mParticipantId = participantId;
        mPlayerId = playerId;
        mDisplayName = displayName;
        mStatus = status;
    }

    @Override
    public String getParticipantId() {
        return mParticipantId;
    }

    /** The Play Games player id behind this participant. */
    public String getPlayerId() {
        return mPlayerId;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mParticipantId);
        dest.writeString(mPlayerId);
        dest.writeString(mDisplayName);
        dest.writeInt(mStatus);
    }

    public static final Creator<ParticipantEntity> CREATOR = new Creator<ParticipantEntity>() {
        @Override
        public ParticipantEntity createFromParcel(Parcel in) {
            return new ParticipantEntity(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public ParticipantEntity[] newArray(int size) {
            return new ParticipantEntity[size];
        }
    };
}
