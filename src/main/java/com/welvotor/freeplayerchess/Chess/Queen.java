/*
 * Piece with type code 4; each new instance overwrites the class-wide sprite and scales its own.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;

public class Queen extends Piece
{
    public static Sprite spr;

    protected static Sprite getSpr()
    {
        return spr;
    }

    public Queen(Sprite s)
    {
        super(s, 4);
        spr = s;
        s.setScale(scale);
    }
}
