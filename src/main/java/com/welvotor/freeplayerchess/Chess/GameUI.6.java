package com.welvotor.freeplayerchess.Chess;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.util.color.Color;

public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener {
    private Board board;
    private Player[] players;
    
    protected int turn;
    
    private Color[] playerColors;
    
    private int myPlayer;
    
    private Move[] lastmoves;
    
    static Tile[][] tiles;
    
    Piece p;
    
    private Sprite[] undo;
    
    Text[] pointsText;
    Text[] pointsVal;
    
    private Sprite[][] selectedTile;
    
    private String message = "";
    
    /**
     * Player num stops playing, and when creator is true so does every player whose flag is 1. The
     * game ends only if all players still playing share one team.
     */
    protected void setPlayerQuit(int num, boolean creator) {
        board.players[num].playing = false;
        
        if(creator) {
            for(int i = 0; i < resourcesManager.playerNum; i++) {
                if(resourcesManager.flags[i] == 1) {
                    board.players[i].playing = false;
                }
            }
        }
        
        boolean end = true;
        int te = -1;
        
        // te keeps the team of the first playing player, and end turns false as soon as a playing
        // player of another team appears. If nobody is playing, te stays -1 and setWin receives
        // -1.
        for(int i = 0; i < resourcesManager.playerNum; i++) {
            if(board.players[i].playing && te == -1) {
                te = resourcesManager.team[i];
            }
            else if(board.players[i].playing && te != resourcesManager.team[i]) {
                end = false;
                te = resourcesManager.team[i];
            }
        }
        
        if(end) {
            setWin(te);
        }
        else {
            // Otherwise the quitting player is shown as losing when notify or online is set. Its
            // pieces are removed only under removedead without conquer.
            if(resourcesManager.notify || resourcesManager.online) {
                setLose(num, true);
            }
            
            if(resourcesManager.removedead && !resourcesManager.conquer) {
                removeDead(num);
            }
        }
        
        // In two-player games setWin runs whatever end is, with te as the loop left it.
        if(resourcesManager.playerNum == 2) {
            setWin(te);
        }
    }
    
    /**
     * Each eligible seat gets one undo button, placed by its position relative to the local
     * player. With 4 players and myPlayer 1, player 0 has relPos (4+0-1)%4 = 3.
     */
    private void setUndos() {
        undo = new Sprite[resourcesManager.playerNum];
        
        int num = resourcesManager.playerNum;
        
        for(int i = 0; i < num; i++) {
            // seat of player i relative to the local player
            int relPos = (resourcesManager.playerNum+i-myPlayer)%resourcesManager.playerNum;
            
            // && binds tighter than ||. Offline, seats with flag 0 get a button; online, only the
            // local seat does.
            if(resourcesManager.flags[i] == 0 && !resourcesManager.online || (resourcesManager.online && i == myPlayer)) {
                undo[i] = new Sprite(0, 0, resourcesManager.mUndo, vbom);
                
                // Layout 0 puts the buttons in the four screen corners, each rotated to face its
                // seat.
                if(resourcesManager.layout == 0) {
                    if(relPos == 0) {
                        undo[i].setPosition(0, camera.getHeight()-undo[i].getHeight());
                    }
                    else if(relPos == 1) {
                        undo[i].setPosition(0, 0);
                        undo[i].setRotation(90);
                    }
                    else if(relPos == 2) {
                        undo[i].setPosition(camera.getWidth()-undo[i].getWidth(), 0);
                        undo[i].setRotation(180);
                    }
                    else if(relPos == 3) {
                        undo[i].setPosition(camera.getWidth()-undo[i].getWidth(), camera.getHeight()-undo[i].getHeight());
                        undo[i].setRotation(270);
                    }
                }
                else if(resourcesManager.layout == 1) {
                    if(relPos == 0) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()-5-undo[i].getHeight());
                    }
                    else if(relPos == 2) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()+5+undo[i].getHeight());
                        undo[i].setRotation(180);
                    }
                    else if(relPos == 1) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()+5+undo[i].getHeight());
                        undo[i].setRotation(180);
                    }
                    else if(relPos == 3) {
                        undo[i].setPosition(pointsText[i].getX()+pointsText[i].getWidth()/2-undo[i].getWidth()/2, pointsVal[i].getY()-5-undo[i].getHeight());
                    }
                }
                else {
                    // Other layouts have two positions: relPos 0 just below the vertical center,
                    // and every other seat just above it, rotated 180.
                    if(relPos == 0) {
                        undo[i].setPosition((camera.getCenterX()-undo[i].getWidth()/2)/5, camera.getHeight()/2+10);
                    }
                    else {
                        undo[i].setPosition((camera.getCenterX()-undo[i].getWidth()/2)/5, camera.getHeight()/2-undo[i].getHeight()-10);
                        undo[i].setRotation(180);
                    }
                }
                
                undo[i].setScale(0.75f);
                attachChild(undo[i]);
            }
        }
    }
    
    /**
     * Undo is allowed only for the player whose turn it is and who has a recorded last move. It
     * rolls back one move per player, newest first: it starts at the previous seat and steps
     * backwards playerNum times, so with 4 players and turn 2 the order is 1, 0, 3, 2. In that
     * order each undo finds its pieces where the later moves left them.
     */
    final void undoTurns(int player) {
        if(turn == player && lastmoves[player] != null) {
            // Adding playerNum before the modulo keeps the operand non-negative, because Java's %
            // keeps the sign of the dividend; turn 0 of 4 gives (0+4-1)%4 = 3.
            int undoturn = (turn+resourcesManager.playerNum-1)%resourcesManager.playerNum;
            int numtimes = 0;
            int i = undoturn;
            
            // walk backwards through every player's last move, most recent first
            while(numtimes < resourcesManager.playerNum) {
                if(lastmoves[i] != null) {
                    if(lastmoves[i].isPromote()) {
                        // A new Pond sprite in the mover's color, using the alternate texture when
                        // retro is set, is put on the after tile with setPromote before the piece
                        // moves back to prev.
                        Sprite temp = new Sprite(0, 0, (resourcesManager.retro ? resourcesManager.mPond2 : resourcesManager.mPond), vbom);
                        temp.setIgnoreUpdate(true);
                        Pond pond = new Pond(temp);
                        pond.getmTexture().setColor(playerColors[i]);
                        tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].setPromote(0, pond);
                        attachChild(pond.getmTexture());
                        
                        tiles[(int)lastmoves[i].getPrev().pos[0]][(int)lastmoves[i].getPrev().pos[1]].setPiece(tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].getPiece());
                        tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].removePiece();
                        board.undoMove(lastmoves[i].getPrev().pos, lastmoves[i].getAfter().pos, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                        
                        if(lastmoves[i].getEatNum().size() > 0) {
                            for(int v = 0; v < lastmoves[i].getEatNum().size(); v++) {
                                // Each getEatNum entry is an int[] read as {player index,
                                // dead-slot index, board row, board column}, and the board cell
                                // must be non-null for the capture to be restored.
                                if(tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]] != null) {
                                    if(resourcesManager.removedead) {
                                        // With removedead, the captured piece is found by type
                                        // rather than by slot. The player's 16 side slots are
                                        // searched from 15 down to 0, the first piece whose type
                                        // matches deadThings[slot].info[1] goes back on the board,
                                        // and setting x to -1 ends the search after one match.
                                        for(int x = 15; x >= 0; x--) {
                                            if(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece() != null && players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece().type == board.players[((int[])lastmoves[i].getEatNum().get(v))[0]].deadThings.get(((int[])lastmoves[i].getEatNum().get(v))[1]).info[1]) {
                                                tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]].setPiece(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece());
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].getPieces().add(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece());
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].removePiece();
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].numDead--;
                                                x = -1;
                                            }
                                        }
                                    }
                                    else if(resourcesManager.conquer) {
                                        // A captured piece of type 5 also reverts the conquest
                                        // between mover i and that player before the piece is
                                        // restored.
                                        if(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[((int[])lastmoves[i].getEatNum().get(v))[1]].getPiece().type == 5) {
                                            unsetConquer(i, ((int[])lastmoves[i].getEatNum().get(v))[0]);
                                        }
                                        
                                        for(int x = 15; x >= 0; x--) {
                                            if(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece() != null && players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece().type == board.players[((int[])lastmoves[i].getEatNum().get(v))[0]].deadThings.get(((int[])lastmoves[i].getEatNum().get(v))[1]).info[1]) {
                                                tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]].setPiece(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece());
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].getPieces().add(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece());
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].removePiece();
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].numDead--;
                                                x = -1;
                                            }
                                        }
                                    }
                                    else {
                                        tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]].setPiece(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[((int[])lastmoves[i].getEatNum().get(v))[1]].getPiece());
                                        players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[((int[])lastmoves[i].getEatNum().get(v))[1]].removePiece();
                                        players[((int[])lastmoves[i].getEatNum().get(v))[0]].numDead--;
                                    }

                                    // The board model is updated after the tiles, once for each
                                    // restored capture.
                                    board.undoKillingMove(((int[])lastmoves[i].getEatNum().get(v))[0], ((int[])lastmoves[i].getEatNum().get(v))[1], ((int[])lastmoves[i].getEatNum().get(v))[2], ((int[])lastmoves[i].getEatNum().get(v))[3]);
                                }
                                else {
                                    v++;
                                }
                            }
                        }
                    }
                    else if(lastmoves[i].getCastle() != null) {
                        // Castling stores two coordinate pairs. The piece at castle[2..3] returns
                        // to the after square and the piece at castle[0..1] returns to the prev
                        // square, each with its own board.undoMove and the same isFirstmove flag.
                        tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].setPiece(tiles[lastmoves[i].getCastle()[2]][lastmoves[i].getCastle()[3]].getPiece());
                        tiles[lastmoves[i].getCastle()[2]][lastmoves[i].getCastle()[3]].removePiece();
                        
                        board.undoMove(lastmoves[i].getAfter().pos, new int[] {lastmoves[i].getCastle()[2], lastmoves[i].getCastle()[3]}, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                        
                        tiles[lastmoves[i].getPrev().pos[0]][lastmoves[i].getPrev().pos[1]].setPiece(tiles[lastmoves[i].getCastle()[0]][lastmoves[i].getCastle()[1]].getPiece());
                        tiles[lastmoves[i].getCastle()[0]][lastmoves[i].getCastle()[1]].removePiece();
                        
                        board.undoMove(lastmoves[i].getPrev().pos, new int[] {lastmoves[i].getCastle()[0], lastmoves[i].getCastle()[1]}, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                    }
                    else {
                        if(lastmoves[i].getEatNum().size() > 0) {
                            tiles[(int)lastmoves[i].getPrev().pos[0]][(int)lastmoves[i].getPrev().pos[1]].setPiece(tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].getPiece());
                            tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].removePiece();
                            board.undoMove(lastmoves[i].getPrev().pos, lastmoves[i].getAfter().pos, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                            
                            for(int v = 0; v < lastmoves[i].getEatNum().size(); v++) {
                                if(tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]] != null) {
                                    if(resourcesManager.removedead) {
                                        for(int x = 15; x >= 0; x--) {
                                            if(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece() != null && players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece().type == board.players[((int[])lastmoves[i].getEatNum().get(v))[0]].deadThings.get(((int[])lastmoves[i].getEatNum().get(v))[1]).info[1]) {
                                                tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]].setPiece(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece());
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].getPieces().add(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].getPiece());
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[x].removePiece();
                                                players[((int[])lastmoves[i].getEatNum().get(v))[0]].numDead--;
                                                x = -1;
                                            }
                                        }
                                    }
                                    else if(resourcesManager.conquer) {
                                        // a conquered piece returns to the player who originally owned it
                                        int origPlayer;
                                        // An origplayer of -1 sends the piece back to the player
                                        // named in the entry itself.
                                        if(board.players[((int[])lastmoves[i].getEatNum().get(v))[0]].deadThings.get(((int[])lastmoves[i].getEatNum().get(v))[1]).origplayer == -1) {
                                            origPlayer = ((int[])lastmoves[i].getEatNum().get(v))[0];
                                        }
                                        else {
                                            origPlayer = board.players[((int[])lastmoves[i].getEatNum().get(v))[0]].deadThings.get(((int[])lastmoves[i].getEatNum().get(v))[1]).origplayer;
                                        }
                                        
                                        if(board.players[((int[])lastmoves[i].getEatNum().get(v))[0]].deadThings.get(((int[])lastmoves[i].getEatNum().get(v))[1]).info[1] == 5) {
                                            unsetConquer(i, origPlayer);
                                        }
                                        
                                        for(int x = 15; x >= 0; x--) {
                                            if(players[origPlayer].tiles[x].getPiece() != null && players[origPlayer].tiles[x].getPiece().type == board.players[((int[])lastmoves[i].getEatNum().get(v))[0]].deadThings.get(((int[])lastmoves[i].getEatNum().get(v))[1]).info[1]) {
                                                tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]].setPiece(players[origPlayer].tiles[x].getPiece());
                                                players[origPlayer].getPieces().add(players[origPlayer].tiles[x].getPiece());
                                                players[origPlayer].tiles[x].removePiece();
                                                players[origPlayer].numDead--;
                                                x = -1;
                                            }
                                        }
                                    }
                                    else {
                                        tiles[((int[])lastmoves[i].getEatNum().get(v))[2]][((int[])lastmoves[i].getEatNum().get(v))[3]].setPiece(players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[((int[])lastmoves[i].getEatNum().get(v))[1]].getPiece());
                                        players[((int[])lastmoves[i].getEatNum().get(v))[0]].tiles[((int[])lastmoves[i].getEatNum().get(v))[1]].removePiece();
                                        players[((int[])lastmoves[i].getEatNum().get(v))[0]].numDead--;
                                    }

                                    board.undoKillingMove(((int[])lastmoves[i].getEatNum().get(v))[0], ((int[])lastmoves[i].getEatNum().get(v))[1], ((int[])lastmoves[i].getEatNum().get(v))[2], ((int[])lastmoves[i].getEatNum().get(v))[3]);
                                }
                                else {
                                    v++;
                                }
                            }
                        }
                        else {
                            // A move with no capture is undone only if its after square still
                            // holds a piece.
                            if(lastmoves[i].getAfter().getPiece() != null) {
                                tiles[(int)lastmoves[i].getPrev().pos[0]][(int)lastmoves[i].getPrev().pos[1]].setPiece(tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].getPiece());
                                tiles[(int)lastmoves[i].getAfter().pos[0]][(int)lastmoves[i].getAfter().pos[1]].removePiece();
                                board.undoMove(lastmoves[i].getPrev().pos, lastmoves[i].getAfter().pos, lastmoves[i].isFirstmove(), lastmoves[i].isPromote());
                            }
                        }
                    }
                    
                    // Points come back from the value saved with the move. Clearing lastmoves[i]
                    // keeps the same move from being undone twice.
                    board.players[i].points = lastmoves[i].getPrevPoints();
                    lastmoves[i] = null;
                }

                numtimes++;
                i = (resourcesManager.playerNum+i-1)%resourcesManager.playerNum;
            }
            
            // Colors are reset only after every move is undone, so highlights from all of them are
            // cleared. recalculateThereBefores runs once, on the final board.
            resetBoardColors();
            board.recalculateThereBefores();
            
            // The points display is refreshed only in four-player games.
            if(resourcesManager.playerNum == 4) {
                updatePoints();
            }

            undid();

            for(i = 0; i < resourcesManager.playerNum; i++) {
                // Selection markers are hidden by moving them off screen, not detached.
                selectedTile[i][0].setPosition(-100, -100);
                selectedTile[i][1].setPosition(-100, -100);
            }
        }
    }
    
    private void undid() {
        if(resourcesManager.online) {
            // flag the player whose turn it is in the undo record sent to the others
            int[] pl = {0, 0, 0, 0};
            // turn indexes a fixed four-slot array, so it must be 0 to 3, and the record always
            // carries four flags whatever playerNum is. With turn 1 the text "2,<p>,0,1,0,0," is
            // appended to message.
            pl[turn] = 1;

            message += "2,"+p+","+pl[0]+","+pl[1]+","+pl[2]+","+pl[3]+",";
        }
    }
    
    private void cleanUp() {
        // Nulls are removed in place. The index advances only when nothing was removed, because
        // remove(x) shifts the next element into x. players is indexed by the same i, so it must
        // be at least as long as board.players.
        for(int i = 0; i < board.players.length; i++) {
            int x = 0;
            
            while(x < board.players[i].things.size()) {
                if(board.players[i].things.get(x) == null) {
                    board.players[i].things.remove(x);
                }
                else {
                    x++;
                }
            }
            
            x = 0;
            
            while(x < board.players[i].deadThings.size()) {
                if(board.players[i].deadThings.get(x) == null) {
                    board.players[i].deadThings.remove(x);
                }
                else {
                    x++;
                }
            }
            
            x = 0;
            
            while(x < players[i].getPieces().size()) {
                if(players[i].getPieces().get(x) == null) {
                    players[i].getPieces().remove(x);
                }
                else {
                    x++;
                }
            }
        }
    }
    
    private void resetBoardColors() {
        // tiles.length bounds both axes, so the grid must be square. Null cells are skipped.
        for(int i = 0; i < tiles.length; i++) {
            for(int j = 0; j < tiles.length; j++) {
                if(tiles[i][j] != null) {
                    tiles[i][j].getTexture().setColor(tiles[i][j].color);
                }
            }
        }
    }
}
