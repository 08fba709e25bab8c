/*
 * Records one move as a source tile and a destination tile, plus state from before the move: the
 * points total, whether it was a first move, a promotion flag, a list of int arrays in eatNum and
 * an optional castle array. Only the constructor sets prev, after, firstmove and prevPoints
 * together; the other fields are filled afterwards through their setters.
 */
package com.welvotor.freeplayerchess.Chess;

import java.util.ArrayList;

public class Move
{
    private Tile prev;
    private Tile after;

    public Tile getPrev()
    {
        return prev;
    }

    public Tile getAfter()
    {
        return after;
    }
    
    public boolean isPromote()
    {
        return promote;
    }

    public void setPrev(Tile prev)
    {
        this.prev = prev;
    }

    public void setAfter(Tile after)
    {
        this.after = after;
    }

    private int prevPoints;

    public int getPrevPoints()
    {
        return prevPoints;
    }

    public void setPrevPoints(int prevPoints)
    {
        this.prevPoints = prevPoints;
    }
    
    public void setPromote(boolean promote)
    {
        this.promote = promote;
    }

    private boolean promote = false;

    private ArrayList<int[]> eatNum;

    public ArrayList<int[]> getEatNum()
    {
        return eatNum;
    }

    public void setEatNum(ArrayList<int[]> eatNum)
    {
        this.eatNum = eatNum;
    }

    /**
     * Stays null unless setCastle is called, so readers must check for null.
     */
    private int[] castle = null;

    public int[] getCastle()
    {
        return castle;
    }
    
    public void setCastle(int[] castle)
    {
        this.castle = castle;
    }
    
    private boolean firstmove;

    public boolean isFirstmove()
    {
        return firstmove;
    }

    public void setFirstmove(boolean firstmove)
    {
        this.firstmove = firstmove;
    }

    public Move(Tile p, Tile a, boolean f, int prevPts)
    {
        prev = p;
        after = a;
        // The list starts empty rather than null, so entries can be appended at once.
        eatNum = new ArrayList<int[]>();
        firstmove = f;
        prevPoints = prevPts;
    }
}
