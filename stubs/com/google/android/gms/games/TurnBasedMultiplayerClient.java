// Stand-in for Google Play Games: the turn-based multiplayer client of one player, backed by the in-memory PlayGamesStandIn service.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.Task;

/**
 * Every call changes the service at once; its Task completes on the main looper. A failure is an
 * ApiException (see PlayGamesStandIn for the codes).
 */
public class TurnBasedMultiplayerClient {

    private final String mPlayerId;

    TurnBasedMultiplayerClient(String playerId) {
        mPlayerId = playerId;
    }

    /** The failure of a call on a match that changed since the caller last saw it. */
    public static class MatchOutOfDateApiException extends ApiException {

        private final TurnBasedMatch mMatch;

        public MatchOutOfDateApiException(int statusCode, String statusMessage, TurnBasedMatch match) {
            super(statusCode, statusMessage);
            mMatch = match;
        }

        /** The current match, as the caller sees it. */
        public TurnBasedMatch getMatch() {
            return mMatch;
        }
    }

    /** The opponent picker screen; PlayGamesStandIn.answer gives its RESULT_OK data. */
    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        Intent intent = new Intent(PlayGamesStandIn.ACTION_SELECT_OPPONENTS);
        intent.putExtra(PlayGamesStandIn.EXTRA_PLAYER_ID, mPlayerId);
        intent.putExtra(PlayGamesStandIn.EXTRA_MIN_PLAYERS, minPlayers);
        return PlayGamesStandIn.deliver(intent, null);
    }

    /** The match inbox screen; PlayGamesStandIn.answer gives its RESULT_OK data. */
    public Task<Intent> getInboxIntent() {
        Intent intent = new Intent(PlayGamesStandIn.ACTION_INBOX);
        intent.putExtra(PlayGamesStandIn.EXTRA_PLAYER_ID, mPlayerId);
        return PlayGamesStandIn.deliver(intent, null);
    }

    /** Replaces the callback this player registered before, if any. */
    public Task<Void> registerTurnBasedMatchUpdateCallback(TurnBasedMatchUpdateCallback callback) {
        PlayGamesStandIn.registerMatchCallback(mPlayerId, callback);
        return PlayGamesStandIn.deliver(null, null);
    }

    public Task<TurnBasedMatch> createMatch(TurnBasedMatchConfig config) {
        try {
            PlayGamesStandIn.checkInjectedFailure(mPlayerId, null);
            return PlayGamesStandIn.deliver(PlayGamesStandIn.createMatch(mPlayerId, config), null);
        } catch (ApiException e) {
            return PlayGamesStandIn.deliver(null, e);
        }
    }

    /** A null pendingParticipantId hands the turn to the next auto-matched player. */
    public Task<TurnBasedMatch> takeTurn(String matchId, byte[] matchData, String pendingParticipantId) {
        try {
            PlayGamesStandIn.checkInjectedFailure(mPlayerId, matchId);
            return PlayGamesStandIn.deliver(PlayGamesStandIn.takeTurn(mPlayerId, matchId, matchData, pendingParticipantId), null);
        } catch (ApiException e) {
            return PlayGamesStandIn.deliver(null, e);
        }
    }

    public Task<TurnBasedMatch> finishMatch(String matchId, byte[] matchData) {
        try {
            PlayGamesStandIn.checkInjectedFailure(mPlayerId, matchId);
            return PlayGamesStandIn.deliver(PlayGamesStandIn.finishMatch(mPlayerId, matchId, matchData), null);
        } catch (ApiException e) {
            return PlayGamesStandIn.deliver(null, e);
        }
    }

    /** Finishes, or confirms the end of, the match and keeps its data. */
    public Task<TurnBasedMatch> finishMatch(String matchId) {
        return finishMatch(matchId, null);
    }

    /** Only out of the player's turn. */
    public Task<Void> leaveMatch(String matchId) {
        try {
            PlayGamesStandIn.checkInjectedFailure(mPlayerId, matchId);
            PlayGamesStandIn.leaveMatch(mPlayerId, matchId, false, null);
            return PlayGamesStandIn.deliver(null, null);
        } catch (ApiException e) {
            return PlayGamesStandIn.deliver(null, e);
        }
    }

    /** Only in the player's turn; a null pendingParticipantId hands it to the next auto-matched player. */
    public Task<Void> leaveMatchDuringTurn(String matchId, String pendingParticipantId) {
        try {
            PlayGamesStandIn.checkInjectedFailure(mPlayerId, matchId);
            PlayGamesStandIn.leaveMatch(mPlayerId, matchId, true, pendingParticipantId);
            return PlayGamesStandIn.deliver(null, null);
        } catch (ApiException e) {
            return PlayGamesStandIn.deliver(null, e);
        }
    }

    /** Succeeds with the match id. */
    public Task<String> cancelMatch(String matchId) {
        try {
            PlayGamesStandIn.checkInjectedFailure(mPlayerId, matchId);
            PlayGamesStandIn.cancelMatch(mPlayerId, matchId);
            return PlayGamesStandIn.deliver(matchId, null);
        } catch (ApiException e) {
            return PlayGamesStandIn.deliver(null, e);
        }
    }
}
