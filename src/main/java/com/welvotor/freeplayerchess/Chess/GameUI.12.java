package com.welvotor.freeplayerchess.Chess;
import android.content.Context;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.welvotor.freeplayerchess.BaseScene;
import com.welvotor.freeplayerchess.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;

public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener,
                                                            PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener{


    private int		loadVersion;
    Text[]			pointsText;
    Text[]			pointsVal;
    Piece p;
    private float zoom;
    private Board board;
    private int     myPlayer;
    private boolean smallBoard;
    private float defaultZoom, maxZoom;

    public void loadRepeat() {
        Context context = activity.getApplicationContext();
        FileInputStream fis = null;
        int i;

        int vers = 0;
        String[] names = context.fileList();
        for (i = 0; i < names.length; i++) {
                if ("repeat_game_v111.dat".compareTo(names[i]) == 0) {
                    vers = 111;
                    // Stops the scan as soon as the v111 file is found, so v111 always wins over
                    // v107 whatever order fileList() returns the names in.
                    i = names.length;
                }
                else if ("repeat_game_v107.dat".compareTo(names[i]) == 0)
                    vers = 107;
        }
        // No versioned file was found, so the unversioned "repeat_game.dat" is read with the
        // oldest field layout.
        if (vers == 0)
            vers = 100;
        int length = 1255;
        InputStreamReader inputStreamReader = null;
        char[] inputBuffer = new char[length];
        String line = null;
        String fullText = null;

        try {
            if (vers == 111)
                fis = context.getApplicationContext().openFileInput("repeat_game_v111.dat");
            else if (vers == 107)
                fis = context.getApplicationContext().openFileInput("repeat_game_v107.dat");
            else
                fis = context.getApplicationContext().openFileInput("repeat_game.dat");
            inputStreamReader  = new InputStreamReader(fis);
            // A single read into a fixed 1255-char buffer. Any unfilled chars stay '\0' and follow
            // the last field in line, so parsing only ever looks up to the last comma.
            inputStreamReader.read(inputBuffer);
            line = new String(inputBuffer);
        }
        catch  (Exception e){
            System.err.println(e);
        }
        finally {
            // Settings are parsed only when the file could be read
            if (line != null) {
                try {
                    // Fields are comma-separated, and every field, the last included, must be
                    // followed by a comma. Order: difficulty, playerNum, playerNum flags,
                    // playerNum teams, layout, then the extras for versions 107/111.
                    int nextSep = line.indexOf(",");
                    fullText = line.substring(0, nextSep);
                    resourcesManager.difficulty = Integer.parseInt(fullText);
                    line = line.substring(nextSep+1);

                    nextSep = line.indexOf(",");
                    fullText = line.substring(0, nextSep);
                    line = line.substring(nextSep + 1);
                    resourcesManager.playerNum = Integer.parseInt(fullText);
                    int[] flags = new int[resourcesManager.playerNum];
                    int value = 0;
                    for (i = 0; i < resourcesManager.playerNum; i++) {
                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        flags[i] = value;
                    }
                    resourcesManager.flags = flags;
                    int[] team = new int[resourcesManager.playerNum];
                    for (i = 0; i < resourcesManager.playerNum; i++) {
                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        team[i] = value;
                    }
                    resourcesManager.team = team;

                    nextSep = line.indexOf(",");
                    fullText = line.substring(0, nextSep);
                    line = line.substring(nextSep + 1);
                    resourcesManager.layout = Integer.parseInt(fullText);

                    if (vers == 111 || vers == 107) {
                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        // Any non-zero value means true.
                        resourcesManager.teamPlay = value != 0;

                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        resourcesManager.winsByPoints = value != 0;

                        // removedead exists only in v111 files, between winsByPoints and conquer.
                        // Files of other versions leave its current value unchanged.
                        if (vers == 111) {
                            nextSep = line.indexOf(",");
                            fullText = line.substring(0, nextSep);
                            line = line.substring(nextSep + 1);
                            value = Integer.parseInt(fullText);
                            resourcesManager.removedead = value != 0;
                        }

                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        resourcesManager.conquer = value != 0;

                        nextSep = line.indexOf(",");
                        fullText = line.substring(0, nextSep);
                        line = line.substring(nextSep + 1);
                        value = Integer.parseInt(fullText);
                        smallBoard = value != 0;
                    }
                    else {
                        resourcesManager.teamPlay = false;
                        resourcesManager.winsByPoints = false;
                        resourcesManager.conquer = false;
                        smallBoard = false;
                    }
                    inputStreamReader.close();
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID,
                         float pDistanceX, float pDistanceY) {
        float zoom = this.camera.getZoomFactor();
        // Screen distance is divided by the zoom so the board follows the finger. At zoom 2 a 100
        // px drag moves the centre 50 units. The sign is inverted so the content moves with the
        // drag.
        this.camera.offsetCenter(-pDistanceX / zoom, -pDistanceY / zoom);
    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID,
                                 float pDistanceX, float pDistanceY) {
        float zoom = this.camera.getZoomFactor();
        this.camera.offsetCenter(-pDistanceX / zoom, -pDistanceY / zoom);
    }

    @Override
    public void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent) {
        this.zoom = camera.getZoomFactor();
    }

    @Override
    public void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        // The gesture factor is applied to the zoom captured when the pinch started. The result is
        // clamped to [defaultZoom, maxZoom], and maxZoom wins if the two overlap.
        float finalZoom = this.zoom * pZoomFactor;
        if (finalZoom < defaultZoom)
            finalZoom = defaultZoom;
        if (finalZoom > maxZoom)
            finalZoom = maxZoom;
        this.zoom = finalZoom;
        this.camera.setZoomFactor(finalZoom);
    }

    @Override
    public void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor) {
        float finalZoom = this.zoom * pZoomFactor;
        if (finalZoom < defaultZoom)
            finalZoom = defaultZoom;
        if (finalZoom > maxZoom)
            finalZoom = maxZoom;
        this.zoom = finalZoom;
        this.camera.setZoomFactor(finalZoom);
    }

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID,
                                float pDistanceX, float pDistanceY) {
        float zoom = this.camera.getZoomFactor();
        this.camera.offsetCenter(-pDistanceX / zoom, -pDistanceY / zoom);
    }

    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch turnBasedMatch) {
        // The match payload is decoded with the platform default charset and parsed as the v111
        // state format.
        loadV111(new String(turnBasedMatch.getData()));
    }

    @Override
    public void onTurnBasedMatchRemoved(String s) {

    }

    // Marks with 1 each player who was playing in the old state and no longer is in the updated one
    protected int[] getDifference(String old, String updated)
    {
        int[] playing = new int[resourcesManager.playerNum];
        // loadV111 overwrites the board state, so after this method returns the board reflects the
        // updated state, not the old one.
        loadV111(old);
        for (int i = 0; i < resourcesManager.playerNum; i++)
            playing[i] = board.players[i].playing ? 0 : 1;
        loadV111(updated);
        for (int i = 0; i < resourcesManager.playerNum; i++)
        {
            if (playing[i] == 0 && !board.players[i].playing)
                playing[i] = 1;
            else
                playing[i] = 0;
        }
        return playing;
    }

    protected void updateNames()
    {
        float oldZoom = camera.getZoomFactor();
        // Labels are placed from the camera's width, height and centre, so the zoom is reset to
        // the default for layout and restored at the end.
        camera.setZoomFactor(defaultZoom);
        int playerOnlineIdx = 0;
        resourcesManager.onlineHelper.getPlayerNames();
        for (int i = 0; i < resourcesManager.playerNum; i++) {
            // Offline games and players with flag 1 get "Player N". So does any player once the
            // online name list runs out. Online names are consumed in seat order and skip those
            // players.
            if (!resourcesManager.online
                    || resourcesManager.flags[i] == 1
                    || (resourcesManager.onlineHelper != null &&
                                resourcesManager.onlineHelper.getPlayerNames().size() <= playerOnlineIdx)) {
                pointsText[i].setText(activity.getApplicationContext().getString(R.string.player) + " " + (i + 1));
            }
            else {
                pointsText[i].setText(resourcesManager.onlineHelper.getPlayerNames().get(playerOnlineIdx));
                playerOnlineIdx++;
            }
            // Rotates seats so the local player always gets idx 0. Adding playerNum keeps the
            // operand non-negative. Example: 4 players, myPlayer 2, i 1 gives (4+1-2)%4 = 3.
            int idx = (resourcesManager.playerNum + i - myPlayer) % resourcesManager.playerNum;
            setPointsPosition(idx, i);
        }
        // Only four-player games refresh points here.
        if (resourcesManager.playerNum == 4)
            updatePoints();
        camera.setZoomFactor(oldZoom);
    }

    /**
     * Only four-player games position the value labels. In layout 0 they centre on x 50 or 745. In
     * layout 1 they centre horizontally on their name label, half a label height above or below
     * it. Other layouts leave them where they are.
     */
    private void setPointsValuePosition(int idx, int i)
    {
        if (resourcesManager.playerNum == 4) {
            if (resourcesManager.layout == 0) {
                switch (idx) {
                    case 0:
                        pointsVal[i].setPosition(50 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 2:
                        pointsVal[i].setPosition(745 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 3:
                        pointsVal[i].setPosition(745 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 1:
                        pointsVal[i].setPosition(50 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                }
            }
            else if (resourcesManager.layout == 1) {
                switch (idx) {
                    case 0:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 1:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 2:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() + (pointsVal[i].getHeight() * 0.5f));
                        break;
                    case 3:
                        pointsVal[i].setPosition(pointsText[i].getX() + pointsText[i].getWidth() / 2 - pointsVal[i].getWidth() / 2,
                                pointsText[i].getY() - (pointsVal[i].getHeight() * 0.5f));
                        break;
                }
            }
        }
    }

    /**
     * idx 0 and 1 sit at the left edge and 2 and 3 at the right edge. A quarter of the label hangs
     * past the edge: a 200-wide label gets x = -50 on the left. Layout 1 places labels the same
     * way as layout 0.
     */
    private void setPointsPosition(int idx, int i)
    {
        if (resourcesManager.layout == 0) {
            switch (idx) {
                case 0:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
                case 1:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, pointsText[i].getHeight());
                    break;
                case 3:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f,
                            camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
                case 2:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f, pointsText[i].getHeight());
                    break;
            }
        }
        else if (resourcesManager.layout == 1) {
            switch (idx) {
                case 0:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
                case 1:
                    pointsText[i].setPosition(pointsText[i].getWidth() * -0.25f, pointsText[i].getHeight() * 1);
                    break;
                case 2:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f, pointsText[i].getHeight() * 1f);
                    break;
                case 3:
                    pointsText[i].setPosition(camera.getWidth() - pointsText[i].getWidth() * 0.75f, camera.getHeight() - pointsText[i].getHeight() * 2);
                    break;
            }
        }
        else if (resourcesManager.layout == 2) {
            // Layout 2 handles only idx 0 and 1, each centred horizontally. Any other seat keeps
            // its previous position.
            switch (idx) {
                case 0:
                    pointsText[i].setPosition(camera.getCenterX() - pointsText[i].getWidth() / 2, camera.getHeight() - pointsText[i].getHeight() * 0.75f);
                    break;
                case 1:
                    pointsText[i].setPosition(camera.getCenterX() - pointsText[i].getWidth() / 2, pointsText[i].getHeight() * -0.25f);
                    break;
            }
        }
    }
}
