// Stand-in for Google Play Games multiplayer: the invitation the stand-in service hands to an invited player's callback.
package com.google.android.gms.games.multiplayer;

public class InvitationEntity implements Invitation {

    private final Participant mInviter;

    public InvitationEntity(Participant inviter) {
        mInviter = inviter;
    }

    @Override
    public Participant getInviter() {
        return mInviter;
    }
}
