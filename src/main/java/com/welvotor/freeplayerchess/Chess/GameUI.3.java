package com.welvotor.freeplayerchess.Chess;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.R;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.util.color.Color;

/**
 * Game scene that handles touch, scroll and pinch-zoom input and receives turn-based match
 * updates.
 */
public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener{

    private Board board;
    /**
     * Outgoing records are collected here in the format loadMessages reads.
     */
    private String message = "";
    private String loadData;
    Piece p;
    /**
     * Set before a promoting move and consumed by nextTurn.
     */
    protected boolean prevSwitch = false;
    protected int[] prevCastle;
    protected int turn;
    private int centerX;
    private int centerY;

    private int myPlayer;
    /**
     * Static, so every GameUI shares one tile grid.
     */
    static Tile[][] tiles;
    private Sprite[][] selectedTile;
    /**
     * Holds the last move made by each player, indexed by player number. An entry is null until
     * that player has moved.
     */
    private Move[] lastmoves;
    private Player[] players;
    private boolean smallBoard;
    private Color[] playerColors;

    //load messages from other players online
    private void loadMessages(){
        // Records are comma-separated and every field, including the last, must end with a comma.
        // Commands 0 and 2 carry four vote fields after the player; command 1 carries only the
        // player. The loop stops once one character or less remains.
        while(loadData.length() > 1){
            //load data
            //comm num
            int pos1 = loadData.indexOf(",");
            String sp = loadData.substring(0,pos1);
            loadData = loadData.substring(pos1+1);
            int com = Integer.parseInt(sp);
            //pl num
            pos1 = loadData.indexOf(",");
            sp = loadData.substring(0, pos1);
            loadData = loadData.substring(pos1+1);
            int play = Integer.parseInt(sp);
            //get data based on the command:
            int[] vote = new int[4];
            switch(com){
                case 0: //lose
                    try{
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[0] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[1] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[2] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[3] = Integer.parseInt(sp);
                        // vote[turn] is 1 once this seat has already handled the record, so each
                        // seat acts once. For example, "0,2,1,0,0,0," with turn 1 and myPlayer 1
                        // appends "0,2,1,1,0,0," to message and marks player 2 as lost. turn must
                        // be 0 to 3 to index vote.
                        if(vote[turn] != 1 && isPlayerIndex(play)) {
                            //if it's for this player, do it
                            if (myPlayer == turn) {
                                vote[turn] = 1;
                                //set message for play
                                message += "0," + play + "," + vote[0] + "," + vote[1] + "," + vote[2] + "," + vote[3] + ",";
                                //lose
                                setLose(play, false);
                            }
                        }
                    }catch(Exception ex){}
                    break;
                case 1: //win
                    if(isPlayerIndex(play)) {
                        setWin(play);
                    }
                    break;
                case 2: //turn back
                    try{
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[0] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[1] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[2] = Integer.parseInt(sp);
                        pos1 = loadData.indexOf(",");
                        sp = loadData.substring(0, pos1);
                        loadData = loadData.substring(pos1+1);
                        vote[3] = Integer.parseInt(sp);
                        if(vote[turn] != 1) {
                            //if it's for this player, do it
                            if (myPlayer == turn) {
                                vote[turn] = 1;
                                //set message for play
                                message += "2," + play + "," + vote[0] + "," + vote[1] + "," + vote[2] + "," + vote[3] + ",";
                                // Players are numbered from 1 on screen, so play is shown as
                                // play+1.
                                resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.player) + " " + (play+1) + " " + activity.getApplicationContext().getString(R.string.turnBack));
                            }
                        }
                    }catch(Exception ex){}
                    break;
            }
        }
    }

    /**
     * Valid player indices run from 0 to playerNum - 1.
     */
    private boolean isPlayerIndex(int play){
        return play >= 0 && play < resourcesManager.playerNum;
    }

    private void updateApp(){
        resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.update));
    }

    private void nextTurn(){
        //presume another turn
        Board.Turn ans = board.nextTurn();
        // Nothing is moved when board.nextTurn returns null.
        if(ans != null) {
            int p = ans.player;
            //set tiles back
            if (lastmoves[p] != null) {
                tiles[lastmoves[p].getPrev().pos[0]][lastmoves[p].getPrev().pos[1]].getTexture().setColor(tiles[lastmoves[p].getPrev().pos[0]][lastmoves[p].getPrev().pos[1]].color);
                tiles[lastmoves[p].getAfter().pos[0]][lastmoves[p].getAfter().pos[1]].getTexture().setColor(tiles[lastmoves[p].getAfter().pos[0]][lastmoves[p].getAfter().pos[1]].color);
            }

            // prevSwitch, prevCastle and board.prevKilling are one-shot. Each is attached to this
            // move and then cleared so it cannot carry over to the next move.
            Move move = new Move(tiles[ans.init[0]][ans.init[1]], tiles[ans.fin[0]][ans.fin[1]], board.prevFirstmove, board.prevPoints);
            if (prevSwitch) {
                move.setPromote(true);
                prevSwitch = false;
            }
            //add castle/killing location to move (if any)
            if(prevCastle != null){
                move.setCastle(prevCastle);
                prevCastle = null;
            }
            if(board.prevKilling != null){
                move.setEatNum(board.prevKilling);
                board.prevKilling = null;
            }
            lastmoves[p] = move;
            //move selection tiles
            selectedTile[p][0].setPosition(lastmoves[p].getPrev().getTexture().getX(), lastmoves[p].getPrev().getTexture().getY());
            selectedTile[p][1].setPosition(lastmoves[p].getAfter().getTexture().getX(), lastmoves[p].getAfter().getTexture().getY());
            //check if it need to eat
            if (tiles[ans.fin[0]][ans.fin[1]].getPiece() != null && ans.temp != null) {
                // The capture is credited to origplayer when it is set (not -1), otherwise to the
                // owner in info[0].
                players[ans.temp.origplayer == -1 ? ans.temp.info[0] : ans.temp.origplayer].deadP(tiles[ans.fin[0]][ans.fin[1]].getPiece());
                //check if a player has died
                if (ans.temp.info[1] == 5) {
                    board.players[ans.temp.info[0]].playing = false;
                    boolean end = true;
                    int te = -1;
                    // te holds the team of the first player still playing. end stays true only if
                    // every remaining player is on that team. For example, with teams {0,1,0,1}
                    // and only players 0 and 2 playing, end is true and the mover wins.
                    for (int playerIndex = 0; playerIndex < resourcesManager.playerNum; playerIndex++) {
                        if (board.players[playerIndex].playing && te == -1) {
                            te = resourcesManager.team[playerIndex];
                        } else if (board.players[playerIndex].playing && te != resourcesManager.team[playerIndex]) {
                            end = false;
                            te = resourcesManager.team[playerIndex];
                        }
                    }
                    //game is over
                    if (end) {
                        setWin(ans.player);
                    } else {
                        //do lose stuff
                        if (resourcesManager.notify || resourcesManager.online) {
                            setLose(ans.temp.info[0], true);
                        }
                        //delete the dead king
                        if (resourcesManager.removedead && !resourcesManager.conquer) {
                            removeDead(ans.temp.info[0]);
                        }
                        if(resourcesManager.conquer){
                            setConquer(ans.player, ans.temp.info[0]);
                        }
                    }

                }
                // The captured piece must leave the destination before movePiece puts the mover
                // there.
                tiles[ans.fin[0]][ans.fin[1]].removePiece();
            }
            // movePiece reads the piece from init before init is cleared. Swapping these two lines
            // would move nothing.
            tiles[ans.fin[0]][ans.fin[1]].movePiece(tiles[ans.init[0]][ans.init[1]].getPiece());
            tiles[ans.init[0]][ans.init[1]].removePiece();

            //check if the pond can be promoted
            if(checkPonds(ans.fin)){
                //promote
                Sprite temp = new Sprite(0,0,!resourcesManager.retro ? resourcesManager.mQueen : resourcesManager.mQueen2,vbom);
                temp.setIgnoreUpdate(true);
                switchPieceAI(board.turn,4,new Queen(temp),ans.fin);
            }
        }
        //check checkmate if playerNum == 2
        if(resourcesManager.playerNum == 2 && board.checkmate) {
            setWin(ans.player);
        }
    }

    private void addPieces(Player p){
        //get color based on player number
        if(resourcesManager.playerNum == 4) {
            Color color = playerColors[p.pnum];
            //add pieces
            //add rooks
            for (int i = 0; i < 2; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mRook : resourcesManager.mRook2, vbom);
                temp.setColor(color);
                temp.setIgnoreUpdate(true);
                attachChild(temp);
                // addPiece returns the tile at (pos[0], pos[1]) and, in pos[2], the index of the
                // new piece in p.getPieces(). The second argument is the player count.
                int pos[] = p.addPiece(new Rook(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add horses
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mHorse : resourcesManager.mHorse2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Horse(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add fous
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mFou : resourcesManager.mFou2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Fou(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add ponds
            for (int i = 0; i < 8; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mPond : resourcesManager.mPond2, vbom);
                temp.setColor(color);
                attachChild(temp);
                int pos[] = p.addPiece(new Pond(temp), 4, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add king
            Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mKing : resourcesManager.mKing2, vbom);
            temp.setColor(color);
            attachChild(temp);
            int pos[] = p.addPiece(new King(temp), 4, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            //add queen
            temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mQueen : resourcesManager.mQueen2, vbom);
            temp.setColor(color);
            attachChild(temp);
            pos = p.addPiece(new Queen(temp), 4, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
        }else {
            Color color = playerColors[p.pnum];
            //add pieces
            //add rooks
            for (int i = 0; i < 2; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mRook : resourcesManager.mRook2, vbom);
                temp.setColor(color);
                temp.setIgnoreUpdate(true);
                attachChild(temp);
                int pos[] = p.addPiece(new Rook(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add horses
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mHorse : resourcesManager.mHorse2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Horse(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
                //add fous
                temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mFou : resourcesManager.mFou2, vbom);
                temp.setColor(color);
                attachChild(temp);
                pos = p.addPiece(new Fou(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add ponds
            for (int i = 0; i < 8; i++) {
                Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mPond : resourcesManager.mPond2, vbom);
                temp.setColor(color);
                attachChild(temp);
                int pos[] = p.addPiece(new Pond(temp), 2, smallBoard, myPlayer);
                tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            }
            //add king
            Sprite temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mKing : resourcesManager.mKing2, vbom);
            temp.setColor(color);
            attachChild(temp);
            int pos[] = p.addPiece(new King(temp), 2, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
            //add queen
            temp = new Sprite(0, 0, !resourcesManager.retro ? resourcesManager.mQueen : resourcesManager.mQueen2, vbom);
            temp.setColor(color);
            attachChild(temp);
            pos = p.addPiece(new Queen(temp), 2, smallBoard, myPlayer);
            tiles[pos[0]][pos[1]].setPiece(p.getPieces().get(pos[2]));
        }
    }

    //return the tile ID at position x and y on the screen
    public int[] getID(float x, float y){
        int[] i = new int[2];
        //in case the small board is turned on with 4 players
        if(resourcesManager.playerNum == 4 && smallBoard){
            // Each seat views the board rotated. Player 1 swaps the axes and reverses y, player 2
            // reverses both axes, and player 3 swaps the axes and reverses x.
            if(myPlayer == 0){
                float startx = centerX - resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                // For example, with a tile width of 50, centerX 400 and two players as player 0,
                // startx = 400 - 200 + 25 = 225, and x = 330 gives (105)/50 = 2. (int) truncates
                // toward zero, so x up to one tile below startx still gives 0. Results outside the
                // board are not checked, so callers must bound them.
                i[0] = (int) ((x - startx)/resourcesManager.mTile.getWidth());
                i[1] = (int) ((y - starty)/resourcesManager.mTile.getHeight());
            }else if(myPlayer == 1){
                float startx = centerX - resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((x-startx)/resourcesManager.mTile.getWidth());
                i[0] = (int) ((starty - y)/resourcesManager.mTile.getHeight());
            }else if(myPlayer == 2){
                float startx = centerX + resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((startx - x)/resourcesManager.mTile.getWidth());
                i[1] = (int) ((starty - y)/resourcesManager.mTile.getHeight());
            }else if(myPlayer == 3){
                float startx = centerX + resourcesManager.mTile.getWidth() * 6 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 6 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((startx - x)/resourcesManager.mTile.getWidth());
                i[0] = (int) ((y - starty)/resourcesManager.mTile.getHeight());
            }
            //normal board
        }else if(resourcesManager.playerNum == 4) {
            if (myPlayer == 0) {
                float startx = centerX - resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((x - startx) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((y - starty) / resourcesManager.mTile.getHeight());
            } else if (myPlayer == 1) {
                float startx = centerX - resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((x - startx) / resourcesManager.mTile.getWidth());
                i[0] = (int) ((starty - y) / resourcesManager.mTile.getHeight());
            } else if (myPlayer == 2) {
                float startx = centerX + resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((startx - x) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((starty - y) / resourcesManager.mTile.getHeight());
            } else if (myPlayer == 3) {
                float startx = centerX + resourcesManager.mTile.getWidth() * 7 + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - resourcesManager.mTile.getHeight() * 7 + resourcesManager.mTile.getHeight() * 0.5f;

                i[1] = (int) ((startx - x) / resourcesManager.mTile.getWidth());
                i[0] = (int) ((y - starty) / resourcesManager.mTile.getHeight());
            }
        }else{
            if(myPlayer == 0) {
                float startx = centerX - 4 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY - 4 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((x - startx) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((y - starty) / resourcesManager.mTile.getHeight());
            }else{
                float startx = centerX +  4 * resourcesManager.mTile.getWidth() + resourcesManager.mTile.getWidth() * 0.5f;
                float starty = centerY + 4 * resourcesManager.mTile.getHeight() + resourcesManager.mTile.getHeight() * 0.5f;

                i[0] = (int) ((startx - x) / resourcesManager.mTile.getWidth());
                i[1] = (int) ((starty - y) / resourcesManager.mTile.getHeight());
            }
        }
        return i;
    }

}
