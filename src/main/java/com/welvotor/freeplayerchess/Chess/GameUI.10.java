package com.welvotor.freeplayerchess.Chess;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

/**
 * Game scene that also receives touch, scroll, pinch-zoom and turn-based match update callbacks,
 * so one instance handles both board input and remote turn updates.
 */
public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener {

    private Color[] playerColors;
    /**
     * Static, so every GameUI instance shares the same tile grid.
     */
    static Tile[][] tiles; // Tile positions
    private Board board; // Contains info about the board, pieces, players, etc.
    /**
     * Consumed from the front as a comma-separated token list. Each loadPieces call removes one
     * player's tokens and leaves the rest for the next call, so players must be loaded in the
     * order they were saved.
     */
    private String loadData; // Temporary data for loading saved game
    boolean b = false;


    /**
     * Rebuilds one player's sixteen pieces from loadData. The layout is one "playing" token, then
     * four tokens per piece: alive flag, placement flag, x, y. That is 1 + 16 × 4 = 65 tokens per
     * player. Pieces are read as rook, horse, fou three times, then eight ponds, then king, then
     * queen. Every token, including the last one, must be followed by a comma, or indexOf returns
     * -1 and substring throws. A non-numeric token makes parseInt throw.
     */
    private void loadPieces(Player player) {
        Color color = playerColors[player.pnum];
        int[] posTemp = new int[resourcesManager.playerNum];
        int spot = loadData.indexOf(",");
        loadData.substring(0, spot);
        spot = loadData.indexOf(",");
        String load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        // A token of 0 marks the player as out of play; any other value means still playing.
        int playing = Integer.parseInt(load);
        if (playing == 0) {
            board.players[player.pnum].playing = false;
        } else {
            board.players[player.pnum].playing = true;
        }

        // Declared outside the loops because every piece overwrites both values before they are
        // used.
        int x = 0;
        int y = 0;
        // Each pass reads one rook, one horse and one fou. The same three-piece group is repeated
        // twice here, so changing the order here breaks alignment for every later token.
        for (int i = 0; i < 2; i++) {
            boolean alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            // The alive flag is inverted: a token of 0 means alive. For example, "0,0,3,7," gives
            // an alive piece placed on the board at {3, 7}.
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            // A placement token of 0 puts the piece on a board tile. Any other value sends it to
            // the player's captured row. Both branches still read x and y, so the token count per
            // piece is fixed at four either way.
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mRook;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mRook2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                piece2.setIgnoreUpdate(true);
                attachChild(piece2);
                // pos[0] and pos[1] index the shared tiles grid, and pos[2] indexes the piece in
                // player.getPieces().
                int[] pos = player.addPiece(new Rook(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece((Piece) player.getPieces().get(pos[2]));
                // The second value is the type code: pond 0, rook 1, horse 2, fou 3, queen 4, king
                // 5. Pieces on the board always pass 0 as the third value.
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 1, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mRook;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mRook2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                piece2.setIgnoreUpdate(true);
                attachChild(piece2);
                Piece piece = new Rook(piece2);
                    // Set directly because this piece never goes through a board tile. The saved
                    // x, y are kept on it anyway.
                    piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                // {-1, 0} stands in for "not on the board". numthings-1 assumes the board entry
                // for this piece was just appended as the last element of things.
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 1, board.players[player.pnum].numthings-1 }, alive);
                // Must run before the set(..., null) below, or a null would be copied into
                // deadThings.
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                // Captured pieces fill the player's side tiles in order. numDead is both the next
                // free slot and the running count.
                player.tiles[player.numDead].setPiece(piece);
                player.numDead++;
                // The slot is nulled instead of removed, so the indices of later entries in things
                // stay valid.
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1, null);
            }

            alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mHorse;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mHorse2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                int[] pos = player.addPiece(new Horse(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece((Piece) player.getPieces().get(pos[2]));
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 2, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mHorse;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mHorse2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                Piece piece = new Horse(piece2);
                piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 2, board.players[player.pnum].numthings-1}, alive);
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                player.tiles[player.numDead].setPiece(piece);
                player.numDead++;
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
            }

            alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mFou;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mFou2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                int[] pos = player.addPiece(new Fou(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece((Piece) player.getPieces().get(pos[2]));
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 3, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mFou;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mFou2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                Piece piece = new Fou(piece2);
                piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 3, board.players[player.pnum].numthings-1}, alive);
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                player.tiles[player.numDead].setPiece(piece);
                player.numDead++;
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
            }
        }

        // Eight ponds, each using the same four-token layout as the pieces above.
        for (int i = 0; i < 8; i++) {
            boolean alive = false;
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                alive = true;
            }

            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            if (Integer.parseInt(load) == 0) {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mPond;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mPond2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                int[] pos = player.addPiece(new Pond(piece2), 4, new int[]{x, y});
                tiles[pos[0]][pos[1]].setPiece((Piece) player.getPieces().get(pos[2]));
                // Type code 0 is the pond.
                board.setPiece(new int[]{x, y}, new int[]{player.pnum, 0, 0}, alive);
            } else {
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                x = Integer.parseInt(load);
                spot = loadData.indexOf(",");
                load = loadData.substring(0, spot);
                loadData = loadData.substring(spot + 1);
                y = Integer.parseInt(load);
                ITextureRegion tempT = resourcesManager.mPond;
                if (resourcesManager.retro) {
                    tempT = resourcesManager.mPond2;
                }
                final Sprite piece2 = new Sprite(x, y, tempT, vbom);
                piece2.setColor(color);
                attachChild(piece2);
                Piece piece = new Pond(piece2);
                piece.pos = new int[]{x, y};
                player.addPiece(piece, 4, new int[]{x, y});
                board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 0, board.players[player.pnum].numthings-1}, alive);
                board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
                player.tiles[player.numDead].setPiece(piece);
               player.numDead++;
                board.players[player.pnum].things.set(board.players[player.pnum].numthings-1, null);
            }
        }

        // The king is read before the queen, the reverse of the type-code order (king 5, queen 4).
        boolean alive = false;
        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            alive = true;
        }

        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mKing;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mKing2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            int[] pos = player.addPiece(new King(piece2), 4, new int[]{x, y});
            tiles[pos[0]][pos[1]].setPiece((Piece) player.getPieces().get(pos[2]));
            // Type code 5 is the king.
            board.setPiece(new int[]{x, y}, new int[]{player.pnum, 5, 0}, alive);
        } else {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mKing;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mKing2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            Piece piece = new King(piece2);
            piece.pos = new int[]{x, y};
            player.addPiece(piece, 4, new int[]{x, y});
            board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 5, board.players[player.pnum].numthings-1}, alive);
            board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
            player.tiles[player.numDead].setPiece(piece);
            player.numDead++;
            board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
        }
        // The alive flag is reset so a stale value from the king cannot carry over to the queen.
        alive = false;
        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            alive = true;
        }

        spot = loadData.indexOf(",");
        load = loadData.substring(0, spot);
        loadData = loadData.substring(spot + 1);
        if (Integer.parseInt(load) == 0) {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mQueen;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mQueen2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            int[] pos = player.addPiece(new Queen(piece2), 4, new int[]{x, y});
            tiles[pos[0]][pos[1]].setPiece((Piece) player.getPieces().get(pos[2]));
            // Type code 4 is the queen; after this, loadData starts at the next player's tokens.
            board.setPiece(new int[]{x, y}, new int[]{player.pnum, 4, 0}, alive);
        } else {
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            x = Integer.parseInt(load);
            spot = loadData.indexOf(",");
            load = loadData.substring(0, spot);
            loadData = loadData.substring(spot + 1);
            y = Integer.parseInt(load);
            ITextureRegion tempT = resourcesManager.mQueen;
            if (resourcesManager.retro) {
                tempT = resourcesManager.mQueen2;
            }
            final Sprite piece2 = new Sprite(x, y, tempT, vbom);
            piece2.setColor(color);
            attachChild(piece2);
            Piece piece = new Queen(piece2);
            piece.pos = new int[]{x, y};
            player.addPiece(piece, 4, new int[]{x, y});
            board.setPiece(new int[]{-1, 0}, new int[]{player.pnum, 4, board.players[player.pnum].numthings-1}, alive);
            board.players[player.pnum].deadThings.add(board.players[player.pnum].things.get(board.players[player.pnum].numthings-1));
            player.tiles[player.numDead].setPiece(piece);
            player.numDead++;
            board.players[player.pnum].things.set(board.players[player.pnum].numthings-1,null);
        }

    }

}
