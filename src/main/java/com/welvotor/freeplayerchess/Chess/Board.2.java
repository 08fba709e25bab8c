package com.welvotor.freeplayerchess.Chess;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the squares, the players and the last computed move list, and applies, scores and undoes
 * moves. A piece's pos of -1 in x marks it as off the board.
 */
public class Board {
	public int[] team;
	List<int[]> move = new ArrayList<int[]>();
	private int[] pointValue;
	protected int prevPoints;
	protected boolean prevFirstmove;

	protected ArrayList<int[]> prevKilling;
	private boolean removedying, conquer;
	public square[][] board;
	Play[] players;
	
	/**
	 * Stores the info on how much a piece is watched...
	 * and if it is under attack or does the attacking.
	 */
	public class State {
		/**
		 * Each list collects the Turns found for one relation. setSize must be called after
		 * filling them, because size is not updated on add.
		 */
		ArrayList<Turn> guarded = new ArrayList<Turn>();
		ArrayList<Turn> attacked = new ArrayList<Turn>();
		ArrayList<Turn> guarding = new ArrayList<Turn>();
		ArrayList<Turn> attacking = new ArrayList<Turn>();
		ArrayList<Turn> others = new ArrayList<Turn>();
		int size = 0;
		public int covering = 0;
		public void setSize(){
			size = attacked.size()+attacking.size()+guarding.size()+guarded.size()+others.size();
		}
		
	}
	
	public class square {
		Thing thing;
		int[] pos;
		public square(int[] p) {
			pos = p;
		}
		public void setThing(Thing t) {
			thing = t;
		}
	}
	/**
	 * Undoes a move without a capture. pro is true when the move promoted a piece, which then goes
	 * back to type 0. f restores the firstmove flag saved before the move.
	 */
	public void undoMove(int[] b, int[] a, boolean f, boolean pro) {
		// b is the position before the move, a the position after it
		if (pro) {
			board[a[0]][a[1]].thing.info[1] = 0;
			board[a[0]][a[1]].thing.promoted = false;
		}
		
		board[b[0]][b[1]].thing = board[a[0]][a[1]].thing;
		board[a[0]][a[1]].thing = null;
		board[b[0]][b[1]].thing.move(b[0],b[1]);
		board[b[0]][b[1]].thing.firstmove = f;
	}
	/**
	 * Brings back the piece stored at deadThings index num of player p onto (x, y). The slot is
	 * then set to null rather than removed, so the indices saved in other prevKilling entries stay
	 * valid.
	 */
	public void undoKillingMove(int p, int num, int x, int y) {
		if (players[p].deadThings.get(num) != null) {			
			// Restoring a king puts its owner back in the game.
			if (players[p].deadThings.get(num).info[1] == 5) {
				players[p].playing = true;				
			}
			board[x][y].thing = players[p].deadThings.get(num);
			board[x][y].thing.move(x, y);
			// The piece goes back into its old things slot if that index is in range and still
			// empty. Otherwise it is appended and info[2] is reset to the new index.
			if (players[p].things.size() > players[p].deadThings.get(num).info[2] 
			&& players[p].deadThings.get(num).info[2] >= 0 
			&&  players[p].things.get(players[p].deadThings.get(num).info[2]) == null) {
				
				players[p].things.set(players[p].deadThings.get(num).info[2], players[p].deadThings.get(num));				
				
				
			}else {			
				int i = players[p].things.size();		
				players[p].things.add(players[p].deadThings.get(num));
				players[p].things.get(i).info[2] = i;
				board[x][y].thing.info[2] = i;
			}
			players[p].deadThings.set(num, null);
			players[p].num--;
			players[p].numthings++;
				
			
		}	
	}
	/**
	 * Applies a promotion choice d as the piece type. A promoted piece is worth only 1 point when
	 * captured.
	 */
	public void decidedSwitchPiece(int d, int x, int y) {
		board[x][y].thing.info[1] = d;
		board[x][y].thing.promoted = true;
	}
	
	//****** MOVE RULES************************
	
	public void getMove(int[] p) {
		
		 // A position with -1 in x or an empty square leaves move unchanged from the last call.
		 if (p[0] != -1 && board[p[0]][p[1]].thing != null) {
			switch (board[p[0]][p[1]].thing.info[1]) {
			case 0:
				move = getPond(board[p[0]][p[1]]);
				break;
			case 1:
				move = getRook(board[p[0]][p[1]]);
				break;
			case 2:
				move = getHorse(board[p[0]][p[1]]);
				break;
			case 3:
				move = getFou(board[p[0]][p[1]]);
				break;
			case 4:
				move = getQueen(board[p[0]][p[1]]);
				break;
			case 5:
				move = getKing(board[p[0]][p[1]]);
				break;			
			}
		}
	}
	/**
	 * Gets the piece one more level down from a move
	 * @param p position of the piece
	 * @param s state to fill
	 */
	public void getNextMove(int[] p, State s) {
		 if (p[0] != -1 && board[p[0]][p[1]].thing != null) {
			switch (board[p[0]][p[1]].thing.info[1]) {
			case 0:
				getPond2(board[p[0]][p[1]], s);
				break;
			case 1:
				getRook2(board[p[0]][p[1]], s);
				break;
			case 2:
				getHorse2(board[p[0]][p[1]], s);
				break;
			case 3:
				getFou2(board[p[0]][p[1]], s);
				break;
			case 4:
				getQueen2(board[p[0]][p[1]], s);
				break;
			case 5:
				getKing2(board[p[0]][p[1]], s);
				break;			
			}
		}
	}
	
	
	/**
	 * Types outside 0 to 5 are worth 0. The king's 10000 outweighs any sum of the other pieces.
	 */
	public int getWorth(int i) {
		int worth = 4;
		switch (i) {
		case 0:
			worth = 1;
			break;
		case 1:
			worth = 6;
			break;
		case 2:
		case 3:
			worth = 4;
			break;
		case 4:
			worth = 15;
			break;
		case 5:
			worth = 10000;
			break;
		default:
			worth = 0;
			break;	
		}
		return worth;
	}
	
	/**
	 * The direction is reduced to a unit step per axis, so (1,1) to (4,4) gives (1,1). Type 2
	 * jumps instead of sliding, so its delta stays (0,0).
	 */
	public int[] evaluate(Turn t) {
		int[] delta = {0,0};
		
		if (t.piece != 2) {
			delta[0] = t.fin[0] - t.init[0];
			delta[1] = t.fin[1] - t.init[1];
			if (delta[0] != 0) {
				delta[0] /= Math.abs(delta[0]);
			}
			if (delta[1] != 0) {
				delta[1] /= Math.abs(delta[1]);
			}
		}
		//at the end of the move, what pices can the original player capture?
		thereBefore(t);
		t.thereBefore.setSize();
		//what pieces was he able to get to because of the removal of the original piece?
		notThereAfter(t, delta);		
		t.notThereAfter.setSize();
		//what pieces was the ORIGINAl piece protecting by being there?
		notThereBefore(t, delta);
		t.notThereBefore.setSize();
		//move
		move(t);
		//what pieces can he take now that he has moved?
		thereAfter(t);
		t.thereAfter.setSize();
		
		//move back
		moveBack(t);
		
		return t.val;
	}
	/**
	 * Adds this Turn's score into its parent, starting the parent from four zeros if it has none
	 * yet.
	 */
	private void bringUpVal(Turn t) {
		if (t.dad != null){	
			if (t.dad.val == null) {
				t.dad.val = new int[] {0,0,0,0};
			}
			
			
			t.dad.val = add(t.dad.val, t.val);
		}
	}
	/**
	 * The result always has length 4, while the loop runs over def's length.
	 */
	private int[] add(int[] def, int[] off) {
		int[] val = new int[4];
		for (int i = 0; i < def.length; i++) {
			val[i] = def[i] + off[i];
		}
		return val;
	}
	private int[] sub(int[] def, int[] off) {
		int[] val = new int[4];
		for (int i = 0; i < def.length; i++) {
			val[i] = def[i] - off[i];
		}
		return val;
	}
	
	/**
	 * Checks against the list filled by the last getMove call, not against p.
	 */
	public boolean canMove(int[] p, int x, int y) {
		boolean good = false;
		for (int i = 0; i < move.size(); i++) {
			if (move.get(i)[0] == x && move.get(i)[1] == y) {
				good = true;
			}
		}
		
		
		return good;
	}
	/**
	 * Virtual move. A captured piece is kept in t.temp only, so players' lists are not changed and
	 * moveBack can put it back.
	 */
	public void move(Turn t) {
		
		int x = t.init[0];
		int y = t.init[1];
		int x1 = t.fin[0];
		int y1 = t.fin[1];
		if (board[x1][y1].thing != null) {
			t.temp = board[x1][y1].thing;
			board[x1][y1].thing = board[x][y].thing;	
			board[x1][y1].thing.move(x1,y1);
			board[x][y].thing = null;
		}else {
			board[x1][y1].thing = board[x][y].thing;
			board[x1][y1].thing.move(x1,y1);
			board[x][y].thing = null;
		}
	}
	public void moveBack(Turn t) {
		int x = t.init[0];
		int y = t.init[1];
		int x1 = t.fin[0];
		int y1 = t.fin[1];
		if (t.temp != null) {
			board[x][y].thing = board[x1][y1].thing;		
			board[x][y].thing.move(x, y);
			board[x1][y1].thing = t.temp;
			board[x1][y1].thing.move(x1,y1);
		}else {
			board[x][y].thing = board[x1][y1].thing;		
			board[x][y].thing.move(x, y);
			board[x1][y1].thing = null;
		}
		
	}
	/**
	 * Saves the mover's points and firstmove flag first so the move can be undone.
	 */
	public void movePiece(int[] p, int x, int y, Turn d) {
		// d will be null if this is a real move (not a virtual one)
		int[] t = {p[0], p[1]};
		prevPoints = players[board[p[0]][p[1]].thing.info[0]].points;
		prevFirstmove = board[p[0]][p[1]].thing.firstmove;
		
		
		//if piece aleady exists at this square
		if (board[x][y].thing != null) {
			
			// This must be created before checkRemove runs, because that call appends to it.
			prevKilling = new ArrayList<int[]>();
			//add point amount for piece they killed
			
			if (players[board[x][y].thing.info[0]].playing) {
				if (!board[x][y].thing.promoted) {
					players[board[p[0]][p[1]].thing.info[0]].points+=pointValue[board[x][y].thing.info[1]]; 
				}else {
					players[board[p[0]][p[1]].thing.info[0]].points++; 
				}
			
			}
			if (board[x][y].thing.info[1] == 5) {				
				players[board[x][y].thing.info[0]].playing = false;
				checkRemove(board[x][y].thing.info[0]);
			}
			
			// Stored as {owner, deadThings index, x, y}, which is the argument order
			// undoKillingMove takes.
			int[] v = {board[x][y].thing.info[0],players[board[x][y].thing.info[0]].num,x,y};
			prevKilling.add(v);
			
			//take out their piece and set new piece in place 
			players[board[x][y].thing.info[0]].deadThings.add(players[board[x][y].thing.info[0]].num++, players[board[x][y].thing.info[0]].things.get(board[x][y].thing.info[2]));
			//checkRemove skips the king, so the captured piece is taken out of the list here
			players[board[x][y].thing.info[0]].things.set(board[x][y].thing.info[2], null);
			players[board[x][y].thing.info[0]].numthings--;
			
			// Moving to x = -1 marks the captured piece as off the board.
			board[x][y].thing.move(-1,0);
			
			board[x][y].thing = board[t[0]][t[1]].thing;
			board[x][y].thing.move(x, y);
			board[p[0]][p[1]].thing = null;
			
		}else {
			board[x][y].thing = board[p[0]][p[1]].thing;
			board[t[0]][t[1]].thing = null;
			board[x][y].thing.move(x, y);
		
		}
		
		// Four-player scoring. When d is null, a Turn is built here and thereAfter fills it for
		// the piece just moved.
		if (players.length == 4) {
			if (d == null) {
				d = new Turn(p,new int[] {x,y},null,board[x][y].thing.info[0]);
				thereAfter(d);
			}
			
			
			//count the attacks of the moving player on the other players' kings and award bonus points
			int num = 0;
			for (int i = 0; i < players.length; i++) {
				
				if (i != d.player && players[i].playing) {
					for (int v = 0; v < players[i].things.size(); v++) {
						if (players[i].things.get(v) != null && players[i].things.get(v).info[1] == 5) {
							//king
							Turn s = new Turn(players[i].things.get(v).pos,new int[] {x,y},null,board[players[i].things.get(v).pos[0]][players[i].things.get(v).pos[1]].thing.info[0]);
							
							thereBefore(s);
							if (s.thereBefore.attacked.size() > 0) {
								for (int u = 0; u < s.thereBefore.attacked.size(); u++) {
									if (s.thereBefore.attacked.get(u).player == d.player) {
										num++;
									}
									
								}
							}
							
						}							
					}
				}
			}
			// num sums, over every other live king, the attacked entries belonging to the mover.
			// Three gives 15 points, two gives 5.
			if (num == 3) {
				players[board[x][y].thing.info[0]].points+=15;
			}else if (num == 2) {
				players[board[x][y].thing.info[0]].points+=5;
			}
			
		}
		
	}
	
	/**
	 * When dying players are removed and conquer is off, every non-king piece of player p still on
	 * the board goes to deadThings. Each one is logged in prevKilling so undo can restore it.
	 */
	private void checkRemove(int p) {
		if (removedying && !conquer) {
			for (int i = 0; i < players[p].things.size(); i++) {
				if (players[p].things.get(i) != null && players[p].things.get(i).pos[0] != -1 && players[p].things.get(i).pos[1] != -1 && players[p].things.get(i).info[1] != 5) {
					int[] v = {board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing.info[0],players[board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing.info[0]].num,players[p].things.get(i).pos[0],players[p].things.get(i).pos[1]};
					prevKilling.add(v);
					Thing t = board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing;
					board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing = null;
					t.move(-1,0);
					players[p].deadThings.add(players[p].num++, players[p].things.get(i));
					players[p].things.set(i, null);
					
				}				
			}
			// The king is left for the caller, which clears its slot after this returns.
			players[p].numthings = 0;
		}
	}
	
	/**
	 * A pawn moves along dir. The two-square step is only offered on its first move and only when
	 * the first square is empty.
	 */
	public List<int[]> getPond(square s) {
		int sx = s.pos[0];
		int sy = s.pos[1];
		List<int[]> temp = new ArrayList<int[]>();
		
		int x = sx +s.thing.dir[0];
		int y = sy +s.thing.dir[1];
		if (inBoard(x,y) && board[x][y].thing == null) {
			temp.add(new int[]{x,y});
			if (s.thing.firstmove) {
				x += s.thing.dir[0];
				y += s.thing.dir[1];
				if (inBoard(x,y) && board[x][y].thing == null) {
					temp.add(new int[]{x,y});
				}
			}
		}
		// When dir has no x part, the pawn moves along y and captures one step forward with x
		// shifted by 1 or -1. Otherwise the roles of x and y are swapped.
		if (s.thing.dir[0] == 0) {
			x = sx +1;
			y = sy +s.thing.dir[1];
			// A capture needs a piece of another player who is also on another team.
			if (inBoard(x,y) && board[x][y].thing != null
					&& board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]){
				temp.add(new int[]{x,y});
			}
			x = sx -1;
			y = sy +s.thing.dir[1];
			if (inBoard(x,y) && board[x][y].thing != null 
					&& board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]){
				temp.add(new int[]{x,y});
			}
		}else {
			x = sx +s.thing.dir[0];
			y = sy +1;
			if (inBoard(x,y) && board[x][y].thing != null 
					&& board[x][y].thing.info[0] != s.thing.info[0] && (team[board[x][y].thing.info[0]] != team[s.thing.info[0]])){
				temp.add(new int[]{x,y});
			}
			x = sx +s.thing.dir[0];
			y = sy -1;
			if (inBoard(x,y) && board[x][y].thing != null 
					&& board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]){
				temp.add(new int[]{x,y});
			}
		}
		return temp;
	}
	
	public List<int[]> getRook(square s) {
		List<int[]> temp = new ArrayList<int[]>();
		int sx = s.pos[0];
		int sy = s.pos[1];
		int x = sx+1;
		int y = sy;
		
		while (inBoard(x,y)) {
			
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
					temp.add(new int[]{x,y});
				}
				// Setting x to 100 stops the ray at the first occupied square. This is also done
				// in the loops that step along y, since inBoard checks x as well.
				x = 100;
			}
			x++;
		}
		x = sx-1;
		y = sy;
		while (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && (team[board[x][y].thing.info[0]] != team[s.thing.info[0]])) {
					temp.add(new int[]{x,y});
				}
				x =100;
			}
			x--;
		}
		x = sx;
		y = sy+1;
		while (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
					temp.add(new int[]{x,y});
				}
				x =100;
			}
			y++;
		}
		x = sx;
		y = sy-1;
		while (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
					temp.add(new int[]{x,y});
				}
				x =100;
			}
			
			y--;
		}
		
		return temp;
	}
	
	public List<int[]> getFou(square s) {
		List<int[]> temp = new ArrayList<int[]>();
		int sx = s.pos[0];
		int sy = s.pos[1];
		int x = sx+1;
		int y = sy+1;
		while (inBoard(x,y)) {
			
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
					temp.add(new int[]{x,y});
				}
				x =100;
			}
			x++;
			y++;
		}
		x = sx-1;
		y = sy+1;
		while (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
					temp.add(new int[]{x,y});
				}
				x =100;
			}
			x--;
			y++;
		}
		x = sx+1;
		y = sy-1;
		while (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
					temp.add(new int[]{x,y});
				}
				x =100;
			}
			y--;
			x++;
		}
		x = sx-1;
		y = sy-1;
		while (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else {
				if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
					temp.add(new int[]{x,y});
				}
				x =100;
			}			
			y--;
			x--;
		}
		
		return temp;
	}
	/**
	 * Tries the eight L-shaped offsets. Each target is taken if it is empty or holds a piece of
	 * another player on another team.
	 */
	public List<int[]> getHorse(square s) {
		List<int[]> temp = new ArrayList<int[]>();
		int sx = s.pos[0];
		int sy = s.pos[1];
		
		int x = sx+2;
		int y = sy+1;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		x = sx+2;
		y = sy-1;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		x = sx-2;
		y = sy+1;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		x = sx-2;
		y = sy-1;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		x = sx+1;
		y = sy+2;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		x = sx+1;
		y = sy-2;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		x = sx-1;
		y = sy+2;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		x = sx-1;
		y = sy-2;
		
		if (inBoard(x,y)) {
			if (board[x][y].thing == null) {
				temp.add(new int[]{x,y});
			}else if (board[x][y].thing.info[0] != s.thing.info[0]&& team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
				temp.add(new int[]{x,y});
			}
		}
		
		return temp;
	}
}
