/*
 * Piece with type code 1; each new instance overwrites the class-wide sprite and scales its own.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;

public class Rook extends Piece
{
    public static Sprite spr;

    protected static Sprite getSpr()
    {
        return spr;
    }

    public Rook(Sprite s)
    {
        super(s, 1);
        spr = s;
        s.setScale(scale);
    }
}
