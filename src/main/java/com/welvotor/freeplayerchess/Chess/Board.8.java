package com.welvotor.freeplayerchess.Chess;

import java.util.ArrayList;

public class Board {

    /**
     * Indexed by player number. Two players with equal entries are treated as allies by every
     * ownership test in this class.
     */
    public int[] team;  //team of each player
    /**
     * Player whose move is being evaluated. The scans read it as plnum to decide mypiece.
     */
    public int turn = 0;

    public square[][] board;

    /**
     * Indexed by a piece's info[0]. The scans read its playing flag to decide whether a piece
     * blocks a line.
     */
    Play[] players;

    /**
     * Collects a piece's relations to other squares, with one Turn per relation.
     */
    public class State {
        ArrayList<Turn> guarded = new ArrayList<Turn>();
        ArrayList<Turn> attacked = new ArrayList<Turn>();
        ArrayList<Turn> guarding = new ArrayList<Turn>();
        ArrayList<Turn> attacking = new ArrayList<Turn>();
        ArrayList<Turn> others = new ArrayList<Turn>();

        /**
         * Not kept in step with the lists. It is only correct right after setSize.
         */
        int size = 0;

        public int covering = 0;


        /**
         * Call after the lists are filled. Adding to any list later leaves size stale.
         */
        public void setSize() {
            size = attacked.size() + attacking.size() + guarding.size() + guarded.size() + others.size();
        }

    }

    /**
     * One board cell. A null thing means the cell is empty, and every scan relies on that.
     */
    public class square {
        Thing thing;
        int[] pos;


        /**
         * Keeps the given array rather than a copy, so later changes to that array move the
         * square's recorded position.
         */
        public square(int[] position) {
            pos = position;
        }

        public void setThing(Thing newThing) {
            thing = newThing;
        }
    }

    /**
     * Scans outward from t.init along every line through it and reports, per line, the first
     * active piece on each side to getNTBValue. The line the move itself ran along is skipped, as
     * set by delta.
     */
    public void notThereBefore(Turn t, int[] delta) {

        int[] aft = t.init;

        int plnum = this.turn;
        int pnum;

        int x,y,num;

        int mypiece;
        int reach;

        int[] p1 = null;
        int[] p2 = null;

        // Scan each line through aft in both directions; x = 100 stops a scan at the first active piece
        reach = 0;
        mypiece = 0;

        num = 0;
        // The rank scan is skipped only when the move ran purely along x (delta[1] == 0, delta[0]
        // != 0).
        if (!(delta[1]==0 && delta[0]!=0)) {
            x=aft[0]+1;
            y=aft[1];
            while (inBoard(x,y)) {
                if (board[x][y].thing != null) {
                    pnum = board[x][y].thing.info[1];
                    // Pieces of players whose playing flag is false are passed over as if the
                    // square were empty, and the scan continues beyond them.
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        // mypiece is set when the piece belongs to the player whose turn it is or
                        // to any player on the same team.
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]] || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        // On ranks and files, only info[1] values 1 and 4 set reach.
                        if (pnum == 1 || pnum == 4) {
                            reach = 1;
                        }
                        // Layout is {x, y, reach, mypiece}. p1 or p2 stays null when no active
                        // piece lies in that direction.
                        p1 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                x++;
                // num counts every square stepped on in both directions, including the square
                // where the piece was found, because it still increments after x = 100. Example: a
                // piece two squares to the right and three empty squares to the left edge give num
                // = 5.
                num++;
            }

            // reach and mypiece are cleared between the two directions so the second piece does
            // not inherit flags from the first.
            reach = 0;
            mypiece = 0;

            x=aft[0]-1;
            y=aft[1];
            while (inBoard(x,y)) {
                if (board[x][y].thing != null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        if (pnum == 1 || pnum == 4) {
                            reach = 1;
                        }
                        p2 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                x--;
                num++;
            }

            // Called once per line, with one or both ends possibly null.
            getNTBValue(p1,p2,t,num);
        }
        // Cleared before the next line so a direction that finds nothing passes null instead of
        // the previous line's result.
        p1 = null;
        p2 = null;
        reach = 0;
        mypiece = 0;

        num = 0;
        // The file scan is skipped only when the move ran purely along y (delta[0] == 0, delta[1]
        // != 0).
        if (!(delta[0]==0 && delta[1]!=0)) {
            x=aft[0];
            y=aft[1]+1;
            while (inBoard(x,y)) {
                if (board[x][y].thing!=null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        if (pnum == 1 || pnum == 4) {
                            reach = 1;
                        }
                        p1 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                y++;
                num++;
            }

            reach = 0;
            mypiece = 0;

            x=aft[0];
            y=aft[1]-1;
            while (inBoard(x,y)) {
                if (board[x][y].thing!=null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        if (pnum == 1 || pnum == 4) {
                            reach = 1;
                        }
                        p2 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                y--;
                num++;
            }

            getNTBValue(p1,p2,t,num);
        }
        p1 = null;
        p2 = null;
        reach = 0;
        mypiece = 0;

        // num restarts per line, so getNTBValue only sees the squares of the line it is given.
        num = 0;
        // As written, this block is skipped only when delta is exactly (-1, 1). Every other delta,
        // including (1, -1), runs it.
        if (!(delta[0]==-1 && delta[1]==1) || (delta[0]==1 && delta[1]==-1)) {
            x=aft[0]-1;
            y=aft[1]+1;
            while (inBoard(x,y)) {
                if (board[x][y].thing!=null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        // On diagonals, only info[1] values 3 and 4 set reach.
                        if (pnum == 3 || pnum == 4) {
                            reach = 1;
                        }
                        p1 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                x--;
                y++;
                num++;
            }

            reach = 0;
            mypiece = 0;

            x=aft[0]+1;
            y=aft[1]-1;
            while (inBoard(x,y)) {
                if (board[x][y].thing!=null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        if (pnum == 3 || pnum == 4) {
                            reach = 1;
                        }
                        p2 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                y--;
                x++;
                num++;
            }

            getNTBValue(p1,p2,t,num);
        }
        // As written, this block is skipped only when delta is exactly (-1, -1).
        if (!(delta[0]==-1 && delta[1]==-1) || (delta[0]==1 && delta[1]==1)) {
            p1 = null;
            p2 = null;
            reach = 0;
            mypiece = 0;

            num = 0;
            x=aft[0]+1;
            y=aft[1]+1;
            while (inBoard(x,y)) {
                if (board[x][y].thing!=null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        if (pnum == 3 || pnum == 4) {
                            reach = 1;
                        }
                        p1 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                x++;
                y++;
                num++;
            }

            reach = 0;
            mypiece = 0;

            x=aft[0]-1;
            y=aft[1]-1;
            while (inBoard(x,y)) {
                if (board[x][y].thing!=null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        if (pnum == 3 || pnum == 4) {
                            reach = 1;
                        }
                        p2 = new int[]{x, y, reach, mypiece};
                        x = 100;
                    }
                }
                y--;
                x--;
                num++;
            }

            getNTBValue(p1,p2,t,num);
        }
    }

    /**
     * Same scan as notThereBefore, but centred on t.fin and reporting to getNTAValue. Nothing is
     * scanned when t.temp is set.
     */
    public void notThereAfter(Turn t, int[] delta) {

        int[] aft = t.fin;

        int plnum = this.turn;
        int pnum;

        int x,y,num;

        int mypiece;
        int reach;

        int[] p1 = null;
        int[] p2 = null;

        // With t.temp non-null the method returns without any scan or getNTAValue call.
        if (t.temp == null) {
            // Scan each line through aft in both directions; x = 100 stops a scan at the first active piece
            reach = 0;
            mypiece = 0;

            num = 0;

            if (!(delta[1] == 0 && delta[0] != 0)) {
                x=aft[0]+1;
                y=aft[1];
                while (inBoard(x,y)) {
                    if (board[x][y].thing != null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]] || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 1 || pnum == 4) {
                                reach = 1;
                            }
                            p1 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    x++;
                    num++;
                }

                reach = 0;
                mypiece = 0;

                x=aft[0]-1;
                y=aft[1];
                while (inBoard(x,y)) {
                    if (board[x][y].thing!=null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 1 || pnum == 4) {
                                reach = 1;
                            }
                            p2 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    x--;
                    num++;
                }

                getNTAValue(p1,p2,t,num);
            }
            if (!(delta[0]==0 && delta[1]!=0)) {
                p1 = null;
                p2 = null;
                reach = 0;
                mypiece = 0;

                num = 0;
                x=aft[0];
                y=aft[1]+1;
                while (inBoard(x,y)) {
                    if (board[x][y].thing!=null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 1 || pnum == 4) {
                                reach = 1;
                            }
                            p1 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    y++;
                    num++;
                }

                reach = 0;
                mypiece = 0;

                x=aft[0];
                y=aft[1]-1;
                while (inBoard(x,y)) {
                    if (board[x][y].thing!=null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 1 || pnum == 4) {
                                reach = 1;
                            }
                            p2 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    y--;
                    num++;
                }

                getNTAValue(p1,p2,t,num);
            }
            if (!(delta[0]==1 && delta[1]==-1) || (delta[0]==-1 && delta[1]==1)) {
                p1 = null;
                p2 = null;
                reach = 0;
                mypiece = 0;

                num = 0;
                x=aft[0]-1;
                y=aft[1]+1;
                while (inBoard(x,y)) {
                    if (board[x][y].thing!=null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 3 || pnum == 4) {
                                reach = 1;
                            }
                            p1 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    x--;
                    y++;
                    num++;
                }

                reach = 0;
                mypiece = 0;

                x=aft[0]+1;
                y=aft[1]-1;
                while (inBoard(x,y)) {
                    if (board[x][y].thing!=null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 3 || pnum == 4) {
                                reach = 1;
                            }
                            p2 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    y--;
                    x++;
                    num++;
                }

                getNTAValue(p1,p2,t,num);
            }
            if (!(delta[0]==-1 && delta[1]==-1) || (delta[0]==1 && delta[1]==1)) {
                p1 = null;
                p2 = null;
                reach = 0;
                mypiece = 0;

                num = 0;
                x=aft[0]+1;
                y=aft[1]+1;
                while (inBoard(x,y)) {
                    if (board[x][y].thing!=null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 3 || pnum == 4) {
                                reach = 1;
                            }
                            p1 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    x++;
                    y++;
                    num++;
                }

                reach = 0;
                mypiece = 0;

                x=aft[0]-1;
                y=aft[1]-1;
                while (inBoard(x,y)) {
                    if (board[x][y].thing!=null) {
                        pnum = board[x][y].thing.info[1];
                        if (players[board[x][y].thing.info[0]].playing == false) {
                        } else {
                            if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]]) {
                                mypiece = 1;
                            }
                            if (pnum == 3 || pnum == 4) {
                                reach = 1;
                            }
                            p2 = new int[]{x, y, reach, mypiece};
                            x = 100;
                        }
                    }
                    y--;
                    x--;
                    num++;
                }

                getNTAValue(p1,p2,t,num);
            }
        }
    }



    /**
     * Records the two diagonal squares ahead of the piece, relative to dir. Only occupied squares
     * are added. An empty or off-board diagonal adds nothing, and a push straight ahead is never
     * recorded.
     */
    public void getPond2(square s, State state) {

        int sx = s.pos[0], sy = s.pos[1];
        int x,y;
        int i = sx+s.thing.dir[0], i1 = sy+s.thing.dir[1];

        // With dir[0] == 0 the piece advances along y, so the diagonals are x ± 1 one step along
        // dir[1]. Otherwise it advances along x and the diagonals are y ± 1.
        if (s.thing.dir[0] == 0){
            x = sx + 1;
            y = sy + s.thing.dir[1];
            // inBoard is tested first, so an off-board square is never used as an index.
            if (inBoard(x, y) && board[x][y].thing != null){
                // A square counts as attacking only when its owner is a different player and on a
                // different team. The player's own pieces and teammates' pieces both go to
                // guarding.
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
            }
            x = sx - 1;
            y = sy + s.thing.dir[1];
            if (inBoard(x, y) && board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
            }
        } else {
            x = sx + s.thing.dir[0];
            y = sy + 1;
            if (inBoard(x, y) && board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
            }
            x = sx + s.thing.dir[0];
            y = sy - 1;
            if (inBoard(x, y) && board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
            }
        }
    }

    /**
     * Walks the four straight lines from the piece. Each line stops at the first piece found,
     * which is added to attacking or guarding under the same rule as getPond2. Empty squares are
     * never recorded.
     */
    public void getRook2(square s, State state) {

        int sx = s.pos[0], sy = s.pos[1];
        int x,y;

        // x = 100 stops a scan at the first piece found
        x=sx+1;
        // y stays at sy for both horizontal scans and is changed only when the vertical scans
        // begin.
        y = sy;
        while (inBoard(x, y)){
            if (board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
                x = 100;
            }
            x++;
        }
        x=sx-1;
        while (inBoard(x, y)){
            if (board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
                x = 100;
            }
            x--;
        }
        // x has to be set back to sx here, because the horizontal scans leave it at 100 or off the
        // board.
        x = sx;
        y = sy+1;
        while (inBoard(x, y)){
            if (board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
                // The vertical scans also stop by setting x = 100, since y is the coordinate that
                // advances.
                x = 100;
            }
            y++;
        }
        x = sx;
        y=sy-1;
        while (inBoard(x, y)){
            if (board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
                x = 100;
            }
            y--;
        }
    }
}
