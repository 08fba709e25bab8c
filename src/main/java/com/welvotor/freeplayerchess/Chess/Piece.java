/*
 * Abstract base for chess pieces that ties a sprite to an integer type code, a board position and
 * a rotation value. scaleDistance is three eighths of the sprite width, so a width of 64 gives 24;
 * Tile subtracts it when placing the sprite. setPromote swaps sprite and type but does not
 * recompute scaleDistance.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;

public abstract class Piece
{
    private Sprite mTexture;

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int rotation)
    {
        this.rotation = rotation;
    }

    private int rotation;

    /**
     * Tile replaces this array with its own pos rather than copying it, so the piece ends up
     * sharing the tile's array.
     */
    public int[] pos = new int[2];
    public int type;
    public float scaleDistance;
    public float scale = 0.25f;

    public Piece(Sprite s, int t)
    {
        setmTexture(s);
        // Computed once from the width the sprite has at construction.
        scaleDistance = (getmTexture().getWidth() * 3) / 8;
        type = t;
    }
    
    public Piece(Sprite s, int t, int[] p)
    {
        setmTexture(s);
        pos = p;
        type = t;
        scaleDistance = (getmTexture().getWidth() * 3) / 8;
    }

    public void setPromote(Sprite s, int t)
    {
        setmTexture(s);
        type = t;
    }

    public Sprite getmTexture()
    {
        return mTexture;
    }

    public void setmTexture(Sprite mTexture)
    {
        this.mTexture = mTexture;
    }
}
