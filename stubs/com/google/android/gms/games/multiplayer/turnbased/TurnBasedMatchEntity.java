// Stand-in for Google Play Games turn-based multiplayer: the frozen match snapshot the stand-in service hands to one player.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantEntity;

import java.util.ArrayList;

public class TurnBasedMatchEntity implements TurnBasedMatch {

    private final String mMatchId;
    private final int mVariant;
    private final String mCreatorId;
    private final int mStatus;
    private final int mTurnStatus;
    private final int mAvailableAutoMatchSlots;
    private final String mPendingParticipantId;
    private final byte[] mData;
    private final ArrayList<ParticipantEntity> mParticipants;

    public TurnBasedMatchEntity(String matchId, int variant, String creatorId, int status, int turnStatus,
                                int availableAutoMatchSlots, String pendingParticipantId, byte[] data,
                                ArrayList<ParticipantEntity> participants) {
        mMatchId = matchId;
        mVariant = variant;
        mCreatorId = creatorId;
        mStatus = status;
        mTurnStatus = turnStatus;
        mAvailableAutoMatchSlots = availableAutoMatchSlots;
        mPendingParticipantId = pendingParticipantId;
        mData = data;
        mParticipants = participants;
    }

    @Override
    public String getMatchId() {
        return mMatchId;
    }

    public int getVariant() {
        return mVariant;
    }

    @Override
    public byte[] getData() {
        return mData == null ? null : mData.clone();
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public int getTurnStatus() {
        return mTurnStatus;
    }

    @Override
    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (ParticipantEntity p : mParticipants)
            ids.add(p.getParticipantId());
        return ids;
    }

    @Override
    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(mParticipants);
    }

    @Override
    public int getParticipantStatus(String participantId) {
        Participant p = getParticipant(participantId);
        return p == null ? -1 : p.getStatus();
    }

    /**
     * An id that is not in the match gives null here, while the Play Games match throws
     * IllegalStateException, so getParticipantStatus gives -1 here where the library throws.
     */
    @Override
    public Participant getParticipant(String participantId) {
        for (ParticipantEntity p : mParticipants)
            if (p.getParticipantId().equals(participantId))
                return p;
        return null;
    }

    @Override
    public String getParticipantId(String playerId) {
        for (ParticipantEntity p : mParticipants)
            if (p.getPlayerId().equals(playerId))
                return p.getParticipantId();
        return null;
    }

    @Override
    public String getCreatorId() {
        return mCreatorId;
    }

    @Override
    public int getAvailableAutoMatchSlots() {
        return mAvailableAutoMatchSlots;
    }

    /** The stand-in service has no rematch, so a match can never be rematched. */
    @Override
    public boolean canRematch() {
        return false;
    }

    @Override
    public String toString() {
        return "TurnBasedMatch{" + mMatchId + ", status=" + mStatus + ", turnStatus=" + mTurnStatus
                + ", pending=" + mPendingParticipantId + ", participants=" + getParticipantIds() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMatchId);
        dest.writeInt(mVariant);
        dest.writeString(mCreatorId);
        dest.writeInt(mStatus);
        dest.writeInt(mTurnStatus);
        dest.writeInt(mAvailableAutoMatchSlots);
        dest.writeString(mPendingParticipantId);
        dest.writeByteArray(mData);
        dest.writeTypedList(mParticipants);
    }

    public static final Creator<TurnBasedMatchEntity> CREATOR = new Creator<TurnBasedMatchEntity>() {
        @Override
        public TurnBasedMatchEntity createFromParcel(Parcel in) {
            return new TurnBasedMatchEntity(in.readString(), in.readInt(), in.readString(), in.readInt(), in.readInt(),
                    in.readInt(), in.readString(), in.createByteArray(), in.createTypedArrayList(ParticipantEntity.CREATOR));
        }

        @Override
        public TurnBasedMatchEntity[] newArray(int size) {
            return new TurnBasedMatchEntity[size];
        }
    };
}
