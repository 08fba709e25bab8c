/*
 * Piece with type code 5; each new instance overwrites the class-wide sprite and scales its own.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;

public class King extends Piece
{
    public static Sprite spr;

    protected static Sprite getSpr()
    {
        return spr;
    }

    public King(Sprite s)
    {
        super(s, 5);
        spr = s;
        s.setScale(scale);
    }
}
