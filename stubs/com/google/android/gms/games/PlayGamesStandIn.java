// Stand-in for the Google Play Games / Google Sign-In back end: the one in-memory game server of this process (players, sign-in, turn-based matches) and the answers of its screens.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.InvitationEntity;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantEntity;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchEntity;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The game server behind the Play Games and sign-in stand-ins.
 *
 * <p>Players: the device's player {@link #DEVICE_PLAYER_ID} and a few stand-in players
 * (Anna, Boris, Chen, Dana, Emil) to invite or to fill auto-match seats. Nobody is signed in at
 * the start; answering the sign-in screen signs the device's player in, and
 * {@code GoogleSignIn.getLastSignedInAccount} and {@code GoogleSignInClient.silentSignIn} read
 * that one state.
 *
 * <p>Screens: the sign-in, opponent picker and match inbox intents name an action of this class.
 * Whoever plays the screen (the launcher, a test) calls {@link #answer(Intent)} and hands the
 * returned data to the activity's onActivityResult with RESULT_OK, or RESULT_CANCELED when it is
 * null.
 *
 * <p>Matches: every change happens at once under this class's lock; the Task of a client call and
 * the callbacks of the other participants run later on the main looper (in Robolectric's paused
 * looper mode: after {@code shadowOf(getMainLooper()).idle()}). Another player acts through the
 * public methods that take its player id first, or through clients made from
 * {@link #getAccount(String)} with {@code Games.get...Client}.
 *
 * <p>Failures are ApiExceptions: 4 silent sign-in with nobody signed in, 12501 a sign-in result
 * without an account, 26591 a call on an unknown or no longer active match, by a player who is
 * not (or no longer) in it or a leave that does not fit the turn, 8 an unknown player or
 * participant id; {@link #failNextCall(int)}
 * makes the next client call fail with any code.
 */
public final class PlayGamesStandIn {

    /** Actions of the screens' intents. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.standin.SIGN_IN";
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.standin.SELECT_OPPONENTS";
    public static final String ACTION_INBOX = "com.google.android.gms.games.standin.INBOX";

    /** Extras of the picker and inbox requests: the asking player, and the picker's least number of players. */
    public static final String EXTRA_PLAYER_ID = "com.google.android.gms.games.standin.PLAYER_ID";
    public static final String EXTRA_MIN_PLAYERS = "com.google.android.gms.games.standin.MIN_PLAYERS";

    /** Extras of the answers. */
    public static final String EXTRA_ACCOUNT_ID = "com.google.android.gms.games.standin.ACCOUNT_ID";
    public static final String EXTRA_PLAYERS = "players";
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
    public static final String EXTRA_TURN_BASED_MATCH = "turn_based_match";

    public static final int STATUS_SIGN_IN_REQUIRED = 4;
    public static final int STATUS_INTERNAL_ERROR = 8;
    public static final int STATUS_SIGN_IN_CANCELLED = 12501;
    public static final int STATUS_NETWORK_ERROR_OPERATION_FAILED = 26506;
    public static final int STATUS_MATCH_ERROR_INACTIVE_MATCH = 26591;
    public static final int STATUS_MATCH_ERROR_OUT_OF_DATE_VERSION = 26593;

    public static final String DEVICE_PLAYER_ID = "g_device";

    private static final LinkedHashMap<String, String> sPlayerNames = new LinkedHashMap<>();

    static {
        sPlayerNames.put(DEVICE_PLAYER_ID, "You");
        sPlayerNames.put("g_anna", "Anna");
        sPlayerNames.put("g_boris", "Boris");
        sPlayerNames.put("g_chen", "Chen");
        sPlayerNames.put("g_dana", "Dana");
        sPlayerNames.put("g_emil", "Emil");
    }

    private static String sSignedInPlayerId;
    private static final LinkedHashMap<String, Match> sMatches = new LinkedHashMap<>();
    private static final HashMap<String, TurnBasedMatchUpdateCallback> sMatchCallbacks = new HashMap<>();
    private static final HashMap<String, InvitationCallback> sInvitationCallbacks = new HashMap<>();
    private static int sMatchCount;
    private static long sClock;
    private static Integer sNextFailure;

    private PlayGamesStandIn() {
    }

    private static final class Seat {
        final String participantId;
        final String playerId;
        int status;

        Seat(String participantId, String playerId, int status) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.status = status;
        }
    }

    private static final class Match {
        final String id;
        final int variant;
        final ArrayList<Seat> seats = new ArrayList<>();
        String creatorId;
        int status;
        int slots;
        /** Null: the turn waits for an auto-matched player (or nobody holds it). */
        String pendingId;
        byte[] data;
        long updated;

        Match(String id, int variant) {
            this.id = id;
            this.variant = variant;
        }

        Seat add(String playerId, int status) {
            Seat seat = new Seat("p_" + (seats.size() + 1), playerId, status);
            seats.add(seat);
            return seat;
        }

        Seat seatOfPlayer(String playerId) {
            for (Seat s : seats)
                if (s.playerId.equals(playerId))
                    return s;
            return null;
        }

        Seat seat(String participantId) {
            for (Seat s : seats)
                if (s.participantId.equals(participantId))
                    return s;
            return null;
        }

        boolean active() {
            return status == TurnBasedMatch.MATCH_STATUS_ACTIVE || status == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING;
        }
    }

    // ------------------------------------------------------------------ players and sign-in

    /** The account of a player (for Games.get...Client), or null for an unknown id. */
    public static GoogleSignInAccount getAccount(String playerId) {
        return sPlayerNames.containsKey(playerId) ? new GoogleSignInAccount(playerId) : null;
    }

    public static Player getPlayer(String playerId) {
        return new PlayerEntity(playerId, sPlayerNames.get(playerId));
    }

    /** The account signed in on this device, or null. */
    public static synchronized GoogleSignInAccount getSignedInAccount() {
        return sSignedInPlayerId == null ? null : getAccount(sSignedInPlayerId);
    }

    /** Back to the first start: nobody signed in, no matches, no callbacks, no failure queued. */
    public static synchronized void reset() {
        sSignedInPlayerId = null;
        sMatches.clear();
        sMatchCallbacks.clear();
        sInvitationCallbacks.clear();
        sMatchCount = 0;
        sClock = 0;
        sNextFailure = null;
    }

    // ------------------------------------------------------------------ screens

    /**
     * The data a RESULT_OK answer of a started screen carries, or null when the screen has
     * nothing to answer with (answer RESULT_CANCELED then).
     * <ul>
     * <li>Sign-in: signs the device's player in; the data names its account.</li>
     * <li>Opponent picker: the first "min players" stand-in players other than the asking player,
     * in {@code "players"}, and 0 in {@code "min_automatch_players"} and
     * {@code "max_automatch_players"}.</li>
     * <li>Inbox: the asking player's active match where it is its turn, else one it is invited to
     * (the invitation is accepted: it joins), else any of its active matches; the most recently
     * changed first; in {@code "turn_based_match"}. Null when it has none.</li>
     * </ul>
     */
    public static synchronized Intent answer(Intent request) {
        String action = request.getAction();
        if (ACTION_SIGN_IN.equals(action)) {
            sSignedInPlayerId = DEVICE_PLAYER_ID;
            Intent data = new Intent();
            data.putExtra(EXTRA_ACCOUNT_ID, DEVICE_PLAYER_ID);
            return data;
        }
        if (ACTION_SELECT_OPPONENTS.equals(action)) {
            String asking = request.getStringExtra(EXTRA_PLAYER_ID);
            int wanted = request.getIntExtra(EXTRA_MIN_PLAYERS, 1);
            ArrayList<String> chosen = new ArrayList<>();
            for (String id : sPlayerNames.keySet())
                if (chosen.size() < wanted && !id.equals(asking))
                    chosen.add(id);
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_PLAYERS, chosen);
            data.putExtra(EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
            data.putExtra(EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
            return data;
        }
        if (ACTION_INBOX.equals(action)) {
            String asking = request.getStringExtra(EXTRA_PLAYER_ID);
            Match best = null;
            int bestRank = 3;
            for (Match m : sMatches.values()) {
                Seat seat = m.seatOfPlayer(asking);
                if (!m.active() || seat == null)
                    continue;
                int rank;
                if (seat.status == Participant.STATUS_JOINED)
                    rank = seat.participantId.equals(m.pendingId) ? 0 : 2;
                else if (seat.status == Participant.STATUS_INVITED)
                    rank = 1;
                else
                    continue;
                if (rank < bestRank || (rank == bestRank && m.updated > best.updated)) {
                    best = m;
                    bestRank = rank;
                }
            }
            if (best == null)
                return null;
            Seat seat = best.seatOfPlayer(asking);
            if (seat.status == Participant.STATUS_INVITED) {
                seat.status = Participant.STATUS_JOINED;
                changed(best, asking, null, false);
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_TURN_BASED_MATCH, snapshot(best, asking));
            return data;
        }
        return null;
    }

    // ------------------------------------------------------------------ matches

    /** The ids of all matches, oldest first. */
    public static synchronized ArrayList<String> getMatchIds() {
        return new ArrayList<>(sMatches.keySet());
    }

    /** A match as the player sees it, or null for an unknown id. */
    public static synchronized TurnBasedMatch getMatch(String playerId, String matchId) {
        Match m = sMatches.get(matchId);
        return m == null ? null : snapshot(m, playerId);
    }

    /**
     * Makes the next call through a TurnBasedMultiplayerClient fail with this status, without
     * changing anything. Status 26593 on a known match gives a MatchOutOfDateApiException that
     * carries the match as the caller sees it.
     */
    public static synchronized void failNextCall(int statusCode) {
        sNextFailure = statusCode;
    }

    /**
     * With invited players: a new match; the creator holds the turn, the invitees are invited
     * when a first turn is taken, and the auto-match criteria (if any) give max open seats. With
     * auto-match criteria only: the player joins the oldest match of the same variant that waits
     * for an auto-matched player (open seat, turn handed to the auto-match slot) and gets the
     * turn; with none, a new match is made as above.
     */
    public static synchronized TurnBasedMatch createMatch(String playerId, TurnBasedMatchConfig config) throws ApiException {
        ArrayList<String> invited = config.getInvitedPlayerIds();
        for (String id : invited)
            if (!sPlayerNames.containsKey(id))
                throw new ApiException(STATUS_INTERNAL_ERROR, "Unknown player " + id);
        Bundle criteria = config.getAutoMatchCriteria();
        int maxAutoMatch = criteria == null ? 0 : criteria.getInt(RoomConfig.MAX_AUTOMATCH_PLAYERS, 0);
        if (invited.isEmpty() && maxAutoMatch > 0) {
            for (Match m : sMatches.values()) {
                if (m.variant == config.getVariant() && m.status == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING
                        && m.slots > 0 && m.pendingId == null && m.seatOfPlayer(playerId) == null) {
                    Seat seat = m.add(playerId, Participant.STATUS_JOINED);
                    m.slots--;
                    if (m.slots == 0)
                        m.status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
                    m.pendingId = seat.participantId;
                    changed(m, playerId, null, false);
                    return snapshot(m, playerId);
                }
            }
        }
        Match m = new Match("m_" + (++sMatchCount), config.getVariant());
        Seat creator = m.add(playerId, Participant.STATUS_JOINED);
        m.creatorId = creator.participantId;
        for (String id : invited)
            m.add(id, Participant.STATUS_NOT_INVITED_YET);
        m.slots = maxAutoMatch;
        m.status = maxAutoMatch > 0 ? TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING : TurnBasedMatch.MATCH_STATUS_ACTIVE;
        m.pendingId = creator.participantId;
        m.updated = ++sClock;
        sMatches.put(m.id, m);
        return snapshot(m, playerId);
    }

    /**
     * Stores the data and hands the turn to pendingParticipantId (null: the next auto-matched
     * player). Any joined participant may take a turn, and an invited one who does joins. The
     * first turn sends the invitations.
     */
    public static synchronized TurnBasedMatch takeTurn(String playerId, String matchId, byte[] data, String pendingParticipantId) throws ApiException {
        Match m = activeMatch(matchId);
        actingSeat(m, playerId);
        if (pendingParticipantId != null && m.seat(pendingParticipantId) == null)
            throw new ApiException(STATUS_INTERNAL_ERROR, "No participant " + pendingParticipantId + " in match " + matchId);
        m.data = data == null ? null : data.clone();
        m.pendingId = pendingParticipantId;
        ArrayList<Seat> invitedNow = new ArrayList<>();
        for (Seat s : m.seats) {
            if (s.status == Participant.STATUS_NOT_INVITED_YET) {
                s.status = Participant.STATUS_INVITED;
                invitedNow.add(s);
            }
        }
        changed(m, playerId, invitedNow, false);
        return snapshot(m, playerId);
    }

    /**
     * Ends an active match: COMPLETE, the player FINISHED, everyone else still joined has to
     * confirm (their turn status is MY_TURN until they call finishMatch too). On a complete match
     * it is that confirmation; a participant who has already finished gets 26591. Data null keeps
     * the stored data.
     */
    public static synchronized TurnBasedMatch finishMatch(String playerId, String matchId, byte[] data) throws ApiException {
        Match m = sMatches.get(matchId);
        Seat seat = m == null ? null : m.seatOfPlayer(playerId);
        if (m != null && m.status == TurnBasedMatch.MATCH_STATUS_COMPLETE && seat != null
                && seat.status == Participant.STATUS_JOINED) {
            seat.status = Participant.STATUS_FINISHED;
            if (data != null)
                m.data = data.clone();
            changed(m, playerId, null, false);
            return snapshot(m, playerId);
        }
        m = activeMatch(matchId);
        seat = actingSeat(m, playerId);
        seat.status = Participant.STATUS_FINISHED;
        m.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        m.slots = 0;
        m.pendingId = null;
        if (data != null)
            m.data = data.clone();
        changed(m, playerId, null, true);
        return snapshot(m, playerId);
    }

    /**
     * The joined player leaves (LEFT). Out of its turn (duringTurn false) the turn stays where it
     * is; in its turn (duringTurn true) it goes to pendingParticipantId (null: the next
     * auto-matched player). A leave that does not fit the turn gets 26591, as leaveMatch in the
     * player's turn and leaveMatchDuringTurn out of it fail on the real service.
     */
    public static synchronized void leaveMatch(String playerId, String matchId, boolean duringTurn, String pendingParticipantId) throws ApiException {
        Match m = activeMatch(matchId);
        Seat seat = m.seatOfPlayer(playerId);
        if (seat == null || seat.status != Participant.STATUS_JOINED)
            throw new ApiException(STATUS_MATCH_ERROR_INACTIVE_MATCH, "Player " + playerId + " has not joined match " + matchId);
        if (duringTurn != seat.participantId.equals(m.pendingId))
            throw new ApiException(STATUS_MATCH_ERROR_INACTIVE_MATCH, "Player " + playerId + (duringTurn ? " does not hold" : " holds") + " the turn of match " + matchId);
        seat.status = Participant.STATUS_LEFT;
        if (duringTurn)
            m.pendingId = pendingParticipantId;
        changed(m, playerId, null, false);
    }

    /** A joined player ends the match for everyone: CANCELED; invitations to it are removed. */
    public static synchronized void cancelMatch(String playerId, String matchId) throws ApiException {
        Match m = activeMatch(matchId);
        Seat seat = m.seatOfPlayer(playerId);
        if (seat == null || seat.status != Participant.STATUS_JOINED)
            throw new ApiException(STATUS_MATCH_ERROR_INACTIVE_MATCH, "Player " + playerId + " has not joined match " + matchId);
        m.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
        m.slots = 0;
        m.pendingId = null;
        changed(m, playerId, null, true);
    }

    // ------------------------------------------------------------------ for the clients

    /** A Task that completes on the main looper with the result, or with failure when not null. */
    public static <T> Task<T> deliver(final T result, final Exception failure) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                if (failure != null)
                    source.setException(failure);
                else
                    source.setResult(result);
            }
        });
        return source.getTask();
    }

    static synchronized void registerMatchCallback(String playerId, TurnBasedMatchUpdateCallback callback) {
        sMatchCallbacks.put(playerId, callback);
    }

    static synchronized void registerInvitationCallback(String playerId, InvitationCallback callback) {
        sInvitationCallbacks.put(playerId, callback);
    }

    /** Throws the failure queued by failNextCall, once. matchId is null for createMatch. */
    static synchronized void checkInjectedFailure(String playerId, String matchId) throws ApiException {
        if (sNextFailure == null)
            return;
        int status = sNextFailure;
        sNextFailure = null;
        if (status == STATUS_MATCH_ERROR_OUT_OF_DATE_VERSION && matchId != null && sMatches.containsKey(matchId))
            throw new TurnBasedMultiplayerClient.MatchOutOfDateApiException(status, "Match out of date",
                    snapshot(sMatches.get(matchId), playerId));
        throw new ApiException(status, "Failed on request");
    }

    // ------------------------------------------------------------------ internals

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static Match activeMatch(String matchId) throws ApiException {
        Match m = sMatches.get(matchId);
        if (m == null)
            throw new ApiException(STATUS_MATCH_ERROR_INACTIVE_MATCH, "No match " + matchId);
        if (!m.active())
            throw new ApiException(STATUS_MATCH_ERROR_INACTIVE_MATCH, "Match " + matchId + " is not active");
        return m;
    }

    /** The seat of a player allowed to act in an active match; an invited player joins. */
    private static Seat actingSeat(Match m, String playerId) throws ApiException {
        Seat seat = m.seatOfPlayer(playerId);
        if (seat != null && seat.status == Participant.STATUS_INVITED)
            seat.status = Participant.STATUS_JOINED;
        if (seat == null || seat.status != Participant.STATUS_JOINED)
            throw new ApiException(STATUS_MATCH_ERROR_INACTIVE_MATCH, "Player " + playerId + " is not active in match " + m.id);
        return seat;
    }

    private static int turnStatus(Match m, Seat seat) {
        if (seat == null)
            return TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        if (seat.status == Participant.STATUS_INVITED || seat.status == Participant.STATUS_NOT_INVITED_YET)
            return TurnBasedMatch.MATCH_TURN_STATUS_INVITED;
        if (m.status == TurnBasedMatch.MATCH_STATUS_COMPLETE && seat.status == Participant.STATUS_JOINED)
            return TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
        if (!m.active() || seat.status != Participant.STATUS_JOINED)
            return TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
        return seat.participantId.equals(m.pendingId) ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN
                : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
    }

    private static TurnBasedMatchEntity snapshot(Match m, String viewerPlayerId) {
        ArrayList<ParticipantEntity> participants = new ArrayList<>();
        for (Seat s : m.seats)
            participants.add(participant(s));
        return new TurnBasedMatchEntity(m.id, m.variant, m.creatorId, m.status, turnStatus(m, m.seatOfPlayer(viewerPlayerId)),
                m.slots, m.pendingId, m.data == null ? null : m.data.clone(), participants);
    }

    private static ParticipantEntity participant(Seat s) {
        return new ParticipantEntity(s.participantId, s.playerId, sPlayerNames.get(s.playerId), s.status);
    }

    /**
     * Tells every other participant about a change, on the main looper: the just invited get
     * onInvitationReceived, the still invited get onInvitationRemoved when the match ended, the
     * joined and finished get onTurnBasedMatchReceived with the match as they see it.
     */
    private static void changed(Match m, String actorPlayerId, ArrayList<Seat> invitedNow, boolean ended) {
        m.updated = ++sClock;
        for (Seat s : m.seats) {
            if (s.playerId.equals(actorPlayerId))
                continue;
            if (s.status == Participant.STATUS_INVITED) {
                final InvitationCallback callback = sInvitationCallbacks.get(s.playerId);
                if (callback == null)
                    continue;
                final String matchId = m.id;
                if (invitedNow != null && invitedNow.contains(s)) {
                    final InvitationEntity invitation = new InvitationEntity(participant(m.seat(m.creatorId)));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInvitationReceived(invitation);
                        }
                    });
                } else if (ended) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInvitationRemoved(matchId);
                        }
                    });
                }
            } else if (s.status == Participant.STATUS_JOINED || s.status == Participant.STATUS_FINISHED) {
                final TurnBasedMatchUpdateCallback callback = sMatchCallbacks.get(s.playerId);
                if (callback == null)
                    continue;
                final TurnBasedMatch match = snapshot(m, s.playerId);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTurnBasedMatchReceived(match);
                    }
                });
            }
        }
    }
}
