package com.welvotor.freeplayerchess.Chess;
import java.util.ArrayList;

/**
 * Pieces are read through thing.info: info[0] is the owner's index into players and team, and
 * info[1] is the piece code that the scans switch on.
 */
public class Board {

    public square[][] board;
    Play[] players;
    public int[] team;

    /**
     * Works out which pieces attack or guard the turn's starting square, counts the empty
     * squares the moving piece covers from there, and stores those results on the turn.
     */
    public void thereBefore(Turn pos) {
        // aft is the start square as [x, y]. Every ray and jump below begins one step away from
        // it, so the start square itself is never examined.
        int[] aft = pos.init;
        ArrayList<Thing> protecte = new ArrayList<>();
        ArrayList<Thing> attacks = new ArrayList<>();
        // Rule for every occupied square that gets recorded: a piece of plnum always counts as a
        // guard. Another player's piece counts as a guard only if that player is playing and on
        // plnum's team. Otherwise it counts as an attacker only if its owner is playing. A
        // non-playing opponent's piece still stops the ray but lands in neither list.
        int plnum = pos.player;
        int x, y;

        // First of four straight rays (+x, -x, +y, -y). Empty squares add to covering only when
        // the moving piece is code 1 or 4, and only codes 1 and 4 are recorded along these lines.
        x = aft[0]+1;y = aft[1];
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 1 || pos.piece == 4) {
                    // covering is only ever added to in this method and is never reset here, so it
                    // builds on whatever pos.thereBefore already holds.
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 1:
                    case 4:
                        // && binds tighter than ||, so this reads: same owner, or (owner playing
                        // and same team).
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        // Setting x to 100 stops the ray at the first occupied square. The loop
                        // ends because inBoard must reject x = 100.
                        x = 100;
                        break;

                    case 5:
                        // A code 5 piece matters only on the first step. On this ray y equals
                        // aft[1], so the test reduces to |dx| = 1. For example, with the start at
                        // (3,3), a piece at (4,3) counts and one at (5,3) does not.
                        if (Math.abs(x - aft[0]) < 2 && Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    // Any other code blocks the ray without being recorded, code 0 included, since
                    // it is handled only on the diagonals.
                    default:
                        x = 100;
                }

            }
            x++;
        }

        x = aft[0]-1;y = aft[1];
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 1 || pos.piece == 4) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 1:
                    case 4:
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        x = 100;
                        break;

                    case 5:
                        if (Math.abs(x - aft[0]) < 2 && Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    default:
                        x = 100;
                }

            }
            x--;
        }

        x = aft[0];y = aft[1]+1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 1 || pos.piece == 4) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 1:
                    case 4:
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        // x = 100 also ends this loop even though it steps y, because the column
                        // check in inBoard fails from then on.
                        x = 100;
                        break;

                    case 5:
                        if (Math.abs(x - aft[0]) < 2 && Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    default:
                        x = 100;
                }
            }
            y++;
        }

        x = aft[0];y = aft[1]-1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 1 || pos.piece == 4) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 1:
                    case 4:
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        x = 100;
                        break;

                    case 5:
                        if (Math.abs(x - aft[0]) < 2 && Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    default:
                        x = 100;
                }

            }
            y--;
        }

        // Four diagonal rays follow. Here covering and recording switch to codes 3 and 4, and code
        // 0 is also considered.
        x = aft[0]+1; y = aft[1]+1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 3 || pos.piece == 4) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 3:
                    case 4:
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        x = 100;
                        break;

                    case 5:
                        // On a diagonal |dx| always equals |dy|, so either test alone means the
                        // first diagonal step. For example, with the start at (3,3), a piece at
                        // (4,4) passes, while at (5,5) both offsets are 2 and it fails.
                        if (Math.abs(x - aft[0]) < 2 || Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    // A code 0 piece is recorded only if the offset from it back to the start (aft
                    // minus its square) equals its dir on at least one axis. For example, a piece
                    // at (4,4) with the start at (3,3) gives (-1,-1), so dir[0] == -1 or dir[1] ==
                    // -1 qualifies. Either way the ray stops here.
                    case 0:
                        if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;
                    default:
                        x = 100;
                }
            }
            x++;
            y++;
        }

        x = aft[0]-1; y = aft[1]+1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 3 || pos.piece == 4) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 3:
                    case 4:
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        x = 100;
                        break;

                    case 5:
                        if (Math.abs(x - aft[0]) < 2 || Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    case 0:
                        if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;
                    default:
                        x = 100;
                }
            }
            x--;
            y++;
        }

        x = aft[0]+1; y = aft[1]-1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 3 || pos.piece == 4) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 3:
                    case 4:
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        x = 100;
                        break;

                    case 5:
                        if (Math.abs(x - aft[0]) < 2 || Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    case 0:
                        if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;
                    default:
                        x = 100;
                }
            }
            y--;
            x++;
        }

        x = aft[0]-1; y = aft[1]-1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 3 || pos.piece == 4) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 3:
                    case 4:
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        x = 100;
                        break;

                    case 5:
                        if (Math.abs(x - aft[0]) < 2 || Math.abs(y-aft[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;

                    case 0:
                        if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum] ){
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = 100;
                        break;
                    default:
                        x = 100;
                }
            }
            x--;
            y--;
        }

        // Eight single-square jump offsets. None of them is a ray, so nothing blocks anything. An
        // empty square counts toward covering only when the moving piece is code 2, and an
        // occupied square is recorded only if it holds code 2.
        x = aft[0]+2; y = aft[1] +1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        x = aft[0]+2; y = aft[1] -1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        x = aft[0]-2; y = aft[1] +1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        x = aft[0]-2; y = aft[1] -1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        x = aft[0]+1; y = aft[1] +2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        x = aft[0]+1; y = aft[1] -2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        x = aft[0]-1; y = aft[1] +2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        x = aft[0]-1; y = aft[1] -2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(pos.piece == 2) {
                    pos.thereBefore.covering++;
                }
            }
            else {
                if(board[x][y].thing.info[1] == 2) {
                    if(board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                        protecte.add(board[x][y].thing);
                    }
                    else if(players[board[x][y].thing.info[0]].playing)
                    {
                        attacks.add(board[x][y].thing);
                    }
                }
            }
        }

        // Each recorded piece becomes a new Turn one level deeper, built from that piece's square
        // and pos.init with pos as parent.
        ArrayList<Turn> guardedTurns = new ArrayList<>();
        ArrayList<Turn> attackTurns = new ArrayList<>();
        int mover = pos.player;
        for(int i =0;i<attacks.size();i++) {
            // The three branches cover the owners one, two and three seats after the mover, modulo
            // 4, so owner numbers are assumed to be 0 to 3. An owner equal to mover never reaches
            // attacks, and any owner outside 0 to 3 is dropped here. The player passed in always
            // equals the attacker's owner; for example, mover 3 and owner 1 matches (3+2)%4 = 1.
            if(attacks.get(i).info[0] == (mover+1)%4) {
                Turn temp = new Turn(attacks.get(i).pos, pos.init, pos, pos.level+1, (mover+1)%4);
                attackTurns.add(temp);
            }
            else if(attacks.get(i).info[0] == (mover+2)%4) {
                Turn temp = new Turn(attacks.get(i).pos, pos.init, pos, pos.level+1, (mover+2)%4);
                attackTurns.add(temp);
            }
            else if(attacks.get(i).info[0] == (mover+3)%4) {
                Turn temp = new Turn(attacks.get(i).pos, pos.init, pos, pos.level+1, (mover+3)%4);
                attackTurns.add(temp);
            }
        }

        // Guard turns are all given pos.player, even when the guarding piece belongs to a
        // teammate.
        for(int i = 0; i < protecte.size();i++) {
            Turn temp = new Turn(protecte.get(i).pos,pos.init, pos, pos.level+1, pos.player);
            guardedTurns.add(temp);
        }
        // Both lists replace any earlier ones rather than extending them. They are stored before
        // getNextMove runs, so that call receives pos.thereBefore already filled.
        pos.thereBefore.guarded = guardedTurns;
        pos.thereBefore.attacked = attackTurns;

        getNextMove(pos.init, pos.thereBefore);
    }
}
