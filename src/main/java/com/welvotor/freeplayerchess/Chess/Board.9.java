package com.welvotor.freeplayerchess.Chess;
import java.util.ArrayList;
import java.util.List;

public class Board {
	/**
	 * Indexed by a thing's info[0]. Two different info[0] values with equal entries count as the
	 * same team.
	 */
	public int[] team;
	/**
	 * Indexed as board[x][y]. Each square keeps its own coordinates in pos.
	 */
	public square[][] board;
	Play[] players;
	/**
	 * Shared working list. checkCheck clears and refills it.
	 */
	List<Turn> Tree = new ArrayList<Turn>();
	List<int[]> move = new ArrayList<int[]>();
	List<int[]> tempmoves=new ArrayList<int[]>();

//Pièces attaquées, protégées, attaquantes et protectrices autour d'une case.
	public class State{												
		ArrayList<Turn>guarded=new ArrayList<Turn>();
		ArrayList<Turn>attacked=new ArrayList<Turn>();
		ArrayList<Turn>guarding=new ArrayList<Turn>();
		ArrayList<Turn>attacking=new ArrayList<Turn>();
		ArrayList<Turn>others=new ArrayList<Turn>();
		int size=0;
	    public int covering=0;
		public void setSize() {
			// Counts entries in all five lists. For example, 2 attacked, 1 attacking and 3
			// guarding give 6.
			size=attacked.size()+attacking.size()+guarding.size()+guarded.size()+others.size();
		}
	}	
	public class square{ 
		int pos[];
		public square(int[] p) {
			pos = p;
		}
		Thing thing;
		public void setThing(Thing th) {
			thing = th;
		}
	}
	
	/**
	 * Adds to state every occupied square first met along the four diagonals from s. s must hold a
	 * thing.
	 */
	public void getFou2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
        int x = sx + 1;int y = sy + 1;
        // droite haut
        while (inBoard(x,y)) {// s'arrête quand board[x][y].thing != null
        	// The first occupied square ends the ray and is recorded. Empty squares are never
        	// recorded.
        	if (board[x][y].thing != null) {
        		// A target is attacked only when both its owner and that owner's team differ from
        		// the mover's. Any other target, including the mover's own things, is recorded as
        		// guarded.
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        			state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        		else 
        			state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
    			// Setting x to 100 ends the ray on the next inBoard test. After the step x is 101
    			// or 99, so this relies on inBoard rejecting both values.
    			x = 100;
        	}
        	x++;y++;
        }
        x = sx - 1;y = sy + 1;
        // gauche haut 
        while (inBoard(x,y)) {
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        			state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        		else 
        			state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        		x = 100;
        	}
           	x--; y++;
        }
        x = sx + 1;y = sy - 1;
        // droit bas
        while (inBoard(x,y)) {
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        			state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        		else 
        			state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
    			x = 100;
        	}
           	x++; y--;
        }
        x = sx - 1;y = sy - 1;
        // gauche bas
        while (inBoard(x, y)) {
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        			state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        		else 
        			state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
    			x = 100;
        	}
           	y--;x--;
        }
	}

	/**
	 * Adds the occupied squares a knight's jump away from s, split into attacking and guarding.
	 */
	public void getHorse2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
    	// Checks the eight offsets (±2,±1) and (±1,±2) once each, recording only occupied squares.
    	// For example, from (1,0) only (3,1), (2,2) and (0,2) pass inBoard on an 8×8 board.
    	int x = sx + 2;int y = sy + 1;
        // En haut à droite vers la gauche 
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        //En bas à droite vers la gauche
    	x = sx + 2;y = sy - 1;
        if (inBoard(x, y) && board[x][y].thing != null) {
	        if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
	    		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
	    	else 
	    		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
    	x = sx - 2;y = sy + 1;
        //En haut à gauche vers la droite
        if (inBoard(x, y) && board[x][y].thing != null) {
	        if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
	    		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
	    	else 
	    		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
    	x = sx - 2;y = sy - 1;
        //En bas à gauche vers la droite
        if (inBoard(x, y) && board[x][y].thing != null) {
	        if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
	    		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
	    	else 
	    		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
    	x = sx + 1;y = sy + 2;
        //En haut à droite vers le bas
        if (inBoard(x, y) && board[x][y].thing != null) {
	        if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
	    		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
	    	else 
	    		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
    	x = sx + 1;y = sy - 2;
        //En bas à droite vers le haut
        if (inBoard(x, y) && board[x][y].thing != null) {
	        if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
	    		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
	    	else 
	    		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
    	x = sx - 1;y = sy + 2;
        //En haut à gauche vers le bas
        if (inBoard(x, y) && board[x][y].thing != null) {
	        if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
	    		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
	    	else 
	    		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
    	x = sx - 1;y = sy - 2;
        //En bas à gauche vers le haut
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
	}

	/**
	 * Adds the occupied squares next to s, split into attacking and guarding.
	 */
	public void getKing2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
        // Checks the eight neighbouring squares once each, recording only occupied ones.
        int x = sx + 1;int y = sy;
        // droite
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        x = sx - 1;y = sy;
        // gauche
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        x = sx;y = sy + 1;
        // haut
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        x = sx;y = sy - 1;
        // bas
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        x = sx + 1;y = sy + 1;
        // droite haut
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        x = sx + 1;y = sy - 1;
        // droite bas
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        x = sx - 1;y = sy + 1;
        // gauche haut
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
        x = sx - 1;y = sy - 1;
        // gauche bas
        if (inBoard(x, y) && board[x][y].thing != null) {
        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        		state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        	else 
        		state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        }
	}

	public void getQueen2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
        // Combines the four straight rays with the four diagonal rays, each stopping at its first
        // occupied square.
        int x = sx + 1;int y = sy;
        // droite 
		while (inBoard(x,y)) {// s'arrête quand board[x][y].thing != null
			if (board[x][y].thing != null) {
				if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				// x is set to 100 even on vertical rays where only y moves. It still fails inBoard
				// and stops the loop.
				x = 100;
			}
			x++;
		}
        x = sx - 1;y = sy;
        // gauche 
        while (inBoard(x,y)) { 
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        		x = 100;
        	}
        	x--;
        }
        x = sx;y = sy + 1;
        // haut
        while (inBoard(x,y)) { 
	        if (board[x][y].thing != null) {
	        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				x = 100;
	        }
	        y++;
	    }
        x = sx;y = sy - 1;
        // bas
        while (inBoard(x,y)) { 
	        if (board[x][y].thing != null) {
	        	if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				x = 100;
	        }
	        y--;
	    }
        x = sx + 1;y = sy + 1;
        // droite haut 
        while (inBoard(x, y)) {// s'arrête quand board[x][y].thing != null
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
    			x = 100;
        	}
        	x++;y++;
        }
        x = sx - 1;y = sy + 1;
        // gauche haut 
        while (inBoard(x, y)) {// s'arrête quand board[x][y].thing != null
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
    			x = 100;
    		}
           	x--;y++;
        }
        x = sx + 1;y = sy - 1;
        // droite bas 
        while (inBoard(x, y)) {// s'arrête quand board[x][y].thing != null
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
    			x = 100;
        	}
        	x++;y--;
        }
        x = sx - 1;y = sy - 1;
        // gauche bas 
        while (inBoard(x, y)) {// s'arrête quand board[x][y].thing != null
        	if(board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));	
        		x = 100;
        	}
        	x--; y--;
        }
	}

	/**
	 * Tests whether moving the thing at bef to pos leaves any of its player's things with info[1]
	 * equal to 5 attacked by another team. bef must hold a thing. The trial move is undone before
	 * any return, but Tree is cleared and refilled as a side effect.
	 */
	public boolean checkCheck(int[] bef,int[] pos) {
		int p=board[bef[0]][bef[1]].thing.info[0];
		// This local hides the field of the same name. It holds the list move referred to on
		// entry, and every return assigns it back to move, because getMove runs during the check.
		List<int[]> tempmoves=move;
		for(int i = 0;i<players[p].things.size();i++) 
			if ( 	 players[p].things.get(i)!=null
					 &&players[p].things.get(i).info[1]==5) {
				Turn temp=new Turn(bef,pos,null,p);
				thereBefore(temp);
				// The trial move must come before thereBefore(t), so the attacks are measured on
				// the board as it would be after the move.
				move(temp);
				Turn t=new Turn(players[p].things.get(i).pos,players[p].things.get(i).pos,null,p);
				thereBefore(t);
				// The thing saved in temp.temp goes back on pos only after moveBack. Keep this
				// order so the board ends up as it was before the trial.
				moveBack(temp);
				if(temp.temp!=null)
					board[pos[0]][pos[1]].thing=temp.temp;
				if(t.thereBefore.attacked.size()!=0)
					for(int x=0;x<t.thereBefore.attacked.size();x++) {
						// An attacker counts only if its team differs from p's team, and only
						// while players[p].playing is set. The first such attacker ends the
						// search.
						if(team[t.thereBefore.attacked.get(x).thing.info[0]]!=team[p]&& players[p].playing) {
							move=tempmoves;
							return true;
						}
					}
				// This is reached when every attacker found shares p's team. The position is then
				// scored by generating every reply from p's other things.
				if(t.thereBefore.attacked.size()>0) {
					thereBefore(t);
					Tree.clear();
					if(players[p].playing) {
						for(int own=0;own<players[p].things.size();own++) 
							if (    players[p].things.get(own)!=null 
									&&players[p].things.get(own).info[1]!=5) {
								getMove(players[p].things.get(own).pos);
								for(int x=0;x<move.size();x++) {
									// init is cloned so the Turn keeps its own start square even
									// if the thing's pos array changes later.
									Turn temp2=new Turn(players[p].things.get(own).pos.clone(),move.get(x),(null),p);
									if (board[move.get(x)[0]][move.get(x)[1]].thing!=null)
										temp2.temp=board[move.get(x)[0]][move.get(x)[1]].thing;
									temp2.val=evaluate(temp2);
									Tree.add(temp2);
								}
							}
						for(int i1=0;i1<Tree.size();i1++) {
							Tree.get(i1).val=getValue(Tree.get(i1));
							// If the trial move itself scores below -1000 for p, it counts as
							// check.
							if(		Tree.get(i1).init[0]==bef[0]
									&& Tree.get(i1).init[1]==bef[1] 
									&& Tree.get(i1).fin[0]==pos[0]
									&& Tree.get(i1).fin[1]==pos[1] 
									&& Tree.get(i1).val[p]<-1000) {
								move=tempmoves;
								return true;
							}
						}
						int x=Tree.size()-1;
						Thing temp2=board[Tree.get(x).init[0]][Tree.get(x).init[1]].thing;
						ArrayList<Turn>same=new ArrayList<Turn>();
						Turn turn;
						// With a single candidate (x == 0) no best is chosen, so this stage cannot
						// return true.
						if(x>0) {
							turn=Tree.get(0);
							int place=0;
							int j;
							same.add(Tree.get(0));
							// same keeps every Turn tied with the current best. It restarts
							// whenever a strictly better one is found, and j runs up to x so the
							// last Turn is compared too.
							for(j=1;j<=x;j++) {
								if(isbetter(Tree.get(place),Tree.get(j),p)) {
									place=j;
									same=new ArrayList<Turn>();
									same.add(Tree.get(place));
								}
								else if (isequal(Tree.get(j),Tree.get(place),p))
									same.add(Tree.get(j));
							}
							// Any best reply scoring above 1000 for p is also treated as check.
							if (same.get(0).val[p] > 1000) {
								move=tempmoves;
								return true;
							}
						}
					}
				}
		}
		move=tempmoves;
		return false;
	}
}
