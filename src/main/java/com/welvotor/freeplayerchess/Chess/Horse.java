/*
 * Piece with type code 2; each new instance overwrites the class-wide sprite and scales its own.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;

public class Horse extends Piece
{
    public static Sprite spr;

    protected static Sprite getSpr()
    {
        return spr;
    }

    public Horse(Sprite s)
    {
        super(s, 2);
        spr = s;
        s.setScale(scale);
    }
}
