/*
 * Piece with type code 0; each new instance overwrites the class-wide sprite and scales its own.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;

public class Pond extends Piece
{
    public static Sprite spr;

    protected static Sprite getSpr()
    {
        return spr;
    }

    public Pond(Sprite s)
    {
        super(s, 0);
        spr = s;
        s.setScale(scale);
    }
}
