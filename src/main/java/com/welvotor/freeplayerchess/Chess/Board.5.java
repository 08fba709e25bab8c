package com.welvotor.freeplayerchess.Chess;

/**
 * Holds the squares, the players and the turn counter, and scores moves for four players.
 */
public class Board {

    public int turn = 0;
    public square[][] board;
    Play[] players;
    
    // Scores a move per player: what it gains after the move minus what it had before.
    private int[] getValue(Turn t) {
        // Each array holds one slot per player, indexed 0 to 3. ta and tb are for the piece's own
        // square after and before the move, and nta and ntb are for the other side.
        int[] ta = {0, 0, 0, 0};
        int[] tb = {0, 0, 0, 0};
        int[] nta = {0, 0, 0, 0};
        int[] ntb = {0, 0, 0, 0};
        if (t.thereBefore.size != 0) {
            if (t.thereBefore.attacked.size() != 0) {
                for (int i = 0; i < t.thereBefore.attacked.size(); i++) {
                    tb = add(tb, t.thereBefore.attacked.get(i).wouldAttack(t.thereBefore.attacked.get(i), t.thing, t.thereBefore));
                }
            }
            // Guarding value is added only when the mover's score on the square it left is not
            // negative.
            if (tb[t.player] >= 0) {
                if (t.thereBefore.guarding.size() != 0) {
                    for (int i = 0; i < t.thereBefore.guarding.size(); i++) {
                        // A guarded piece counts only while something attacks it.
                        if (board[t.thereBefore.guarding.get(i).fin[0]][t.thereBefore.guarding.get(i).fin[1]].thing.therebefore.attacked.size() > 0) {

                            // This is the only defending call that passes false; every other call
                            // passes true.
                            tb = add(tb, t.thereBefore.guarding.get(i).defending(t.thereBefore.guarding.get(i), board[t.thereBefore.guarding.get(i).fin[0]][t.thereBefore.guarding.get(i).fin[1]].thing, t.thereBefore, false));

                        }
                    }
                }
            }
        }
        if (t.notThereBefore.size != 0) {
            if (t.notThereBefore.attacked.size() > 0) {
                for (int i = 0; i < t.notThereBefore.attacked.size(); i++) {
                    int[] delta = {0, 0};
                    // Piece type 2 keeps {0, 0}. Other pieces get each axis reduced to −1, 0 or 1,
                    // so a move from (1,1) to (4,4) gives (1,1).
                    if (t.piece != 2) {
                        delta[0] = t.fin[0] - t.init[0];
                        delta[1] = t.fin[1] - t.init[1];
                        if (delta[0] != 0) {
                            delta[0] = delta[0] / Math.abs(delta[0]);
                        }
                        if (delta[1] != 0) {
                            delta[1] = delta[1] / Math.abs(delta[1]);
                        }
                    }
                    int[] delta2 = {0, 0};
                    if (t.notThereBefore.attacked.get(i).piece != 2) {
                        delta2[0] = t.notThereBefore.attacked.get(i).fin[0] - t.notThereBefore.attacked.get(i).init[0];
                        delta2[1] = t.notThereBefore.attacked.get(i).fin[1] - t.notThereBefore.attacked.get(i).init[1];
                        if (delta2[0] != 0) {
                            delta2[0] = delta2[0] / Math.abs(delta2[0]);
                        }
                        if (delta2[1] != 0) {
                            delta2[1] = delta2[1] / Math.abs(delta2[1]);
                        }
                    }
                    // An attacker counts only if its direction is neither the same as the move's
                    // direction nor its reverse. When both vectors stay {0, 0} because both pieces
                    // are type 2, they match and the attacker is skipped.
                    if ((delta[0] != delta2[0] || delta[1] != delta2[1]) && (delta[0] != delta2[0] * -1 || delta[1] != delta2[1] * -1)) {
                        ntb = add(ntb, t.notThereBefore.attacked.get(i).wouldAttack(t.notThereBefore.attacked.get(i), board[t.notThereBefore.attacked.get(i).fin[0]][t.notThereBefore.attacked.get(i).fin[1]].thing, board[t.notThereBefore.attacked.get(i).fin[0]][t.notThereBefore.attacked.get(i).fin[1]].thing.therebefore));
                    }
                }
            }

            if (t.notThereBefore.attacking.size() > 0) {
                for (int i = 0; i < t.notThereBefore.attacking.size(); i++) {
                    ntb = add(ntb, t.notThereBefore.attacking.get(i).attacking(t.notThereBefore.attacking.get(i), board[t.notThereBefore.attacking.get(i).fin[0]][t.notThereBefore.attacking.get(i).fin[1]].thing, board[t.notThereBefore.attacking.get(i).fin[0]][t.notThereBefore.attacking.get(i).fin[1]].thing.therebefore));
                }
            }
            if (t.notThereBefore.guarding.size() > 0) {
                for (int i = 0; i < t.notThereBefore.guarding.size(); i++) {
                    ntb = add(ntb, t.notThereBefore.guarding.get(i).defending(t.notThereBefore.guarding.get(i), board[t.notThereBefore.guarding.get(i).fin[0]][t.notThereBefore.guarding.get(i).fin[1]].thing, board[t.notThereBefore.guarding.get(i).fin[0]][t.notThereBefore.guarding.get(i).fin[1]].thing.therebefore, true));
                }
            }
            if (t.notThereBefore.others.size() > 0) {

            }
            if (ntb[0] != 0 || ntb[1] != 0 || ntb[2] != 0 || ntb[3] != 0) {
                turn *= 1;
            }
        }
        if (t.thereAfter.size != 0) {
            if (t.thereAfter.attacked.size() != 0) {
                for (int i = 0; i < t.thereAfter.attacked.size(); i++) {
                    ta = add(ta, t.thereAfter.attacked.get(i).wouldAttack(t.thereAfter.attacked.get(i), t.thing, t.thereAfter));
                }
            }
            // Guarding and attacking value on the new square is added only when the mover's
            // attacked score there is not negative.
            if (ta[t.player] >= 0) {
                if (t.thereAfter.guarding.size() != 0) {
                    for (int i = 0; i < t.thereAfter.guarding.size(); i++) {
                        ta = add(ta, t.thereAfter.guarding.get(i).defending(t.thereAfter.guarding.get(i), board[t.thereAfter.guarding.get(i).fin[0]][t.thereAfter.guarding.get(i).fin[1]].thing, board[t.thereAfter.guarding.get(i).fin[0]][t.thereAfter.guarding.get(i).fin[1]].thing.therebefore, true));
                    }
                }
                if (t.thereAfter.attacking.size() > 0) {
                    for (int i = 0; i < t.thereAfter.attacking.size(); i++) {
                        ta = add(ta, t.thereAfter.attacking.get(i).attacking(t.thereAfter.attacking.get(i), t.thing, t.thereAfter));

                    }
                }
            }
        }
        // This side is scored only for moves that capture nothing.
        if (t.temp == null && t.notThereAfter.size != 0) {

            if (t.notThereAfter.attacked.size() > 0) {
                for (int i = 0; i < t.notThereAfter.attacked.size(); i++) {
                    int[] delta = {0, 0};
                    if (t.piece != 2) {
                        delta[0] = t.fin[0] - t.init[0];
                        delta[1] = t.fin[1] - t.init[1];
                        if (delta[0] != 0) {
                            delta[0] = delta[0] / Math.abs(delta[0]);
                        }
                        if (delta[1] != 0) {
                            delta[1] = delta[1] / Math.abs(delta[1]);
                        }
                    }
                    int[] delta2 = {0, 0};
                    if (t.notThereAfter.attacked.get(i).piece != 2) {
                        delta2[0] = t.notThereAfter.attacked.get(i).fin[0] - t.notThereAfter.attacked.get(i).init[0];
                        delta2[1] = t.notThereAfter.attacked.get(i).fin[1] - t.notThereAfter.attacked.get(i).init[1];
                        if (delta2[0] != 0) {
                            delta2[0] = delta2[0] / Math.abs(delta2[0]);
                        }
                        if (delta2[1] != 0) {
                            delta2[1] = delta2[1] / Math.abs(delta2[1]);
                        }
                    }
                    if ((delta[0] != delta2[0] || delta[1] != delta2[1]) && (delta[0] != delta2[0] * -1 || delta[1] != delta2[1] * -1)) {
                        nta = add(nta, t.notThereAfter.attacked.get(i).wouldAttack(t.notThereAfter.attacked.get(i), board[t.notThereAfter.attacked.get(i).fin[0]][t.notThereAfter.attacked.get(i).fin[1]].thing, board[t.notThereAfter.attacked.get(i).fin[0]][t.notThereAfter.attacked.get(i).fin[1]].thing.therebefore));
                    }
                }
            }
            if (t.notThereAfter.attacking.size() > 0) {

                for (int i = 0; i < t.notThereAfter.attacking.size(); i++) {
                    nta = add(nta, t.notThereAfter.attacking.get(i).attacking(t.notThereAfter.attacking.get(i), board[t.notThereAfter.attacking.get(i).fin[0]][t.notThereAfter.attacking.get(i).fin[1]].thing, board[t.notThereAfter.attacking.get(i).fin[0]][t.notThereAfter.attacking.get(i).fin[1]].thing.therebefore));
                }
            }
            if (t.notThereAfter.guarding.size() > 0) {
                for (int i = 0; i < t.notThereAfter.guarding.size(); i++) {
                    nta = add(nta, t.notThereAfter.guarding.get(i).defending(t.notThereAfter.guarding.get(i), board[t.notThereAfter.guarding.get(i).fin[0]][t.notThereAfter.guarding.get(i).fin[1]].thing, board[t.notThereAfter.guarding.get(i).fin[0]][t.notThereAfter.guarding.get(i).fin[1]].thing.therebefore, true));
                }
            }
            if (t.notThereAfter.others.size() > 0) {

            }

            if (nta[0] != 0 || nta[1] != 0 || nta[2] != 0 || nta[3] != 0) {
                turn *= 1;
            }
        }
        // Net score is (after − not after) − (before − not before) per player. If the mover has ta
        // 5, nta 1, tb 3 and ntb 0, it gets (5 − 1) − (3 − 0) = 1.
        int[] val = sub(sub(ta, nta), sub(tb, ntb));
        // A capture costs the captured piece's owner its worth, but only while that owner is still
        // playing.
        if (t.temp != null && players[t.temp.info[0]].playing) {
            val[t.temp.info[0]] -= this.getWorth(t.temp.info[1]);
            if (board[t.temp.pos[0]][t.temp.pos[1]].thing != null && board[t.temp.pos[0]][t.temp.pos[1]].thing.therebefore.attacking.size() > 0) {
                int x = 0;
                // Picks the highest-worth piece among the captured piece's targets, starting from
                // index 0. A lookup that throws is printed and that entry is skipped.
                for (int i = 0; i < t.temp.therebefore.attacking.size(); i++) {

                    try {
                        if (this.getWorth(board[t.temp.therebefore.attacking.get(i).fin[0]][t.temp.therebefore.attacking.get(i).fin[1]].thing.info[1]) > this.getWorth(board[t.temp.therebefore.attacking.get(x).fin[0]][t.temp.therebefore.attacking.get(x).fin[1]].thing.info[1])) {
                            x = i;
                        }
                    } catch (Exception e) {
                        System.err.println(e);
                    }
                }

                Thing tempthing = board[t.temp.therebefore.attacking.get(x).fin[0]][t.temp.therebefore.attacking.get(x).fin[1]].thing;
                if (tempthing != null) {
                    if (tempthing.info[0] == t.player) {
                        // The bonus needs the chosen piece to differ from the move's start square
                        // in both row and column.
                        if (tempthing.pos[0] != t.init[0] && tempthing.pos[1] != t.init[1]) {
                            if (this.getWorth(tempthing.info[1]) > this.getWorth(t.temp.info[1])) {
                                // The bonus is added only when fewer than two pieces attack the
                                // chosen piece.
                                if (tempthing.therebefore.attacked.size() < 2) {
                                    val[t.player] += this.getWorth(tempthing.info[1]);
                                }
                            }
                        }
                    }
                } else {
                    int i = x * 1;
                }
            }
        }
        return val;
    }

    /**
     * Prints the move's start and end squares, the four per-player partial scores and their total.
     */
    private void printInfo(Turn t, int[] ta, int[] nta, int[] tb, int[] ntb, int[] val) {
        System.out.println("Player " + t.player + " startmove " + t.init[0] + "," + t.init[1] + " finishmove " + t.fin[0] + "," + t.fin[1]);
        System.out.println("val therebefore " + tb[0] + " ," + tb[1] + " ," + tb[2] + " ," + tb[3]);
        System.out.println("val not therebefore " + ntb[0] + " ," + ntb[1] + " ," + ntb[2] + " ," + ntb[3]);
        System.out.println("val thereafter " + ta[0] + " ," + ta[1] + " ," + ta[2] + " ," + ta[3]);
        System.out.println("val notthereafter " + nta[0] + " ," + nta[1] + " ," + nta[2] + " ," + nta[3]);

        System.out.println("val total" + val[0] + " ," + val[1] + " ," + val[2] + " ," + val[3]);

        System.out.println("\n");
    }

    private float getAvg(int[] val, int player) {
        // This is the player's own score minus the sum of the other three, with indexes wrapping
        // mod 4. For val {4,1,2,0}, player 0 gets 4 − 3 = 1 and player 3 gets 0 − 7 = −7.
        float f = val[player] - (val[(player + 1) % 4] + val[(player + 2) % 4] + val[(player + 3) % 4]);
        return f;
    }
}
