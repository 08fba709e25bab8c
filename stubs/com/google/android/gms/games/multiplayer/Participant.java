// Stand-in for Google Play Games multiplayer: a participant of a match, with the status codes of the real API.
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Participant extends Parcelable {

    int STATUS_NOT_INVITED_YET = 0;
    int STATUS_INVITED = 1;
    int STATUS_JOINED = 2;
    int STATUS_DECLINED = 3;
    int STATUS_LEFT = 4;
    int STATUS_FINISHED = 5;

    String getParticipantId();

    String getDisplayName();

    int getStatus();
}
