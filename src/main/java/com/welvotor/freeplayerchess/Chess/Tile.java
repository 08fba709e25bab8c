/*
 * One board square, holding a sprite tinted with its colour at construction, a fixed grid position
 * and the occupying piece or null. setPiece and movePiece both store the piece, hand it the tile's
 * own pos array and place its sprite up and to the left of the tile sprite by scaleDistance.
 * setPromote keeps the occupant but gives it a new type and the sprite of the given piece.
 */
package com.welvotor.freeplayerchess.Chess;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.color.Color;

public class Tile
{
    private Sprite texture;
    private Piece piece;
    public final int[] pos;
    public Color color;

    public Tile(Sprite t, int[] p, Color c)
    {
        pos = p;
        t.setColor(c);
        setTexture(t);
        color = c;
    }

    public Sprite getTexture()
    {
        return texture;
    }
    
    public void setTexture(Sprite texture)
    {
        this.texture = texture;
    }

    public Piece getPiece()
    {
        return piece;
    }

    public void removePiece()
    {
        piece = null;
    }
    
    public void setPiece(Piece p)
    {
        piece = p;
        piece.pos = pos;
        piece.getmTexture().setX(texture.getX() - piece.scaleDistance);
        piece.getmTexture().setY(texture.getY() - piece.scaleDistance);
    }
    
    public void setPromote(int ty, Piece p)
    {
        // The tile must already hold a piece, and its old sprite is detached before the new one is
        // adopted.
        piece.getmTexture().detachSelf();
        getPiece().type = ty;
        getPiece().setmTexture(p.getmTexture());
        piece.getmTexture().setX(texture.getX() - piece.scaleDistance);
        piece.getmTexture().setY(texture.getY() - piece.scaleDistance);
    }
    
    public void movePiece(Piece p)
    {
        piece = p;
        p.pos = pos;
        piece.getmTexture().setX(texture.getX() - piece.scaleDistance);
        piece.getmTexture().setY(texture.getY() - piece.scaleDistance);
    }
}
