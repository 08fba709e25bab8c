// Stand-in for Google Play Games multiplayer: the invitation the stand-in service hands to an invited player's callback.
package com.google.android.gms.games.multiplayer;

public class InvitationEntity implements Invitation {

    private final String mInvitationId;
    private final Participant mInviter;

    /** The invitation id is the id of the match it invites to. */
    public InvitationEntity(String invitationId, Participant inviter) {
        mInvitationId = invitationId;
        mInviter = inviter;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    @Override
    public Participant getInviter() {
        return mInviter;
    }
}
