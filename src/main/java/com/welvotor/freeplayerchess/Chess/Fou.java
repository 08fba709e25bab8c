/*
 * Piece with type code 3; each new instance overwrites the class-wide sprite and scales its own.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;

public class Fou extends Piece
{
    public static Sprite spr;

    protected static Sprite getSpr()
    {
        return spr;
    }

    public Fou(Sprite s)
    {
        super(s, 3);
        spr = s;
        s.setScale(scale);
    }
}
