package com.welvotor.freeplayerchess.Chess;

/**
 * Holds the grid, each player's team and the players. It answers attack queries and files
 * candidate Turns into a Turn's notThereAfter and notThereBefore lists.
 */
public class Board {

    /**
     * Indexed by player number. Two players with the same value here are on one side and never
     * count as attacking each other.
     */
    public int[] team;
    /**
     * Indexed [x][y]; the scans treat a rising x as up and a rising y as right.
     */
    public square[][] board;
    /**
     * Indexed by player number, like team. A player's playing flag decides whether its pieces can
     * attack at all.
     */
    Play[] players;

    // Returns true when a piece of another, playing team can reach the given square.
    public boolean isAttacked(int[] aft, int plnum) {
        // Scans begin one step away, so whatever stands on aft itself is neither checked nor
        // treated as a blocker. aft needs at least two entries, and plnum must index both team and
        // players.
        int x = aft[0] + 1;
        int y = aft[1];

        // test for attack up
        while (inBoard(x, y)) {

            // Every in-board square must be non-null; only its thing may be empty. players must
            // also hold a non-null entry for every owner number that appears in info[0].
            if (board[x][y].thing != null) {
                // Only codes 1 and 4 attack along straight lines. Any other piece still ends the
                // scan below.
                if (board[x][y].thing.info[1] == 1 || board[x][y].thing.info[1] == 4){
                    // Taken together the three tests require that the owner is not plnum, is
                    // playing, and has a different team value from plnum. The middle alternative
                    // for a non-playing owner never decides the result, because the final test
                    // also demands playing. The same test is repeated in every check below.
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    // Code 5 blocks the line at any distance but attacks only from a neighbouring
                    // square; on this line that means x differs by exactly 1.
                    if (Math.abs(x - aft[0]) < 2 && Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }

                // the first piece met blocks the line, so stop scanning
                x = 100;

            }
            x++;
        }
        // test for attack down
        x = aft[0] - 1;
        y = aft[1];
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 1 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    if (Math.abs(x - aft[0]) < 2 && Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = 100;

            }
            x--;
        }
        // test for attack right
        x = aft[0];
        y = aft[1] + 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 1 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    if (Math.abs(x - aft[0]) < 2 && Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = 100;

            }
            y++;
        }
        // test for attack left
        x = aft[0];
        y = aft[1] - 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 1 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    if (Math.abs(x - aft[0]) < 2 && Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = 100;

            }
            y--;
        }
        // test for attack up right
        x = aft[0] + 1;
        y = aft[1] + 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                // Diagonal scans accept codes 3 and 4 at any range, in place of the 1 and 4 used
                // on straight lines.
                if (board[x][y].thing.info[1] == 3 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    // On a diagonal both distances are always equal, so || here gives the same
                    // adjacency test as && in the straight scans. A code-5 piece counts only one
                    // step away, for example aft (3,3) and the piece at (4,4).
                    if (Math.abs(x - aft[0]) < 2 || Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                else if ( board[x][y].thing.info[1] == 0){
                    // A code-0 piece counts only when the offset from it back to aft equals its
                    // dir on at least one axis. For example, with aft (3,3), the piece at (4,4)
                    // and dir[0] = -1, 3 - 4 = -1 matches. Only the first piece on the diagonal is
                    // tested.
                    if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = 100;

            }
            x++;
            y++;
        }
        // test for attack up left
        x = aft[0] - 1;
        y = aft[1] + 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 3 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    if (Math.abs(x - aft[0]) < 2 || Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                else if ( board[x][y].thing.info[1] == 0){
                    if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = 100;

            }
            x--;
            y++;
        }

        // test for attack down right
        x = aft[0] + 1;
        y = aft[1] - 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 3 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    if (Math.abs(x - aft[0]) < 2 || Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                else if ( board[x][y].thing.info[1] == 0){
                    if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = 100;

            }
            x++;
            y--;
        }

        // test for attack down left
        x = aft[0] - 1;
        y = aft[1] - 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 3 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    if (Math.abs(x - aft[0]) < 2 || Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                else if ( board[x][y].thing.info[1] == 0){
                    if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = 100;

            }
            x--;
            y--;
        }
        // test for attack knight spots
        x = aft[0] +2;
        y = aft[1] +1;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }

        x = aft[0] +2;
        y = aft[1] -1;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }

        x = aft[0] -2;
        y = aft[1] +1;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }
        x = aft[0] -2;
        y = aft[1] -1;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }
        x = aft[0] +1;
        y = aft[1] +2;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }

        x = aft[0] +1;
        y = aft[1] -2;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }

        x = aft[0] -1;
        y = aft[1] +2;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }
        x = aft[0] -1;
        y = aft[1] -2;
        if (inBoard(x , y)){
            if (board[x][y].thing != null){
                if ( board[x][y].thing.info[1] == 2){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;
                    }
                }
            }
        }
        // Reached only when no scan or jump found a qualifying piece, including when every probe
        // falls off the board.
        return false;
    }

    /**
     * Sorts the one or two moves between two squares into t.notThereAfter. Each array holds x, y
     * and two flags: [2] = 1 lets a Turn start from that square, and [3] = 1 marks the square for
     * classification. Both arrays need four entries, and a square with [2] = 1 must hold a piece,
     * because its info[0] is read.
     */
    public void getNTAValue(int[] first, int[] second, Turn t, int num) {
        if ((first != null || second != null)) {
            // covering takes num whenever either square has both flags set, even if the other
            // array is null. Otherwise covering keeps its previous value and is never reset here.
            if ((first != null && first[3] == 1 && first[2] == 1) || (second != null && second[3] == 1 && second[2] == 1)){

                t.notThereAfter.covering = num;


            }


        }
        // Turns are built only when both squares are given; a single non-null array can at most
        // set covering.
        if (first != null && second != null) {
            if (first[2] == 1 && second[2] == 1) {
                // Fresh two-element arrays carry only the coordinates, so the flags never reach
                // the Turn. The Turn is made one level below t and takes info[0] of the piece on
                // its starting square.
                Turn t2 = new Turn(new int[]{first[0], first[1]}, new int[]{second[0], second[1]}, t, t.level + 1, board[first[0]][first[1]].thing.info[0]);
                Turn t3 = new Turn(new int[]{second[0], second[1]}, new int[]{first[0], first[1]}, t, t.level + 1, board[second[0]][second[1]].thing.info[0]);
                // Classification uses flag [3]. Both squares flagged gives guarding, only the
                // destination flagged gives attacked, only the start flagged gives attacking, and
                // neither gives others. For example, with first[3] = 0 and second[3] = 1, first to
                // second is attacked and second to first is attacking.
                if (first[3] == 1 && second[3] == 1) {
                    // guarding receives the reverse Turn t3 before t2, whereas others receives t2
                    // first.
                    t.notThereAfter.guarding.add(t3);
                    t.notThereAfter.guarding.add(t2);
                } else if (second[3] == 1) {
                    t.notThereAfter.attacked.add(t2);
                    t.notThereAfter.attacking.add(t3);
                } else if (first[3] == 1) {
                    t.notThereAfter.attacked.add(t3);
                    t.notThereAfter.attacking.add(t2);
                } else {
                    t.notThereAfter.others.add(t2);
                    t.notThereAfter.others.add(t3);
                }

            } else if (first[2] == 1) {
                Turn t2 = new Turn(new int[]{first[0], first[1]}, new int[]{second[0], second[1]}, t, t.level + 1, board[first[0]][first[1]].thing.info[0]);
                if (first[3] == 1 && second[3] == 1) {
                    t.notThereAfter.guarding.add(t2);
                } else if (second[3] == 1) {
                    t.notThereAfter.attacked.add(t2);
                } else if (first[3] == 1) {
                    t.notThereAfter.attacking.add(t2);
                } else {
                    t.notThereAfter.others.add(t2);
                }

            } else if (second[2] == 1) {
                Turn t2 = new Turn(new int[]{second[0], second[1]}, new int[]{first[0], first[1]}, t, t.level + 1, board[second[0]][second[1]].thing.info[0]);
                if (first[3] == 1 && second[3] == 1) {
                    t.notThereAfter.guarding.add(t2);
                } else if (second[3] == 1) {
                    t.notThereAfter.attacking.add(t2);
                } else if (first[3] == 1) {
                    t.notThereAfter.attacked.add(t2);
                } else {
                    t.notThereAfter.others.add(t2);
                }

            }
        }
    }
    /**
     * Same rules as getNTAValue, but the results go into t.notThereBefore. A change to either
     * method has to be made in both to keep the two sets of lists alike.
     */
    public void getNTBValue(int[] first, int[] second, Turn t, int num) {
        if ((first != null || second != null)) {
            if ((first != null && first[3] == 1 && first[2] == 1) || (second != null && second[3] == 1 && second[2] == 1)){

                t.notThereBefore.covering = num;


            }


        }
        if (first != null && second != null) {
            if (first[2] == 1 && second[2] == 1) {
                Turn t2 = new Turn(new int[]{first[0], first[1]}, new int[]{second[0], second[1]}, t, t.level + 1, board[first[0]][first[1]].thing.info[0]);
                Turn t3 = new Turn(new int[]{second[0], second[1]}, new int[]{first[0], first[1]}, t, t.level + 1, board[second[0]][second[1]].thing.info[0]);
                if (first[3] == 1 && second[3] == 1) {
                    t.notThereBefore.guarding.add(t3);
                    t.notThereBefore.guarding.add(t2);
                } else if (second[3] == 1) {
                    t.notThereBefore.attacked.add(t2);
                    t.notThereBefore.attacking.add(t3);
                } else if (first[3] == 1) {
                    t.notThereBefore.attacked.add(t3);
                    t.notThereBefore.attacking.add(t2);
                } else {
                    t.notThereBefore.others.add(t2);
                    t.notThereBefore.others.add(t3);
                }

            } else if (first[2] == 1) {
                Turn t2 = new Turn(new int[]{first[0], first[1]}, new int[]{second[0], second[1]}, t, t.level + 1, board[first[0]][first[1]].thing.info[0]);
                if (first[3] == 1 && second[3] == 1) {
                    t.notThereBefore.guarding.add(t2);
                } else if (second[3] == 1) {
                    t.notThereBefore.attacked.add(t2);
                } else if (first[3] == 1) {
                    t.notThereBefore.attacking.add(t2);
                } else {
                    t.notThereBefore.others.add(t2);
                }

            } else if (second[2] == 1) {
                Turn t2 = new Turn(new int[]{second[0], second[1]}, new int[]{first[0], first[1]}, t, t.level + 1, board[second[0]][second[1]].thing.info[0]);
                if (first[3] == 1 && second[3] == 1) {
                    t.notThereBefore.guarding.add(t2);
                } else if (second[3] == 1) {
                    t.notThereBefore.attacking.add(t2);
                } else if (first[3] == 1) {
                    t.notThereBefore.attacked.add(t2);
                } else {
                    t.notThereBefore.others.add(t2);
                }

            }
        }
    }
}
