package com.welvotor.freeplayerchess.Chess;

import java.util.ArrayList;
import java.util.List;

public class Board {

    /**
     * One cell of the grid. Its thing is the piece standing on it.
     */
    public class square {

        Thing thing;//null if none
        /**
         * This holds {x, y} and is also the key into board[x][y]. The array is stored as given,
         * not copied.
         */
        int[] pos;

        public square(int[] p) {
            pos = p;
        }

        public void setThing(Thing t) {
            thing = t;
        }
    }

    /**
     * Returns the squares the king on s may move to: up to eight neighbours that are on the board
     * and not held by an allied piece, plus castling targets while firstmove is set. s.thing must
     * not be null. team is indexed by owner index info[0], and owners with equal team values never
     * capture each other.
     */
    public List<int[]> getKing(square s) {
        ArrayList<int[]> temp = new ArrayList<int[]>();
        int sx = s.pos[0];
        int sy = s.pos[1];
        int y;
        int x;
        x = sx + 1;
        y = sy;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                // An occupied square is a target only if its piece belongs to another owner whose
                // team entry also differs. Allied pieces block just like the king's own pieces.
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        x = sx - 1;
        y = sy;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        x = sx;
        y = sy + 1;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        x = sx;
        y = sy - 1;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        x = sx + 1;
        y = sy + 1;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        x = sx + 1;
        y = sy - 1;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        x = sx - 1;
        y = sy + 1;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        x = sx - 1;
        y = sy - 1;
        if (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
            } else {
                temp.add(new int[]{x, y});
            }
        }
        // Castling: only for a king that has not moved yet
        if (s.thing.firstmove) {
            // The direction-based castling above is used for two-player games or layout 0. Every
            // other case falls through to the per-owner tables below.
            if (players.length == 2 || layout == 0) {
                // The swap of dir indices makes the scan run across the piece's facing direction.
                // For example, dir {0,1} gives difx 1 and dify 0, so castling looks along x.
                int difx = Math.abs(s.thing.dir[1]);
                int dify = Math.abs(s.thing.dir[0]);
                // Castling is never offered while the king's own square is attacked for its owner.
                if (!isAttacked(s.pos, s.thing.info[0])) {
                    // Whether four steps along the positive side stay on the board decides which
                    // side gets the three-square check. For a king at x=4 on the 8-wide board,
                    // 4+4=8 fails. The positive side then needs x5 and x6 empty and the partner at
                    // x7, and the negative side needs x3, x2 and x1 empty and the partner at x0.
                    if (inBoard(difx * 4 + sx, dify * 4 + sy)) {
                        x = s.pos[0] + difx;
                        y = s.pos[1] + dify;
                        if (board[x][y].thing == null) {
                            if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x += difx;
                                y += dify;
                                if (board[x][y].thing == null) {
                                    if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                        x += difx;
                                        y += dify;
                                        // The third square on this side only has to be empty.
                                        // Unlike the first two, it is not tested with isAttacked.
                                        if (board[x][y].thing == null) {
                                            x += difx;
                                            y += dify;
                                            if (board[x][y].thing != null) {
                                                if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                                    // The target added for castling is the square of the
                                                    // unmoved info[1]==1 piece, not a square the king
                                                    // lands on. The caller has to read a move onto that
                                                    // square as castling.
                                                    temp.add(new int[]{x, y});
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                        }
                        // This is the short side: two empty, unattacked squares, then the partner
                        // piece on the third. These accesses are not bounds-checked, so the king's
                        // firstmove must only be true where three steps back stay on the board.
                        x = s.pos[0] - difx;
                        y = s.pos[1] - dify;
                        if (board[x][y].thing == null) {
                            if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x -= difx;
                                y -= dify;
                                if (board[x][y].thing == null) {
                                    if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                        x -= difx;
                                        y -= dify;
                                        if (board[x][y].thing != null) {
                                            if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                                temp.add(new int[]{x, y});
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        // This mirrors the branch above with the sides swapped. Here the positive
                        // side is short and the negative side is long.
                        x = s.pos[0] + difx;
                        y = s.pos[1] + dify;
                        if (board[x][y].thing == null) {
                            if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x += difx;
                                y += dify;
                                if (board[x][y].thing == null) {
                                    if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                        x += difx;
                                        y += dify;
                                        if (board[x][y].thing != null) {
                                            if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                                temp.add(new int[]{x, y});
                                            }
                                        }

                                    }
                                }
                            }

                        }
                        x = s.pos[0] - difx;
                        y = s.pos[1] - dify;
                        if (board[x][y].thing == null) {
                            if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x -= difx;
                                y -= dify;
                                if (board[x][y].thing == null) {
                                    if (!isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                        x -= difx;
                                        y -= dify;
                                        if (board[x][y].thing == null) {
                                            x -= difx;
                                            y -= dify;
                                            if (board[x][y].thing != null) {
                                                if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                                    temp.add(new int[]{x, y});
                                                }
                                            }

                                        }
                                    }
                                }
                            }

                        }
                    }

                }
            } else {
                // On four-player boards with a nonzero layout, each owner index 0 to 3 has its own
                // hard-coded castling geometry. smaller picks between the two sets of fixed
                // coordinates, 10 or 8 against 3. None of these indexes are bounds-checked.
                if (!smaller) {
                    if (s.thing.info[0] == 0) {

                        if (!isAttacked(s.pos, s.thing.info[0])) {
                            x = sx;
                            y = sy + 1;
                            // This side needs one empty, unattacked square next to the king, then
                            // the partner piece two steps away.
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx - 1;
                            y = sy - 1;
                            // This side requires a fixed square, which depends on board size, and
                            // the square diagonally next to the king to be empty and unattacked.
                            // It then looks for the partner one more step along x.
                            if (board[3][10].thing == null && !isAttacked(new int[]{3, 10}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }else if (s.thing.info[0] == 1) {
                        if (!isAttacked(s.pos, s.thing.info[0])) {
                            x = sx - 1;
                            y = sy;
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx + 1;
                            y = sy - 1;
                            if (board[3][3].thing == null && !isAttacked(new int[]{3, 3}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }else if (s.thing.info[0] == 2) {
                        if (!isAttacked(s.pos, s.thing.info[0])) {
                            x = sx;
                            y = sy - 1;
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx + 1;
                            y = sy + 1;
                            if (board[10][3].thing == null && !isAttacked(new int[]{10, 3}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }else if (s.thing.info[0] == 3) {
                        if (!isAttacked(s.pos, s.thing.info[0])) {

                            x = sx + 1;
                            y = sy;
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx - 1;
                            y = sy + 1;
                            if (board[10][10].thing == null && !isAttacked(new int[]{10, 10}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }
                }else{
                    if (s.thing.info[0] == 0) {
                        if (!isAttacked(s.pos, s.thing.info[0])) {
                            x = sx;
                            y = sy + 1;
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx - 1;
                            y = sy - 1;
                            if (board[3][8].thing == null && !isAttacked(new int[]{3, 8}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }else if (s.thing.info[0] == 1) {
                        if (!isAttacked(s.pos, s.thing.info[0])) {
                            x = sx - 1;
                            y = sy;
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx + 1;
                            y = sy - 1;
                            if (board[3][3].thing == null && !isAttacked(new int[]{3, 3}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }else if (s.thing.info[0] == 2) {
                        if (!isAttacked(s.pos, s.thing.info[0])) {
                            x = sx;
                            y = sy - 1;
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y -= 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx + 1;
                            y = sy + 1;
                            if (board[8][3].thing == null && !isAttacked(new int[]{8, 3}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }else if (s.thing.info[0] == 3) {
                        if (!isAttacked(s.pos, s.thing.info[0])) {

                            x = sx + 1;
                            y = sy;
                            if (board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                x += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                            x = sx - 1;
                            y = sy + 1;
                            if (board[8][8].thing == null && !isAttacked(new int[]{8, 8}, s.thing.info[0]) && board[x][y].thing == null && !isAttacked(new int[]{x, y}, s.thing.info[0])) {
                                y += 1;
                                if (board[x][y].thing != null) {
                                    if (board[x][y].thing.info[1] == 1 && board[x][y].thing.firstmove) {
                                        temp.add(new int[]{x, y});
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return temp;
    }


    /**
     * Returns the queen's moves along the four straight and four diagonal rays from s. Each ray
     * runs over empty squares and stops at the first occupied square, which is included only when
     * it holds an enemy piece. s.thing must not be null.
     */
    public List<int[]> getQueen(square s) {
        ArrayList<int[]> temp = new ArrayList<int[]>();
        int sx = s.pos[0];
        int sy = s.pos[1];
        int x;
        int y;
        x = sx + 1;
        y = sy;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                // Ends the ray by pushing x off every board. The following x++ or x-- leaves 101
                // or 99, and both still fail inBoard as long as maxl stays below 99.
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            x++;
        }
        x = sx - 1;
        y = sy;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            x--;
        }
        x = sx;
        y = sy + 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            y++;
        }
        x = sx;
        y = sy - 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            y--;
        }
        x = sx + 1;
        y = sy + 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            y++;
            x++;
        }
        x = sx - 1;
        y = sy + 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            y++;
            x--;
        }
        x = sx + 1;
        y = sy - 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            y--;
            x++;
        }
        x = sx - 1;
        y = sy - 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[0] != s.thing.info[0]) {
                    if (team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                        temp.add(new int[]{x, y});
                    }
                }
                x = 100;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            y--;
            x--;
        }
        return temp;
    }

    /**
     * Reports whether (x, i) is a playable cell. Only type 4 uses the cross-shaped bounds; every
     * other type is a plain 8x8 grid.
     */
    public boolean inBoard(int x, int i) {
        if (type == 4) {
            if (i < maxl && i >= 0 && x < maxl && x >= 0) {
                // A cross-shaped board: a cell is on it only if it lies inside the maxl by maxl
                // square and one of its coordinates falls strictly between sideOffset and maxw, so
                // the corner blocks are cut away. For example, with maxl 10, sideOffset 1 and maxw
                // 8, (0,0) is off the board because neither coordinate is in 2..7, while (0,4) is
                // on it.
                return (i < maxw && i > sideOffset) || (x < maxw && x > sideOffset);
            } else {
                return false;
            }
        } else {
            return i < 8 && i >= 0 && x < 8 && x >= 0;
        }
    }

    //Variables
    public int[] team;
    /**
     * This chooses which set of fixed castling coordinates applies on four-player boards.
     */
    private boolean smaller;
    /**
     * Exclusive lower edge of the central band in inBoard. Indexes up to and including sideOffset
     * count as corner cells.
     */
    private int sideOffset;
    private int maxl;
    private int maxw;
    private int layout;
    private int type;
    /**
     * Indexed as board[x][y], matching square.pos {x, y}.
     */
    public square[][] board;
    Play[] players;
}
