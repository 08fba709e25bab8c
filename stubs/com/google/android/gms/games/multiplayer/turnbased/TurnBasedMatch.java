// Stand-in for Google Play Games turn-based multiplayer: a turn-based match as one player sees it, with the real status codes.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public interface TurnBasedMatch extends Parcelable {

    int MATCH_STATUS_AUTO_MATCHING = 0;
    int MATCH_STATUS_ACTIVE = 1;
    int MATCH_STATUS_COMPLETE = 2;
    int MATCH_STATUS_EXPIRED = 3;
    int MATCH_STATUS_CANCELED = 4;

    int MATCH_TURN_STATUS_INVITED = 0;
    int MATCH_TURN_STATUS_MY_TURN = 1;
    int MATCH_TURN_STATUS_THEIR_TURN = 2;
    int MATCH_TURN_STATUS_COMPLETE = 3;

    String getMatchId();

    /** Null until the first turn is taken. */
    byte[] getData();

    int getStatus();

    /** The turn status of the player the match was handed to. */
    int getTurnStatus();

    /** In the same order as getParticipants(). */
    ArrayList<String> getParticipantIds();

    ArrayList<Participant> getParticipants();

    /** -1 when no participant has this id. */
    int getParticipantStatus(String participantId);

    /** Null when no participant has this id. */
    Participant getParticipant(String participantId);

    /** The participant id of a player in this match, or null. */
    String getParticipantId(String playerId);

    String getCreatorId();

    int getAvailableAutoMatchSlots();

    boolean canRematch();
}
