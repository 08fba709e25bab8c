/*
 * Connects the chess game to Google Play Games turn-based multiplayer. It signs the player in,
 * creates the multiplayer and invitation clients, and starts, joins, plays, leaves, cancels and
 * finishes matches, showing API failures as dialogs. createOnline must run first, because it
 * builds the sign-in client that signInSilently and startSignInIntent use; a successful sign-in
 * leads to onConnected, which creates the clients and registers the callbacks. The current match
 * is held in mMatch, which most methods read; it is replaced by creation results, by update
 * callbacks while an online game scene exists, and by a match picked from the inbox. Seats map to
 * participants through a flags array: seats flagged 1 have no participant and their turns go to
 * the match creator, while seats flagged 0 take participants in list order.
 */
package com.welvotor.freeplayerchess.Chess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.InvitationsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.TurnBasedMultiplayerClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.welvotor.freeplayerchess.R;
import com.welvotor.freeplayerchess.ResourcesManager;
import com.welvotor.freeplayerchess.SceneManager;

import java.util.ArrayList;

public class OnlineHelper {

    /**
     * Request code for the match inbox screen; onActivityResult uses it to tell the returned
     * intent apart from sign-in and player selection results.
     */
    final static int RC_LOOK_AT_MATCHES = 10001;
    public static final String TAG = "4 Player Chess";
    private AlertDialog mAlertDialog;
    private boolean waitAd=false;
    /**
     * Holds the inbox result between onActivityResult and the OK button of the startAd dialog,
     * which reads the chosen match from it.
     */
    private Intent intentTemp;
    private String mDisplayName;
    /**
     * Filled asynchronously in onConnected once the current player lookup succeeds; getMyID and
     * getNextParticipantId turn it into this player's participant ID within mMatch.
     */
    private String mPlayerId;
    /**
     * Kept so the button handlers can pass it back to onConnected when they find the multiplayer
     * client null.
     */
    private GoogleSignInAccount account;
    /**
     * Built only in createOnline; signInSilently and startSignInIntent dereference it.
     */
    private GoogleSignInClient mGoogleSignInClient=null;
    /**
     * Null until onConnected runs with an account, and reset to null by onDisconnected.
     */
    private InvitationsClient mInvitationsClient=null;
    /**
     * True while the local player holds the turn. callLeave reads it to choose
     * leaveMatchDuringTurn over leaveMatch, and updateTurn, onCancelClicked and onCancelMatch
     * clear it.
     */
    public boolean isDoingTurn=false;
    /**
     * Shared current match; replaced by match creation, the update callback, updateMatch and the
     * inbox dialog, and read by nearly every turn, leave and ID method.
     */
    public TurnBasedMatch mMatch;
    private GameUI game;
    private AlertDialog alertDialog;

    private static final int RC_SIGN_IN = 9001;


    public void setGame(GameUI game) {
        this.game = game;
    }

    /**
     * Null until onConnected and after onDisconnected; the match buttons check for null and
     * reconnect instead of creating a match.
     */
    protected TurnBasedMultiplayerClient mTurnBasedMultiplayerClient=null;

    /**
     * Request code for the opponent picker started in onStartMatchClicked; handled in the
     * RC_SELECT_PLAYERS branch of onActivityResult.
     */
    public static final int RC_SELECT_PLAYERS = 10000;

    public TurnBasedMultiplayerClient getmTurnBasedMultiplayerClient() {
        return mTurnBasedMultiplayerClient;
    }

    /**
     * Invitation events only produce toasts; nothing here accepts an invitation or loads its
     * match.
     */
    private InvitationCallback mInvitationCallback = new InvitationCallback() {

        @Override
        public void onInvitationReceived(@NonNull Invitation invitation) {
            Toast.makeText(ResourcesManager.getInstance().game, ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.invitation)+invitation.getInviter().getDisplayName(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onInvitationRemoved(@NonNull String invitationId) {
            Toast.makeText(ResourcesManager.getInstance().game, ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.invitationRemoved), Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Match updates are applied only while an online game scene exists; otherwise the user only
     * gets a toast.
     */
    private TurnBasedMatchUpdateCallback mMatchUpdateCallback = new TurnBasedMatchUpdateCallback() {

        @Override
        public void onTurnBasedMatchReceived(@NonNull TurnBasedMatch turnBasedMatch) {
            // The new match replaces mMatch before the scene is rebuilt, so createScene and
            // updateMatch see the new state; oldMatch is kept only to compare participants
            // afterwards.
            if(SceneManager.getInstance().getGameScene()!=null && ResourcesManager.getInstance().online) {
                TurnBasedMatch oldMatch = mMatch;
                mMatch = turnBasedMatch;
                game.updateNames();
                SceneManager.getInstance().getGameScene().createScene();
                updateMatch(mMatch);
                // Participant changes are reported only when both matches exist and share the same
                // match ID, so switching to a different match produces no join or leave toasts.
                if((oldMatch!=null)&&(turnBasedMatch!=null)&&oldMatch.getMatchId().equals(turnBasedMatch.getMatchId())) {
                    // A longer participant list means someone was added; only the last participant
                    // is checked, and a toast appears if it has already joined.
                    if (oldMatch.getParticipantIds().size()< turnBasedMatch.getParticipantIds().size()) {
                        Participant p = turnBasedMatch.getParticipants().get((turnBasedMatch.getParticipantIds().size()-1));
                        int status = turnBasedMatch.getParticipantStatus(p.getParticipantId());
                        if (Participant.STATUS_JOINED == status) {
                            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.player) + ": " + p.getDisplayName() + ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.joined));
                        }
                        mMatch=turnBasedMatch;
                        game.updateNames();

                    }
                    else {
                        // With an equal or shorter list, each old participant is looked up by ID
                        // in the new match and a toast is shown for every status change to joined,
                        // declined or left.
                        for (int i = 0; i < oldMatch.getParticipantIds().size(); i++) {
                            Participant p = oldMatch.getParticipants().get(i);
                            Participant p1 = turnBasedMatch.getParticipant(p.getParticipantId());
                            int bef = oldMatch.getParticipantStatus(p.getParticipantId());
                            int after = turnBasedMatch.getParticipantStatus(p1.getParticipantId());
                            if (bef != after) {
                                if (Participant.STATUS_JOINED == turnBasedMatch.getParticipantStatus(p.getParticipantId())) {
                                    ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.player) + ": " + p.getDisplayName() + ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.joined));

                                }
                                if (Participant.STATUS_DECLINED == turnBasedMatch.getParticipantStatus(p.getParticipantId())) {
                                    ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.player) + ": " + p.getDisplayName() + ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.declined));

                                }
                                if (Participant.STATUS_LEFT == turnBasedMatch.getParticipantStatus(p.getParticipantId())) {
                                    ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.player) + ": " + p.getDisplayName() + ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.quitTheGame));
                                    // Walks the seats the same way getPlayerNum does to find the
                                    // seat (pos) of the participant who left: flagged seats are
                                    // skipped without using a participant, and num advances
                                    // through the participant list until the leaver's ID matches,
                                    // which ends the loop.
                                    int pos = 0;
                                    int num = 0;
                                    for (int x = 0; x < ResourcesManager.getInstance().playerNum; x++) {
                                        if (ResourcesManager.getInstance().flags[x] == 1) {
                                            pos++;
                                        } else {
                                            if (mMatch.getParticipants().get(num).getParticipantId().equals(p.getParticipantId())) {
                                                x = ResourcesManager.getInstance().playerNum;
                                            } else {
                                                pos++;
                                                num++;
                                            }

                                        }
                                    }

                                }

                            }
                        }

                    }
                }


            }
            else {
                Toast.makeText(ResourcesManager.getInstance().game, ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.updated), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onTurnBasedMatchRemoved(@NonNull String matchId) {
            Toast.makeText(ResourcesManager.getInstance().game, ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.removed), Toast.LENGTH_SHORT).show();

        }
    };


    /**
     * Stores the match, then reports its status by toast; active matches get no toast, and a
     * completed match on this player's turn also calls finish() with no data.
     */
    public void updateMatch(TurnBasedMatch match) {

        mMatch = match;
        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();
        switch (status) {
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
                ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.cancelled));

                break;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
                ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.expired));
                break;
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
                ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.autoMatch));
                break;
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                // When the match is complete and it is still this player's turn, finishMatch is
                // also called to confirm this participant's completion.
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
                    ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.over));
                    finish();
                    break;
                }
                ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.over));

                break;
        }

    }

    /**
     * Sends the game state to the participant who owns seat turn, as chosen by
     * getNextParticipantId. A null ID is passed on to takeTurn as is; the auto-match toast only
     * tells the player that no joined participant owns that seat yet.
     */
    public void updateTurn(String data,int turn,int[] flags) {

        String participantId = getNextParticipantId(turn,flags);
        if (participantId == null) {
            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.autoMatch));
        }
        // String.getBytes() with no argument encodes using the platform default charset, so the
        // receiving side must decode it the same way.
        mTurnBasedMultiplayerClient.takeTurn(mMatch.getMatchId(),
                data.getBytes(), participantId).addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
            @Override
            public void onSuccess(TurnBasedMatch turnBasedMatch) {
            }
        })
                .addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.problemTurn)));
        // Cleared as soon as the turn is submitted, without waiting for success; a failure only
        // shows the problemTurn dialog through handleException.
        isDoingTurn = false;
    }

    /**
     * Takes a turn that always hands play to the match creator, whatever the seat order.
     */
    public void updateTurnNull(String data) {

        String participantId=getCreatorID();
        mTurnBasedMultiplayerClient.takeTurn(mMatch.getMatchId(),
                data.getBytes(), participantId).addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
            @Override
            public void onSuccess(TurnBasedMatch turnBasedMatch) {
            }
        })
                .addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.problemTurn)));
    }

    /**
     * The match argument is not read; the game scene that loads works from mMatch, so callers must
     * set mMatch first, as onInitiateMatch does.
     */
    public void startMatch(TurnBasedMatch match) {

        SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
    }


    /**
     * Wraps handleException so that every failure shows the given context string next to the
     * status code, or a specific warning for a known code.
     */
    public OnFailureListener createFailureListener(final String string) {
        return new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                handleException(e, string);

            }
        };
    }

    /**
     * Opens the opponent picker for 1 to 7 opponents with auto-match allowed; the result comes
     * back through onActivityResult under RC_SELECT_PLAYERS. Unlike the other buttons, it does not
     * check whether the client is null.
     */
    public void onStartMatchClicked() {
        mTurnBasedMultiplayerClient.getSelectOpponentsIntent(1, 7, true)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        SceneManager.getInstance().getGameScene().getActivity().startActivityForResult(intent, RC_SELECT_PLAYERS);
                    }
                });
    }

    public void onJoin2MatchClicked() {
        // Auto-match with exactly one opponent. The variant from getVariant makes auto-match pair
        // only players whose layout, board size and rule flags encode the same number.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);
        TurnBasedMatchConfig turnBasedMatchConfig = TurnBasedMatchConfig.builder()
                .setAutoMatchCriteria(autoMatchCriteria).setVariant(getVariant()).build();
        if(mTurnBasedMultiplayerClient!=null) {
            mTurnBasedMultiplayerClient.createMatch(turnBasedMatchConfig)
                    .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                        @Override
                        public void onSuccess(TurnBasedMatch turnBasedMatch) {
                            onInitiateMatch(turnBasedMatch);

                        }
                    }).addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.matchProblem)));
        }
        else {
            // Without a client, onConnected rebuilds the clients from the stored account, or
            // retries silent sign-in if there is none; no match is created, so the player has to
            // press the button again.
            onConnected(account);
            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.clientProblem));
        }

    }

    public void onJoinMatchClicked(int num) {
        // Asks for exactly num auto-matched opponents under the variant from getAnyVariant, which
        // depends only on the layout, so the other rule settings are ignored for matching.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(num, num, 0);
        TurnBasedMatchConfig turnBasedMatchConfig = TurnBasedMatchConfig.builder()
                .setAutoMatchCriteria(autoMatchCriteria).setVariant(getAnyVariant()).build();
        if(mTurnBasedMultiplayerClient!=null) {
            mTurnBasedMultiplayerClient.createMatch(turnBasedMatchConfig)
                    .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                        @Override
                        public void onSuccess(TurnBasedMatch turnBasedMatch) {
                            mMatch=turnBasedMatch;
                            onInitiateMatch(turnBasedMatch);

                        }
                    }).addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.matchProblem)));
        }
        else {
            onConnected(account);
            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.clientProblem));
        }
        // Reset right away, whether or not a match request was sent and before its result arrives.
        ResourcesManager.getInstance().anyMatch=false;

    }


    public void onQuickMatchClicked() {
        // Auto-match with 1 to 3 opponents and no variant set on the config, so any other
        // quick-match request can be paired with it.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 3, 0);
        int x=getAnyVariant();
        TurnBasedMatchConfig turnBasedMatchConfig = TurnBasedMatchConfig.builder()
                .setAutoMatchCriteria(autoMatchCriteria).build();
        if(mTurnBasedMultiplayerClient!=null) {
            mTurnBasedMultiplayerClient.createMatch(turnBasedMatchConfig)
                    .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                        @Override
                        public void onSuccess(TurnBasedMatch turnBasedMatch) {
                            onInitiateMatch(turnBasedMatch);

                        }
                    }).addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.matchProblem)));
        }
        else {
            onConnected(account);
            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.clientProblem));
        }
    }


    /**
     * Opens the match inbox; the chosen match returns through onActivityResult under
     * RC_LOOK_AT_MATCHES.
     */
    public void onCheckGamesClicked() {
        if(mTurnBasedMultiplayerClient!=null) {
            mTurnBasedMultiplayerClient.getInboxIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            ResourcesManager.getInstance().game.startActivityForResult(intent, RC_LOOK_AT_MATCHES);
                        }
                    });
        }
        else {
            onConnected(account);
            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.clientProblem));
        }
    }




    /**
     * Must run before any sign-in call; it creates the games sign-in client and starts a silent
     * sign-in, which reaches onConnected on success.
     */
    public void createOnline() {
        mGoogleSignInClient = GoogleSignIn.getClient(ResourcesManager.getInstance().game, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInSilently();

    }


    /**
     * Builds one display name per participant in mMatch order, shortening long names so they fit
     * the game's name labels.
     */
    protected ArrayList<String> getPlayerNames() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < mMatch.getParticipants().size(); i++) {
            if (ResourcesManager.getInstance().teamPlay) {
                // The threshold reads as 21 minus the team label length. For example, with a
                // 4-character label it is 17: a 20-character name keeps its first 10 characters,
                // then "...", the label, ":" and team[i] + 1, so team index 0 shows as 1. Shorter
                // names are added without a team suffix.
                if (mMatch.getParticipants().get(i).getDisplayName().length() > (19 - ResourcesManager.getInstance().activity.getApplicationContext().getString(R.string.team).length() + 2))
                    names.add(mMatch.getParticipants().get(i).getDisplayName().substring(0, 16 - (ResourcesManager.getInstance().activity.getApplicationContext().getString(R.string.team).length() + 2)) + "..." + ResourcesManager.getInstance().activity.getApplicationContext().getString(R.string.team) + ":" + (ResourcesManager.getInstance().team[i] + 1));
                else
                    names.add(mMatch.getParticipants().get(i).getDisplayName());
            } else if (mMatch.getParticipants().get(i).getDisplayName().length() > 19) {
                // Names longer than 19 characters keep 16 characters plus "...", which gives
                // exactly 19; for example, a 25-character name becomes its first 16 characters
                // followed by "...".
                names.add(mMatch.getParticipants().get(i).getDisplayName().substring(0, 16) + "...");
            } else {
                names.add(mMatch.getParticipants().get(i).getDisplayName());
            }
        }
        return names;
    }

    /**
     * With an account, this creates the turn-based and invitation clients, starts the asynchronous
     * player lookup and registers both callbacks. With a null account it only retries silent
     * sign-in, so the clients stay as they were.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {


        if (googleSignInAccount != null ) {
            Log.d(TAG, "onConnected(): connected to Google APIs");

            mTurnBasedMultiplayerClient = Games.getTurnBasedMultiplayerClient(ResourcesManager.getInstance().game.getApplication().getApplicationContext(), googleSignInAccount);
            mInvitationsClient = Games.getInvitationsClient(ResourcesManager.getInstance().game.getApplication().getApplicationContext(), googleSignInAccount);
            // mDisplayName and mPlayerId stay unset until this lookup succeeds, so ID lookups made
            // before that cannot find this player's participant.
            Games.getPlayersClient(ResourcesManager.getInstance().game.getApplication().getApplicationContext(), googleSignInAccount)
                    .getCurrentPlayer()
                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                        @Override
                        public void onSuccess(Player player) {
                            mDisplayName = player.getDisplayName();
                            mPlayerId = player.getPlayerId();
                        }
                    });

            Log.d(TAG, "onConnected(): Connection successful");

            GamesClient gamesClient = Games.getGamesClient(ResourcesManager.getInstance().game.getApplication().getApplicationContext(), googleSignInAccount);
            gamesClient.getActivationHint()
                    .addOnSuccessListener(new OnSuccessListener<Bundle>() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            if (bundle != null) {
                                TurnBasedMatch match = bundle.getParcelable("turn_based_match");
                            }
                        }
                    });
            // Registering here ties invitation toasts and match updates to the freshly created
            // clients; each successful connection creates new clients and registers the same
            // callback objects again.
            mInvitationsClient.registerInvitationCallback(mInvitationCallback);
            mTurnBasedMultiplayerClient.registerTurnBasedMatchUpdateCallback(mMatchUpdateCallback);
        } else
            signInSilently();


    }

    /**
     * Reports a network only when an active network exists and is connected; a present but
     * disconnected network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ResourcesManager.getInstance().game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean hasNetwork() {
        return isNetworkAvailable();
    }

    /**
     * Cancels mMatch for every participant; isDoingTurn is cleared before the result arrives, and
     * success shows the cancel warning through onCancelMatch.
     */
    public void onCancelClicked(View view) {
        mTurnBasedMultiplayerClient.cancelMatch(mMatch.getMatchId())
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String matchId) {
                        onCancelMatch(matchId);
                    }
                })
                .addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.problemCanceling)));
        isDoingTurn = false;
    }


    public void onLeaveClicked(boolean myturn, int t, int[] flags) {
        // The player quit is only recorded in the game when it is the local player's turn, or when
        // the local player is the creator and seat t is flagged: then this player holds the turn,
        // and unless recording the quit sent a turn (updateTurn), the leave hands it to the next
        // participant. In every other case the client just leaves the match.
        isDoingTurn = myturn || (getMyID().equals(getCreatorID()) && flags[t] == 1);
        if (isDoingTurn) {
            // Tries the seats after t in order (t+1, t+2, t+3, modulo playerNum) and keeps the
            // first non-null ID that is not this player; if all three fail, the t+3 result is used
            // as is. For example, with 4 players and t = 3, seats 0, 1 and 2 are tried.
            String nextParticipantId = getNextParticipantId((t + 1) % ResourcesManager.getInstance().playerNum, flags);
            if ((nextParticipantId != null) && (!nextParticipantId.equals(getMyID()))) {

            } else {
                nextParticipantId = getNextParticipantId((t + 2) % ResourcesManager.getInstance().playerNum, flags);
                if ((nextParticipantId != null) && (!nextParticipantId.equals(getMyID()))) {

                } else {
                    nextParticipantId = getNextParticipantId((t + 3) % ResourcesManager.getInstance().playerNum, flags);


                }

            }
            // Marks seat t as quit in the game before leaving; the second argument says whether
            // this player created the match.
            game.setPlayerQuit(t, getMyID().equals(getCreatorID()));

            callLeave(nextParticipantId);
        } else {
            callLeave(null);
        }

    }

    /**
     * Counts the participants still in play (not invited yet, invited or joined). Starting at -1
     * leaves the caller out, so one other live player gives 1. With fewer than two others left the
     * match is cancelled instead of left. Only the leave path shows the leave warning. While this
     * player holds the turn (isDoingTurn), leaving hands it to nextParticipantId.
     */
    public void callLeave(String nextParticipantId) {
        int people = -1;
        for (int i = 0; i < mMatch.getParticipants().size(); i++) {
            if ((mMatch.getParticipantStatus(mMatch.getParticipants().get(i).getParticipantId()) == Participant.STATUS_NOT_INVITED_YET) || (mMatch.getParticipantStatus(mMatch.getParticipants().get(i).getParticipantId()) == Participant.STATUS_INVITED) || (mMatch.getParticipantStatus(mMatch.getParticipants().get(i).getParticipantId()) == Participant.STATUS_JOINED))
                people++;
        }
        if (people < 2) {
            mTurnBasedMultiplayerClient.cancelMatch(mMatch.getMatchId());
        } else

            (isDoingTurn ? mTurnBasedMultiplayerClient.leaveMatchDuringTurn(mMatch.getMatchId(), nextParticipantId) : mTurnBasedMultiplayerClient.leaveMatch(mMatch.getMatchId()))
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            onLeaveMatch();
                        }
                    })
                    .addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.problemLeaving)));
    }


    /**
     * Finishes the match with the final state bytes, then passes the returned match to
     * onUpdateMatch, which applies it only if this player still holds the turn.
     */
    public void finish(String data) {
        mTurnBasedMultiplayerClient.finishMatch(mMatch.getMatchId(), data.getBytes()).addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
            @Override
            public void onSuccess(TurnBasedMatch turnBasedMatch) {
                onUpdateMatch(turnBasedMatch);

            }
        }).addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.problemFinishing)));
    }

    /**
     * Finishes without new data, keeping the stored state; updateMatch uses this to confirm
     * completion of a finished match when it is this player's turn.
     */
    public void finish() {
        mTurnBasedMultiplayerClient.finishMatch(mMatch.getMatchId()).addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
            @Override
            public void onSuccess(TurnBasedMatch turnBasedMatch) {
            }
        }).addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.problemFinishing)));
    }

    public void onDoneClicked(View view) {

    }

    public void setGameplayUI() {

        isDoingTurn = true;
    }

    /**
     * Shows a dialog with a single OK button that does nothing; setCancelable(false) means it can
     * only be dismissed with that button.
     */
    public void showWarning(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ResourcesManager.getInstance().game);
        alertDialogBuilder.setTitle(title).setMessage(message);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

        mAlertDialog = alertDialogBuilder.create();

        mAlertDialog.show();

        // If the loading scene is still showing, this switches to the menu so the user is not left
        // on a loading screen behind the warning.
        if (SceneManager.getInstance().isLoadingScene())
            SceneManager.getInstance().setMenuScene();
    }

    /**
     * Starts the interactive sign-in screen; its result comes back through onActivityResult under
     * RC_SIGN_IN.
     */
    public void startSignInIntent() {
        ResourcesManager.getInstance().game.startActivityForResult(new Intent(mGoogleSignInClient.getSignInIntent()), RC_SIGN_IN);

    }

    /**
     * Tries sign-in without user interaction. Success leads to onConnected; failure starts the
     * interactive flow, but only once the menu scene exists.
     */
    public void signInSilently() {
        Log.d(TAG, "signInSilently()");
try {
    mGoogleSignInClient.silentSignIn().addOnCompleteListener(ResourcesManager.getInstance().game,
            new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInSilently(): success");
                        // The account is kept so that button handlers can call onConnected again
                        // later if the clients were dropped.
                        account = task.getResult();
                        onConnected(account);
                        ResourcesManager.getInstance().game.connectGoogle();
                    } else {
                        Log.d(TAG, "signInSilently(): failure", task.getException());
                        ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.notLogged));
                        // Interactive sign-in is started only when the menu scene exists; before
                        // that, the failure shows only the toast.
                        if(SceneManager.getInstance().menuScene!=null) {
                            ResourcesManager.getInstance().game.connectGoogle();
                            startSignInIntent();
                        }
                    }
                }

            });


}
catch (Exception e){
    // Any exception thrown while starting silent sign-in, such as when createOnline has not built
    // the client, ends here with the same not-logged-in toast.
    ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.notLogged));
}

    }

    /**
     * Sorts failures into three paths: an out-of-date match, a status code with its own warning,
     * or a generic message that includes the details string, the status and the exception.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof TurnBasedMultiplayerClient.MatchOutOfDateApiException) {


            TurnBasedMultiplayerClient.MatchOutOfDateApiException matchOutOfDateApiException =
                    (TurnBasedMultiplayerClient.MatchOutOfDateApiException) e;

            new AlertDialog.Builder(ResourcesManager.getInstance().game)
                    .setMessage(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.matchOut))
                    .setNeutralButton(android.R.string.ok, null).show();

            // The exception carries the server's latest match, which replaces mMatch through
            // updateMatch so the next action starts from the current state.
            TurnBasedMatch match = matchOutOfDateApiException.getMatch();
            updateMatch(match);
            return;
        }

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // Every non-zero status already showed its own warning inside checkStatusCode, so only
        // status 0 reaches the generic message; that covers non-API exceptions, whose status stays
        // 0.
        if (!checkStatusCode(status)) {
            return;
        }

        String message = ResourcesManager.getInstance().game.getBaseContext().getString(R.string.status_exception_error, details, status, e);

        new AlertDialog.Builder(ResourcesManager.getInstance().game)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    private void logBadActivityResult(int requestCode, int resultCode, String message) {
        Log.i(TAG, "Bad activity result(" + resultCode + ") for request (" + requestCode + "): " + message);
    }

    /**
     * Handles results from the sign-in screen, the match inbox and the opponent picker, told apart
     * by their request codes.
     */
    public void onActivityResult(int requestCode, int responseCode,
                                        Intent intent) {

        if (requestCode == RC_SIGN_IN) {

            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in failed, so onConnected runs only with
                // a real account.
                account = task.getResult(ApiException.class);
                onConnected(account);

            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) {
                    message = ResourcesManager.getInstance().game.getBaseContext().getString(R.string.signin_other_error);
                }

                // Dropping the clients makes later button presses call onConnected again instead
                // of using clients for an account that failed to sign in.
                onDisconnected();

                if (!(requestCode == RC_SIGN_IN &&
                        responseCode == Activity.RESULT_OK)) {
                    new AlertDialog.Builder(ResourcesManager.getInstance().game)
                            .setMessage(message)
                            .setNeutralButton(android.R.string.ok, null)
                            .show();
                }
            }
        } else if (requestCode == RC_LOOK_AT_MATCHES) {

            if (responseCode != Activity.RESULT_OK) {


                logBadActivityResult(requestCode, responseCode, "User cancelled returning from the 'Select Match' dialog.");
                return;
            }
            // The chosen match is not loaded here; it waits in intentTemp until the user presses
            // OK in the startAd dialog.
            intentTemp = intent;

            startAd();

            Log.d(TAG, "Match = " + mMatch);


        } else if (requestCode == RC_SELECT_PLAYERS) {
            if (responseCode != Activity.RESULT_OK) {

                logBadActivityResult(requestCode, responseCode, "User cancelled returning from 'Select players to Invite' dialog");
                // Counts flagged seats. If the picker was cancelled and at least one flagged seat
                // exists, play goes to the difficulty scene; otherwise it returns to the menu.
                int numai = 0;

                for (int i = 0; i < ResourcesManager.getInstance().playerNum; i++)
                    if (ResourcesManager.getInstance().flags[i] == 1)
                        numai++;
                if (numai > 0)
                    SceneManager.getInstance().setDifficultyScene();
                else
                    SceneManager.getInstance().setMenuScene();
                return;
            }

            // Reads the invited player IDs and the auto-match range chosen in the picker; missing
            // range extras default to 0.
            final ArrayList<String> invitees =
                    intent.getStringArrayListExtra("players");
            int minAutoMatchPlayers =
                    intent.getIntExtra("min_automatch_players", 0);
            int maxAutoMatchPlayers =
                    intent.getIntExtra("max_automatch_players", 0);

            Bundle autoMatchCriteria = null;
            // A minimum of 0 means no auto-match slots were requested, so the match is built from
            // the invitees alone.
            if (minAutoMatchPlayers > 0) {
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
                        minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            } else {
                autoMatchCriteria = null;
            }
            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .addInvitedPlayers(invitees)
                    .setAutoMatchCriteria(autoMatchCriteria).setVariant(getVariant()).build();
            mTurnBasedMultiplayerClient.createMatch(tbmc)
                    .addOnSuccessListener(new OnSuccessListener<TurnBasedMatch>() {
                        @Override
                        public void onSuccess(TurnBasedMatch turnBasedMatch) {
                            mMatch = turnBasedMatch;
                            onInitiateMatch(turnBasedMatch);
                        }
                    })
                    .addOnFailureListener(createFailureListener(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.matchProblem)));
        }

    }

    /**
     * Shows a dialog on the UI thread that gates the match chosen from the inbox. OK loads it,
     * Cancel drops it, and the neutral button opens the store page.
     */
    public void startAd() {

        ResourcesManager.getInstance().game.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ResourcesManager.getInstance().game);
                alertDialogBuilder.setTitle(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.watchVidT)).setMessage(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.watchVid));
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (!ResourcesManager.getInstance().onlineHelper.hasNetwork())
                                            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().activity.getApplicationContext().getString(R.string.checkInternet));
                                        else {
                                            // The match is read from intentTemp only after a
                                            // network check; without a network only a toast
                                            // appears, and pressing OK again retries.
                                            mMatch = intentTemp.getParcelableExtra("turn_based_match");
                                            updateMatch(mMatch);
                                            SceneManager.getInstance().loadGameScene(ResourcesManager.getInstance().engine);
                                        }

                                    }
                                }).setNegativeButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNeutralButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.buy), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the store listing through a market link and falls back to the
                            // web page when no app can handle that link.
                            ResourcesManager.getInstance().game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.playerchess")));
                        } catch (ActivityNotFoundException anfe) {
                            ResourcesManager.getInstance().game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.playerchess")));
                        }
                    }
                });


                mAlertDialog = alertDialogBuilder.create();

                mAlertDialog.show();

            }
        });

    }

    /**
     * Packs the game settings into a binary string that becomes the match variant. Layout 0 starts
     * with "10" and layout 1 with "11"; the next bit is smallerBoard, followed by conquer,
     * winsByPoints and teamPlay. For example, layout 1 on a smaller board with only winsByPoints
     * set gives "111010", which is 58.
     */
    private int getVariant() {
        String b;
        if (ResourcesManager.getInstance().layout == 0) {
            if (ResourcesManager.getInstance().smallerBoard)
                b = "101";
            else
                b = "100";
        } else {
           // Any layout other than 0 or 1 returns 1 straight away, so the board size and rule
           // flags do not affect the variant for those layouts.
           if(ResourcesManager.getInstance().layout==1){
            if (ResourcesManager.getInstance().smallerBoard)
                b = "111";
            else
                b = "110";}
           else return Integer.parseInt( "001", 2);
        }
        if (ResourcesManager.getInstance().conquer)
            b += "1";
        else
            b += "0";
        if (ResourcesManager.getInstance().winsByPoints)
            b += "1";
        else
            b += "0";
        if (ResourcesManager.getInstance().teamPlay)
            b += "1";
        else
            b += "0";
        return Integer.parseInt(b, 2);
    }
    /**
     * Layout 2 gives variant 1 and every other layout gives 3; this is what onJoinMatchClicked
     * uses for matching.
     */
    private int getAnyVariant(){
        if(ResourcesManager.getInstance().layout==2){
          return Integer.parseInt( "001", 2);
        }else return Integer.parseInt( "11", 2);
    }

    /**
     * Returns null when there is no match; otherwise it looks up this player's participant ID from
     * mPlayerId, which onConnected sets.
     */
    public String getMyID() {
        String myID = null;
        if (mMatch != null)
            myID = mMatch.getParticipantId(mPlayerId);


        return myID;
    }

    /**
     * Needs mMatch to be set; there is no null check, unlike getMyID.
     */
    public String getCreatorID() {

        return mMatch.getCreatorId();
    }

    /**
     * Picks which participant owns seat currentTurn. A flagged seat goes to the creator and this
     * player's own seat to getMyID; any other seat maps to the participant whose index equals the
     * number of unflagged seats up to and including it, minus one.
     */
    public String getNextParticipantId(int currentTurn,int[] flags) {
        String myParticipantId = mMatch.getParticipantId(mPlayerId);
        String participantId ;
        if(flags[currentTurn]==1)
            participantId=getCreatorID();

        else{
            // getPlayerNum returns 0 when this player's ID is not found, so in that case seat 0 is
            // treated as this player's seat.
            if(getPlayerNum(flags)==currentTurn)
                participantId=getMyID();
            else {

                ArrayList<String> participantIds = mMatch.getParticipantIds();

                // Counts unflagged seats in ResourcesManager.flags rather than the flags argument.
                // For example, with flags {0,1,0,0} and currentTurn 3, seats 0, 2 and 3 count, so
                // index 2 selects the third participant.
                int index=-1;
                for(int i=0;i<=currentTurn;i++){
                    if(ResourcesManager.getInstance().flags[i]==0)
                        index++;
                }


                if (index < participantIds.size()) {
                    participantId = participantIds.get(index);
                } else {
                    // A seat with no participant yet falls back to the first participant when no
                    // auto-match slots remain; otherwise it returns null, which updateTurn reports
                    // with the auto-match toast.
                    if (mMatch.getAvailableAutoMatchSlots() <= 0) {

                        participantId = participantIds.get(0);
                    } else {
                        participantId = null;

                    }
                }
            }
        }
        return participantId;
    }

    /**
     * Converts this player's place in the participant list back into a seat number by walking the
     * flags: flagged seats only advance the seat count, and unflagged seats consume participants
     * in order.
     */
    public int getPlayerNum(int[] flags) {
        int mySeat = 0;
        ArrayList<String> participantIds = mMatch.getParticipantIds();

        int pos = 0;
        int myTurn = 0;

        if (flags != null) {
            // Example: with flags {1,0,0,1}, participants [A, B] and this player B, seat 0 is
            // flagged, seat 1 holds A and seat 2 matches B, so the result is 2. Setting x to
            // flags.length ends the loop at the first match.
            for (int x = 0; x < flags.length; x++) {
                if (flags[x] == 0) {
                    if (participantIds.get(pos).equals(getMyID())) {
                        mySeat = myTurn;
                        x = flags.length;
                    } else {
                        pos++;
                        myTurn++;
                    }
                } else myTurn++;

            }
        }

        return mySeat;


    }


    /**
     * Runs after a successful cancel; it clears the turn flag and shows the cancel warning, which
     * also leaves the loading scene if that is showing.
     */
    private void onCancelMatch(String matchId) {
        isDoingTurn = false;
        showWarning(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.warningCT),
                ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.warningC));

    }

    /**
     * A match that already holds data is applied to the current game scene; a new match with no
     * data, or any match when no game scene exists, is stored and the game scene is loaded so this
     * player can make the first move.
     */
    private void onInitiateMatch(TurnBasedMatch turnBasedMatch) {
        if ((turnBasedMatch.getData() != null)&&(SceneManager.getInstance().getGameScene()!=null)) {
            updateMatch(turnBasedMatch);

        }
        else {
            ResourcesManager.getInstance().game.toastOnUIThread(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.firstMove));

            mMatch = turnBasedMatch;
            startMatch(mMatch);

        }
    }


    private void onLeaveMatch() {
        showWarning(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.warningCT),
                ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.warningL));
    }

    /**
     * Recomputes isDoingTurn from the returned match and applies the match only when it is this
     * player's turn.
     */
    public void onUpdateMatch(TurnBasedMatch turnBasedMatch) {
        if (turnBasedMatch.canRematch()) {

        }
        // Any turn status other than my-turn clears the flag, so a later leave uses leaveMatch
        // instead of leaveMatchDuringTurn.
        isDoingTurn = (turnBasedMatch.getTurnStatus()
                == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
        if(isDoingTurn){
            updateMatch(turnBasedMatch);
        }
    }




    // Status codes reported by the Games client API.
    private boolean checkStatusCode(int statusCode) {
        // Returns true only for 0, which tells handleException to show its generic message. Every
        // listed code shows its own warning, and any other code shows the unexpected-status
        // warning and is logged; all of these return false.
        switch (statusCode) {
            case 0:
                return true;
            case 26506:

                showErrorMessage(R.string.network_error_operation_failed);
                break;
            case 26591:

                showErrorMessage(R.string.match_error_inactive_match);
                break;
            case 26597:

                showErrorMessage(R.string.match_error_locally_modified);
                break;
            case 8:

                showErrorMessage(R.string.internal_error);
                break;
            case 26581:

                showErrorMessage(R.string.status_multiplayer_error_not_trusted_tester);
                break;
            case 26595:

                showErrorMessage(R.string.match_error_already_rematched);
                break;
            default:

                showErrorMessage(R.string.unexpected_status);
                Log.d(TAG, "Did not have warning or string to deal with: "
                        + statusCode);
        }

        return false;
    }

    /**
     * Wraps showWarning with the resource text for the given ID and a fixed "Warning" title.
     */
    public void showErrorMessage(int stringId) {
        showWarning("Warning",
                ResourcesManager.getInstance().game.getBaseContext().getResources().getString(stringId));
    }

    /**
     * Only clears the two clients; the stored account, sign-in client and mMatch are left as they
     * were, so onConnected can rebuild the clients later.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");

        mTurnBasedMultiplayerClient = null;
        mInvitationsClient = null;
    }



}
