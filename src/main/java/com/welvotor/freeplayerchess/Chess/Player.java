/*
 * Keeps one player's pieces, chooses a starting square and list index for each new piece, turns
 * piece textures to match the viewer, and sets pieces passed to deadP onto a row of holding tiles.
 * A piece enters through one of the addPiece overloads. It is appended to the list, and its square
 * is either passed in or chosen by getPos. getPos uses the game mode, the shared layout setting,
 * and this player's direction or number. setRotation may then turn the texture. getPos checks
 * candidate squares against the pos fields of pieces added earlier, so pieces of one type get
 * their squares in call order. setTile must run before the first deadP call.
 */
package com.welvotor.freeplayerchess.Chess;

import com.welvotor.freeplayerchess.ResourcesManager;

import java.util.ArrayList;

/**
 * Several fields are package-private, so other classes in the package can read or change them
 * directly. Within this class, num and numDead are only ever incremented and pieces only ever
 * grows.
 */
public class Player {
	/**
	 * Pieces in the order they were added. A piece's index here equals the pos[2] value addPiece
	 * returned for it, as long as num matches the list size.
	 */
	private ArrayList<Piece> pieces = new ArrayList<Piece>();
	/**
	 * Count of pieces added so far. It serves as the insertion index for the next piece and as the
	 * bound of every occupancy scan in getPos, so a scan looks only at pieces added before the
	 * current one.
	 */
	int num = 0;
	/**
	 * Facing of this player, read as dir[0] and dir[1]. In the classic tables, dir[0] of 0 with
	 * dir[1] of 1 picks the upward side. dir[0] of 0 with any other dir[1] picks the opposite
	 * side. dir[0] of 1 picks the low-x column, and any other dir[0] the high-x column.
	 */
	int[] dir;
	/**
	 * Holding tiles for pieces given to deadP. Null until setTile is called. deadP writes only
	 * indexes 0 to 15, so the array needs at least 16 entries once that many pieces arrive.
	 */
	Tile tiles[];
	/**
	 * Player number. It selects the per-player square table in the middle-start and fallback
	 * layouts. In two-player games its parity, together with myPlayer, decides whether a texture
	 * is turned by 180 degrees.
	 */
	int pnum;
	/**
	 * How many pieces deadP has received, including any past the sixteenth that were not put on a
	 * tile.
	 */
	int numDead;
	
	/**
	 * Starts with no pieces and no dead pieces, and tiles stays null until setTile. dir is kept as
	 * the same array object, so later changes the caller makes to it affect getPos.
	 */
	public Player(int[] dir, int playerNum)	{
		this.dir = dir;
		this.pnum = playerNum;
		this.numDead = 0;
	}
	
	/**
	 * Adds a piece on the square getPos picks and returns {x, y, index}. The index is the piece's
	 * slot in pieces, for example 0 for the first piece and 5 for the sixth.
	 */
	public int[] addPiece(Piece piece,int game, boolean smallBoard, int myPlayer){
		// The piece goes into the list before getPos runs, but at index num. The occupancy scans
		// stop short of that index, so the piece is never compared against itself.
		pieces.add(num, piece);
		// getPos reads the pos field of each earlier piece. Those fields must already hold their
		// squares for a taken square to be detected.
		int[] pos = getPos(piece.type, game, smallBoard);
		// num is incremented only after getPos has finished, so the scans saw only earlier pieces.
		// The next call will include this one.
		pos[2] = num++;
		// The texture turn comes from pnum, myPlayer and the shared player count, as worked
		// through in setRotation.
		setRotation(piece.type,game, piece, pos, myPlayer);
		return pos;
	}
	
	/**
	 * Adds a piece at a square the caller supplies and leaves its rotation alone. start needs at
	 * least two elements, and only start[0] and start[1] are copied into the returned {x, y,
	 * index}.
	 */
	public int[] addPiece(Piece piece,int game, int[] start){
		// A fresh array is returned, so writing the index into pos[2] never alters the caller's
		// start array.
		int[] pos = new int[3];
		pieces.add(num, piece);
		pos[0] = start[0];
		pos[1] = start[1];
		pos[2] = num++;
		return pos;
	}
	
	/**
	 * Works like the overload above with an explicit start square, then sets the piece's rotation
	 * from pnum and myPlayer.
	 */
	public int[] addPiece(Piece piece,int game, int[] start, int myPlayer){
		int[] pos = new int[3];
		pieces.add(num, piece);
		pos[0] = start[0];
		pos[1] = start[1];
		pos[2] = num++;
		setRotation(piece.type,game, piece, pos, myPlayer);
		return pos;
	}
	
	/**
	 * Stores this array itself, not a copy. deadP indexes into it from 0 upward, so it has to be
	 * set before the first deadP call.
	 */
	public void setTile(Tile[] tlist){
		this.tiles = tlist;
	}
	
	/**
	 * Puts mDead on the next holding tile and adjusts its rotation. The first 16 calls fill tiles
	 * 0 to 15 in order, and later calls only advance the counter.
	 */
	public void deadP(Piece mDead){
		// Caps placement at 16 tiles. For example, the 17th call sees numDead of 16, skips
		// placement and rotation, and leaves numDead at 17.
		if(numDead < 16){
			tiles[numDead].setPiece(mDead);
			// Only in two-player games and only for player 1, a texture still at angle 0 is
			// turned: pnum*180 gives 180 here. A texture already at another angle, such as 180
			// from setRotation, is left as it is.
			if(ResourcesManager.getInstance().playerNum==2 && pnum==1 && mDead.getmTexture().getRotation()==0)	{
				mDead.getmTexture().setRotation(pnum*180);
			}
			// Every placed piece gets the player number itself as its rotation value, in any game
			// mode. For example, that is 1 for player 1 and 3 for player 3.
			mDead.setRotation( pnum );
		}
		// Counted outside the cap check, so numDead keeps rising past 16 and each later call skips
		// placement.
		numDead++;
	}
	
	/**
	 * Returns the starting square {a, b, 0} for a piece of type aType; pos[2] is filled in by the
	 * caller. Branches are tried in order: classic, middle start, two player, small-board classic,
	 * small-board middle start, then a catch-all. smallBoard is only looked at when game is 4. Only
	 * this player's own pieces are checked for occupancy, never another player's. For types 1 to
	 * 3, the first square of a pair is taken if no earlier piece is on it, otherwise the second
	 * square is taken unchecked, so at most two of each type are expected.
	 */
	private int[] getPos(int aType, int game, boolean smallBoard){
		// Starts as {0, 0, 0}. A branch that matches no type, direction or player number returns
		// those zeros, except in the branches that first set (3,3).
		int[] pos = new int[3];
		// Full-size classic: coordinates run 0 to 13. Types 1 to 5 sit on an outer edge row or
		// column, and type 0 sits one step in, using positions 3 to 10. The layout value comes
		// from the shared ResourcesManager, not from a parameter.
		if(game == 4 && ResourcesManager.getInstance().layout == 0 && !smallBoard) { //classic
			// Square returned when aType is none of 0 to 5 in this layout.
			pos[0] = 3;
			pos[1] = 3;
			// Type 0 fills a line of eight squares from the low end and takes the first one no
			// earlier piece of this player sits on.
			if(aType == 0){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[1] = 1;
						// u walks 0 to 7, so x runs 3 to 10 on row 1. With earlier pieces at (3,1)
						// and (4,1), u of 0 and 1 fail and u of 2 gives (5,1).
						for(int u = 0; u <8; u++){
							pos[0] = u + 3;
							boolean good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							// Setting u to 8 ends the loop with pos left on the free square. If
							// all eight are taken, the loop ends by itself and pos keeps the last
							// square tried, (10,1) here.
							if(good)
								u = 8;
								
						}
					}
					else {
						// The downward side uses row 12, the mirror of row 1 on this 14-wide
						// board, with the same x range of 3 to 10.
						pos[1] = 12;
						for(int u = 0; u <8; u++){
							pos[0] = u + 3;
							boolean good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(good)
								u = 8;
								
						}
						
					}
				}
				else if(dir[0]==1){
					// dir[0] of 1 turns the line sideways: column 1, with y running 3 to 10.
					pos[0] = 1;
					for(int u = 0; u <8; u++){
						pos[1] = u + 3;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(good)
							u = 8;
							
					}
				}
				else{
					// Any dir[0] other than 0 or 1 ends up here: column 12, with y from 3 to 10.
					pos[0] = 12;
					for(int u = 0; u <8; u++){
						pos[1] = u + 3;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(good)
							u = 8;
							
					}
				}
			}
			// Types 1, 2 and 3 each use a mirrored pair of edge squares. On the horizontal edges
			// these are x 3 and 10, 4 and 9, and 5 and 8. On the vertical edges the same values
			// are used as y.
			if(aType == 1){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 3;
						pos[1] = 0;
						// Only the first square of the pair is checked. A second type 1 piece
						// finds (3,0) taken and gets (10,0). A third would also be given (10,0)
						// with no check.
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 10;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 3;
						pos[1] = 13;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 10;
							pos[1] = 13;
						}
					}
				}
				else if(dir[0]==1){
					// On the low-x edge the pair becomes (0,3) and (0,10).
					pos[0] = 0;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 10;
					}
				}
				else{
					// On the high-x edge, column 13, the pair is (13,3) and (13,10).
					pos[0] = 13;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 13;
						pos[1] = 10;
					}
				}
			}
			// Type 2 follows the same first-then-mirror rule with 4 and 9, so a second piece
			// facing upward gets (9,0).
			if(aType == 2){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 4;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 9;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 4;
						pos[1] = 13;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 9;
							pos[1] = 13;
						}
					}
				}
				else if(dir[0]==1){
					pos[0] = 0;
					pos[1] = 4;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 9;
					}
				}
				else{
					pos[0] = 13;
					pos[1] = 4;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 13;
						pos[1] = 9;
					}
				}
			}
			// Type 3 uses 5 and 8. For example, a second piece on the low-x edge gets (0,8).
			if(aType == 3){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 5;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 8;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 5;
						pos[1] = 13;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 8;
							pos[1] = 13;
						}
					}
				}
				else if(dir[0]==1){
					pos[0] = 0;
					pos[1] = 5;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 8;
					}
				}
				else{
					pos[0] = 13;
					pos[1] = 5;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 13;
						pos[1] = 8;
					}
				}
			}
			// Types 4 and 5 each take one fixed square with no occupancy check. On the upward side
			// type 4 is at x 7 and type 5 at x 6, and on the downward side the two are swapped.
			if(aType == 4){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 7;
						pos[1] = 0;
						
					}
					else {
						pos[0] = 6;
						pos[1] = 13;
						
					}
				}
				else if(dir[0]==1){
					// Sideways placement mirrors this. dir[0] of 1 puts type 4 at (0,7), and any
					// other dir[0] puts it at (13,6).
					pos[0] = 0;
					pos[1] = 7;
				}
				else{
					pos[0] = 13;
					pos[1] = 6;
				}
			}
			// Type 5 takes whichever of the middle two squares type 4 did not: (6,0), (7,13),
			// (0,6) or (13,7).
			if(aType == 5){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 6;
						pos[1] = 0;
						
					}
					else {
						pos[0] = 7;
						pos[1] = 13;
						
					}
				}
				else if(dir[0]==1){
					pos[0] = 0;
					pos[1] = 6;
				}
				else{
					pos[0] = 13;
					pos[1] = 7;
				}
			}
		}
		else if(game == 4 && ResourcesManager.getInstance().layout == 1 && !smallBoard){ //middle start
			// Full-size middle start chooses by pnum and never reads dir. Player 0's squares lie
			// in x 0 to 4, y 9 to 13; player 1's in x 0 to 4, y 0 to 4; player 2's in x 9 to 13, y
			// 0 to 4; and player 3's in x 9 to 13, y 9 to 13. A pnum outside 0 to 3 matches
			// nothing and returns (0,0).
			if(aType == 0){
				// Player 0's type 0 squares are tried in this order: (0,9), (1,9), (2,9), (3,9),
				// (4,11), (4,12), (4,13) and finally (4,10). Each deeper step runs only when the
				// one before was taken, so the nesting is a first-free search.
				if(pnum == 0){
					pos[0] = 0;
					pos[1] = 9;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 1;
						pos[1] = 9;
						// good is reset before each rescan. Otherwise the earlier result would
						// carry over and every later square would look taken.
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 2;
							pos[1] = 9;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 3;
								pos[1] = 9;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 4;
									pos[1] = 11;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 4;
										pos[1] = 12;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 4;
											pos[1] = 13;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												// (4,10) is the eighth and last choice. With nothing
												// after it, it is returned whether or not a piece
												// already sits there.
												pos[0] = 4;
												pos[1] = 10;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 1){
					// Player 1 goes along row 4 from x 0 to 3, then up column 4 from y 0 to 3. For
					// example, with (0,4) and (1,4) taken, the third type 0 piece gets (2,4).
					pos[0] = 0;
					pos[1] = 4;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 1;
						pos[1] = 4;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 2;
							pos[1] = 4;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 3;
								pos[1] = 4;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 4;
									pos[1] = 0;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 4;
										pos[1] = 1;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 4;
											pos[1] = 2;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												// The last candidate, (4,3), is checked, but with
												// nothing after it, it stays in pos either way.
												pos[0] = 4;
												pos[1] = 3;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 2){
					// Player 2 goes up column 9 from y 0 to 3, then along row 4 from x 10 to 13.
					// With the first four taken, the fifth type 0 piece gets (10,4).
					pos[0] = 9;
					pos[1] = 0;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 9;
						pos[1] = 1;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 9;
							pos[1] = 2;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 9;
								pos[1] = 3;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 10;
									pos[1] = 4;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 11;
										pos[1] = 4;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 12;
											pos[1] = 4;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 13;
												pos[1] = 4;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 3){
					// Player 3 goes down column 9 from y 13 to 10, then along row 9 from x 10 to
					// 13.
					pos[0] = 9;
					pos[1] = 13;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 9;
						pos[1] = 12;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 9;
							pos[1] = 11;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 9;
								pos[1] = 10;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 10;
									pos[1] = 9;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 11;
										pos[1] = 9;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 12;
											pos[1] = 9;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 13;
												pos[1] = 9;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
			}
			// Types 1 to 3 use a per-player pair here, and only the first square is checked. For
			// player 0, type 1 is (1,10), falling back to (3,13).
			if(aType == 1){
				if(pnum == 0){
					pos[0] = 1;
					pos[1] = 10;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 13;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 3;
					pos[1] = 1;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 3;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 12;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 10;
						pos[1] = 0;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 10;
					pos[1] = 12;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 13;
						pos[1] = 10;
						
					}
				}
			}
			// For type 2 the second square is the corner of the player's area nearest the board
			// centre, such as (4,9) for player 0 or (9,9) for player 3.
			if(aType == 2){
				if(pnum == 0){
					pos[0] = 3;
					pos[1] = 10;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 4;
						pos[1] = 9;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 3;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 4;
						pos[1] = 4;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 10;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 9;
						pos[1] = 4;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 10;
					pos[1] = 10;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 9;
						pos[1] = 9;
						
					}
				}
			}
			// Example: a second type 3 piece for player 2 finds (10,1) taken and gets (13,3).
			if(aType == 3){
				if(pnum == 0){
					pos[0] = 0;
					pos[1] = 10;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 12;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 1;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 0;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 10;
					pos[1] = 1;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 13;
						pos[1] = 3;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 12;
					pos[1] = 10;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 10;
						pos[1] = 13;
						
					}
				}
			}
			// Types 4 and 5 have one fixed square per player and no occupancy check. For player 0
			// they are (2,10) and (3,11).
			if(aType == 4){
				if(pnum == 0){
					pos[0] = 2;
					pos[1] = 10;
					
				}
				else if (pnum == 1){
					pos[0] = 3;
					pos[1] = 2;
					
				}
				else if (pnum == 2){
					pos[0] = 11;
					pos[1] = 3;
					
				}
				else if (pnum == 3){
					pos[0] = 10;
					pos[1] = 11;
					
				}
			}
			// Player 2's type 5 is (10,2), diagonally next to its type 4 at (11,3).
			if(aType == 5){
				if(pnum == 0){
					pos[0] = 3;
					pos[1] = 11;
					
				}
				else if (pnum == 1){
					pos[0] = 2;
					pos[1] = 3;
					
				}
				else if (pnum == 2){
					pos[0] = 10;
					pos[1] = 2;
					
				}
				else if (pnum == 3){
					pos[0] = 11;
					pos[1] = 10;
					
				}
			}
		}
		else if(game == 2)	{//two player
			// The two-player board runs 0 to 7, and smallBoard has no effect here. Only dir[0] of
			// 0 is handled, so with any other dir[0] every type returns (0,0).
			pos[0] = 0;
			pos[1] = 0;
			if(aType == 0){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[1] = 1;
						// Type 0 scans x 0 to 7 on row 1. With (0,1) through (2,1) taken, the
						// fourth type 0 piece gets (3,1).
						for(int u = 0; u <8; u++){
							pos[0] = u ;
							boolean good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(good)
								u = 8;
								
						}
					}
					else {
						// The downward side uses row 6 for type 0 and row 7 for the other types.
						pos[1] = 6;
						for(int u = 0; u <8; u++){
							pos[0] = u ;
							boolean good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(good)
								u = 8;
								
						}					
					}
				}
			}
			else if(aType == 1){
				// Types 1, 2 and 3 use the pairs x 0 and 7, 1 and 6, and 2 and 5, on row 0 or 7,
				// with only the first square checked.
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 0;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 0;
						pos[1] = 7;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 7;
						}
					}
				}
			}
			else if(aType == 2){
				// A second type 2 piece facing upward finds (1,0) taken and gets (6,0).
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 1;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 6;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 1;
						pos[1] = 7;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 6;
							pos[1] = 7;
						}
					}
				}
			}
			else if(aType == 3){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 2;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 5;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 2;
						pos[1] = 7;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 5;
							pos[1] = 7;
						}				
					}
				}
			}
			else if(aType == 4){
				// Type 4 sits at x 3 and type 5 at x 4 on both sides. This differs from the
				// four-player tables, which swap them between facing sides.
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 3;
						pos[1] = 0;
					}
					else {
						pos[0] = 3;
						pos[1] = 7;
					}
				}
			}
			else if(aType == 5){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 4;
						pos[1] = 0;
					}
					else {
						pos[0] = 4;
						pos[1] = 7;
					}
				}
			}
		}
		
		
		///smallBoard
		else if(game == 4 && ResourcesManager.getInstance().layout == 0 && smallBoard) { //classic
			// Small-board classic uses a 12-wide board (coordinates 0 to 11), with home rows offset
			// by 2 (2 to 9). (3,3) is the fallback for an unmatched aType.
			pos[0] = 3;
			pos[1] = 3;
			// Type 0 uses positions 2 to 9 on the line one step in from the edge: row 1 or 10, or
			// column 1 or 10.
			if(aType == 0){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[1] = 1;
						// For example, with (2,1) taken, u of 1 gives (3,1). If all eight are
						// taken, the result stays at (9,1).
						for(int u = 0; u <8; u++){
							pos[0] = u + 2;
							boolean good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(good)
								u = 8;
								
						}
					}
					else {
						// The downward side uses row 10, one in from edge row 11.
						pos[1] = 10;
						for(int u = 0; u <8; u++){
							pos[0] = u + 2;
							boolean good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(good)
								u = 8;
								
						}
						
					}
				}
				else if(dir[0]==1){
					// dir[0] of 1 puts type 0 on column 1 with y from 2 to 9.
					pos[0] = 1;
					for(int u = 0; u <8; u++){
						pos[1] = u + 2;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(good)
							u = 8;
							
					}
				}
				else{
					// Any other dir[0] puts type 0 on column 10 with y from 2 to 9.
					pos[0] = 10;
					for(int u = 0; u <8; u++){
						pos[1] = u + 2;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(good)
							u = 8;
							
					}
				}
			}
			// The pairs here are x 2 and 9, 3 and 8, and 4 and 7 on row 0 or 11, or the same
			// values as y on column 0 or 11.
			if(aType == 1){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 2;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						// A second type 1 piece facing upward finds (2,0) taken and gets (9,0)
						// unchecked.
						if(!good){
							pos[0] = 9;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 2;
						pos[1] = 11;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 9;
							pos[1] = 11;
						}
					}
				}
				else if(dir[0]==1){
					// On the low-x edge the type 1 pair is (0,2) and (0,9).
					pos[0] = 0;
					pos[1] = 2;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 9;
					}
				}
				else{
					pos[0] = 11;
					pos[1] = 2;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 11;
						pos[1] = 9;
					}
				}
			}
			// Type 2 uses 3 and 8. For example, a second piece facing downward gets (8,11).
			if(aType == 2){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 3;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 8;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 3;
						pos[1] = 11;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 8;
							pos[1] = 11;
						}
					}
				}
				else if(dir[0]==1){
					pos[0] = 0;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 8;
					}
				}
				else{
					pos[0] = 11;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 11;
						pos[1] = 8;
					}
				}
			}
			// Type 3 uses 4 and 7. For example, a second piece on the high-x edge gets (11,7).
			if(aType == 3){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 4;
						pos[1] = 0;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 0;
						}
					}
					else {
						pos[0] = 4;
						pos[1] = 11;
						boolean good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 11;
						}
					}
				}
				else if(dir[0]==1){
					pos[0] = 0;
					pos[1] = 4;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 7;
					}
				}
				else{
					pos[0] = 11;
					pos[1] = 4;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 11;
						pos[1] = 7;
					}
				}
			}
			// Types 4 and 5 are on middle squares 5 and 6, swapped between facing sides as in the
			// full-size classic table.
			if(aType == 4){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 6;
						pos[1] = 0;
						
					}
					else {
						pos[0] = 5;
						pos[1] = 11;
						
					}
				}
				else if(dir[0]==1){
					pos[0] = 0;
					pos[1] = 6;
				}
				else{
					pos[0] = 11;
					pos[1] = 5;
				}
			}
			if(aType == 5){
				if(dir[0]==0){
					if(dir[1]==1){//forward is upward
						pos[0] = 5;
						pos[1] = 0;
						
					}
					else {
						pos[0] = 6;
						pos[1] = 11;
						
					}
				}
				else if(dir[0]==1){
					pos[0] = 0;
					pos[1] = 5;
				}
				else{
					pos[0] = 11;
					pos[1] = 6;
				}
			}
		}
		else if(game == 4 && ResourcesManager.getInstance().layout == 1 && smallBoard){ //middle start
			// Same search order as the full-size middle start. Coordinates beyond the centre are
			// two smaller, and low ones are unchanged. For example, 9 becomes 7, 13 becomes 11 and
			// 4 stays 4, so (9,13) becomes (7,11).
			if(aType == 0){
				// Player 0 tries (0,7), (1,7), (2,7), (3,7), (4,9), (4,10), (4,11) and finally
				// (4,8), matching the full-size order square for square.
				if(pnum == 0){
					pos[0] = 0;
					pos[1] = 7;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 1;
						pos[1] = 7;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 2;
							pos[1] = 7;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 3;
								pos[1] = 7;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 4;
									pos[1] = 9;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 4;
										pos[1] = 10;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 4;
											pos[1] = 11;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												// (4,8) ends the search and is returned whatever
												// sits on it.
												pos[0] = 4;
												pos[1] = 8;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 1){
					// Player 1's squares keep their full-size values, since every one lies in x 0
					// to 4, y 0 to 4.
					pos[0] = 0;
					pos[1] = 4;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 1;
						pos[1] = 4;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 2;
							pos[1] = 4;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 3;
								pos[1] = 4;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 4;
									pos[1] = 0;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 4;
										pos[1] = 1;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 4;
											pos[1] = 2;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 4;
												pos[1] = 3;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 2){
					// Player 2 goes up column 7 from y 0 to 3, then along row 4 from x 8 to 11.
					pos[0] = 7;
					pos[1] = 0;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 1;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 2;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 7;
								pos[1] = 3;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 8;
									pos[1] = 4;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 9;
										pos[1] = 4;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 10;
											pos[1] = 4;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 11;
												pos[1] = 4;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 3){
					// Player 3 goes down column 7 from y 11 to 8, then along row 7 from x 8 to 11.
					pos[0] = 7;
					pos[1] = 11;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 10;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 9;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 7;
								pos[1] = 8;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 8;
									pos[1] = 7;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 9;
										pos[1] = 7;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 10;
											pos[1] = 7;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 11;
												pos[1] = 7;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
			}
			// By the existing rule, player 2's full-size type 1 pair (12,3) and (10,0) becomes
			// (10,3) and (8,0) here.
			if(aType == 1){
				if(pnum == 0){
					pos[0] = 1;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 11;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 3;
					pos[1] = 1;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 3;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 10;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 8;
						pos[1] = 0;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 8;
					pos[1] = 10;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 11;
						pos[1] = 8;
						
					}
				}
			}
			// Player 3's second type 2 square, (7,7), is the corner of its area nearest the board
			// centre.
			if(aType == 2){
				if(pnum == 0){
					pos[0] = 3;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 4;
						pos[1] = 7;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 3;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 4;
						pos[1] = 4;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 8;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 4;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 8;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 7;
						
					}
				}
			}
			// A second type 3 piece for player 0 finds (0,8) taken and gets (3,10).
			if(aType == 3){
				if(pnum == 0){
					pos[0] = 0;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 10;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 1;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 0;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 8;
					pos[1] = 1;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 11;
						pos[1] = 3;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 10;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 8;
						pos[1] = 11;
						
					}
				}
			}
			// Fixed squares with no check. For example, player 2's type 4 is at (9,3), reduced
			// from full-size (11,3).
			if(aType == 4){
				if(pnum == 0){
					pos[0] = 2;
					pos[1] = 8;
					
				}
				else if (pnum == 1){
					pos[0] = 3;
					pos[1] = 2;
					
				}
				else if (pnum == 2){
					pos[0] = 9;
					pos[1] = 3;
					
				}
				else if (pnum == 3){
					pos[0] = 8;
					pos[1] = 9;
					
				}
			}
			// Player 3's type 5 is at (9,8), beside its type 4 at (8,9).
			if(aType == 5){
				if(pnum == 0){
					pos[0] = 3;
					pos[1] = 9;
					
				}
				else if (pnum == 1){
					pos[0] = 2;
					pos[1] = 3;
					
				}
				else if (pnum == 2){
					pos[0] = 8;
					pos[1] = 2;
					
				}
				else if (pnum == 3){
					pos[0] = 9;
					pos[1] = 8;
					
				}
			}
		}
		else{
			// Any other combination of game and layout ends up here. Its squares are the same as
			// the small-board middle-start table.
			if(aType == 0){
				// Reached, for example, when game is 3, or when game is 4 with a layout other than
				// 0 or 1. dir is not read, and a pnum outside 0 to 3 gives (0,0).
				if(pnum == 0){
					pos[0] = 0;
					pos[1] = 7;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 1;
						pos[1] = 7;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 2;
							pos[1] = 7;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 3;
								pos[1] = 7;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 4;
									pos[1] = 9;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 4;
										pos[1] = 10;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 4;
											pos[1] = 11;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 4;
												pos[1] = 8;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 1){
					// Player 1 scans row 4 from x 0 to 3, then column 4 from y 0 to 3. With six
					// type 0 pieces placed, the seventh gets (4,2).
					pos[0] = 0;
					pos[1] = 4;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 1;
						pos[1] = 4;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 2;
							pos[1] = 4;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 3;
								pos[1] = 4;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 4;
									pos[1] = 0;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 4;
										pos[1] = 1;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 4;
											pos[1] = 2;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 4;
												pos[1] = 3;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 2){
					// Player 2 scans column 7 upward from y 0, then row 4 from x 8 to 11.
					pos[0] = 7;
					pos[1] = 0;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 1;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 2;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 7;
								pos[1] = 3;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 8;
									pos[1] = 4;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 9;
										pos[1] = 4;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 10;
											pos[1] = 4;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 11;
												pos[1] = 4;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
				else if(pnum == 3){
					// Player 3 scans column 7 from y 11 down to 8, then row 7 from x 8 to 11.
					pos[0] = 7;
					pos[1] = 11;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 10;
						good = true;
						for(int y = 0; y<num ; y++){
							if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
								good = false;
						}
						if(!good){
							pos[0] = 7;
							pos[1] = 9;
							good = true;
							for(int y = 0; y<num ; y++){
								if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
									good = false;
							}
							if(!good){
								pos[0] = 7;
								pos[1] = 8;
								good = true;
								for(int y = 0; y<num ; y++){
									if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
										good = false;
								}
								if(!good){
									pos[0] = 8;
									pos[1] = 7;
									good = true;
									for(int y = 0; y<num ; y++){
										if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
											good = false;
									}
									if(!good){
										pos[0] = 9;
										pos[1] = 7;
										good = true;
										for(int y = 0; y<num ; y++){
											if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
												good = false;
										}
										if(!good){
											pos[0] = 10;
											pos[1] = 7;
											good = true;
											for(int y = 0; y<num ; y++){
												if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
													good = false;
											}
											if(!good){
												pos[0] = 11;
												pos[1] = 7;
												good = true;
												for(int y = 0; y<num ; y++){
													if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
														good = false;
												}
											}
										}
									}
								}
							}
						}
					}
					
				}
			}
			// The type 1 pairs match the small-board table. For example, a second piece for player
			// 1 finds (3,1) taken and gets (0,3).
			if(aType == 1){
				if(pnum == 0){
					pos[0] = 1;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 11;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 3;
					pos[1] = 1;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 0;
						pos[1] = 3;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 10;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 8;
						pos[1] = 0;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 8;
					pos[1] = 10;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 11;
						pos[1] = 8;
						
					}
				}
			}
			// For type 2, a second piece for player 1 gets (4,4).
			if(aType == 2){
				if(pnum == 0){
					pos[0] = 3;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 4;
						pos[1] = 7;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 3;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 4;
						pos[1] = 4;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 8;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 4;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 8;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 7;
						pos[1] = 7;
						
					}
				}
			}
			// For type 3, a second piece for player 3 finds (10,8) taken and gets (8,11).
			if(aType == 3){
				if(pnum == 0){
					pos[0] = 0;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 10;
						
					}
				}
				else if(pnum == 1){
					pos[0] = 1;
					pos[1] = 3;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 3;
						pos[1] = 0;
						
					}
				}
				else if(pnum == 2){
					pos[0] = 8;
					pos[1] = 1;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 11;
						pos[1] = 3;
						
					}
				}
				else if(pnum == 3){
					pos[0] = 10;
					pos[1] = 8;
					boolean good = true;
					for(int y = 0; y<num ; y++){
						if(pieces.get(y).pos[0] == pos[0] && pieces.get(y).pos[1] == pos[1])
							good = false;
					}
					if(!good){
						pos[0] = 8;
						pos[1] = 11;
						
					}
				}
			}
			// Types 4 and 5 are fixed and unchecked. For player 1 they are (3,2) and (2,3).
			if(aType == 4){
				if(pnum == 0){
					pos[0] = 2;
					pos[1] = 8;
					
				}
				else if (pnum == 1){
					pos[0] = 3;
					pos[1] = 2;
					
				}
				else if (pnum == 2){
					pos[0] = 9;
					pos[1] = 3;
					
				}
				else if (pnum == 3){
					pos[0] = 8;
					pos[1] = 9;
					
				}
			}
			if(aType == 5){
				if(pnum == 0){
					pos[0] = 3;
					pos[1] = 9;
					
				}
				else if (pnum == 1){
					pos[0] = 2;
					pos[1] = 3;
					
				}
				else if (pnum == 2){
					pos[0] = 8;
					pos[1] = 2;
					
				}
				else if (pnum == 3){
					pos[0] = 9;
					pos[1] = 8;
					
				}
			}
		}
		// pos[2] is still 0 here. The addPiece overload that calls getPos writes the piece index
		// into it.
		return pos;
	}
	
	
	
	/**
	 * In two-player games, turns the texture by ((pnum + myPlayer) % 2) * 180 degrees. For pnum 1
	 * and myPlayer 0 that gives 180. For pnum 1 and myPlayer 1 it gives 0, so pieces whose pnum
	 * has the same parity as myPlayer stay at 0.
	 */
	private void setRotation(int aType, int game, Piece piece, int[] pos, int myPlayer) {
		if(ResourcesManager.getInstance().playerNum==2)
		{
			piece.getmTexture().setRotation((pnum + myPlayer)%2*180);
			// The piece's rotation is stored in quarter turns read back from the texture, so 180
			// becomes 2 and 0 stays 0. The cast truncates the angle before the division.
			piece.setRotation( (int)piece.getmTexture().getRotation()/90);
		}
		else
		{
			// With any other player count, both the piece and its texture are reset to 0, clearing
			// any earlier turn.
			piece.setRotation(0);
			piece.getmTexture().setRotation(0);
		}
	}

	/**
	 * Returns the list this player holds, not a copy, so changes the caller makes to it are seen
	 * by later getPos scans and addPiece calls.
	 */
	public ArrayList<Piece> getPieces(){
		return pieces;
	}
}
