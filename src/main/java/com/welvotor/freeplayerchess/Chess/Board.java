/*
 * Runs the rules and the computer player of a chess-style game for two seats on an 8 by 8 grid or
 * four seats on a cross-shaped grid, with each piece held both in its seat's list and on its grid
 * square. Moves are generated from the piece code in info[1]. They are made either for real by
 * movePiece, which also handles captures, points and dead lists, or as trial moves by move and
 * moveBack. To choose a move, nextTurn calls start, which stores every piece's turns and the
 * relations on its square and then builds the current seat's candidate Turns and passes each
 * through evaluate; getValue turns the four States that evaluate fills into per-seat scores, and
 * decide picks among the best with randomness set by the difficulty. Much state is shared: the
 * move list that getMove writes, the Tree of candidates, the turn counter and the States stored on
 * pieces. These calls therefore depend on running in that order, and team must be assigned before
 * any scan, because the constructor leaves it null.
 */
package com.welvotor.freeplayerchess.Chess;

import com.welvotor.freeplayerchess.ResourcesManager;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the squares, the players and the last computed move list, and applies, scores and undoes
 * moves. A piece's pos of -1 in x marks it as off the board.
 *
 * Board state for up to four seats. players and team are both indexed by the owner number a piece
 * keeps in info[0], and info[1] holds its piece code.
 *
 * Holds the squares, the players and the turn counter, and scores moves for four players.
 *
 * Pieces are read through thing.info: info[0] is the owner's index into players and team, and
 * info[1] is the piece code that the scans switch on.
 *
 * Holds the grid, each player's team and the players. It answers attack queries and files
 * candidate Turns into a Turn's notThereAfter and notThereBefore lists.
 */
public class Board {
	/**
	 * Created anew by movePiece only when a move lands on an occupied square, then given one
	 * {owner, dead-list index, x, y} entry per piece sent off the grid: entries from checkRemove
	 * come first and the captured piece comes last. That is the parameter order of
	 * undoKillingMove. It stays null until the first capture and keeps the previous capture's
	 * entries through later plain moves.
	 */
	protected ArrayList<int[]> prevKilling;
	/**
	 * team is indexed by player, and equal values mean the same side.
	 *
	 * Indexed by player number. Two players with the same value here are on one side and never
	 * count as attacking each other.
	 *
	 * Indexed by player number. Two players with equal entries are treated as allies by every
	 * ownership test in this class.
	 *
	 * Indexed by a thing's info[0]. Two different info[0] values with equal entries count as the
	 * same team.
	 */
	public int[] team;
	/**
	 * Targets of the last piece given to getMoves. When that square is empty or holds a code
	 * outside 0 to 5, getMoves leaves the list untouched, so it can still hold an earlier piece's
	 * squares.
	 */
	List<int[]> tempmoves = new ArrayList<int[]>();
	/**
	 * Targets, as {x, y}, of the last piece given to getMove. start, canMove and checkCheck all
	 * read this one shared list, so any getMove call between filling it and reading it changes
	 * what the reader sees. An empty square, an x of -1 or an unknown code leaves the previous
	 * list in place.
	 */
	List<int[]> move = new ArrayList<int[]>();
	int total = 20;
	/**
	 * Candidate Turns for one seat. start clears and refills it, nextTurn rescores it and decide
	 * chooses from it. In a two-seat game, checkCheckmate calls start again for the other seat
	 * when that seat's code 5 piece is attacked, so after such a move the list holds the other
	 * seat's candidates instead.
	 */
	List<Turn> Tree = new ArrayList<Turn>();
	/**
	 * Seat counter. nextTurn plays seat turn % type. thereAfter at level 0 and both notThere scans
	 * take their own side from it rather than from the Turn, and checkCheckmate tests seat (turn +
	 * 1) % 2. Nothing in this class changes it.
	 */
	public int turn = 0;
	/**
	 * Coordinate written into x to end a scan at an occupied square. Each grid side is at most 14,
	 * so inBoard rejects 99, 100 and 101 alike, and the loop ends whether it then steps x up,
	 * steps it down or leaves it.
	 */
	private final int oob = 100;
	/**
	 * Points that movePiece awards for a capture, indexed by the captured piece's code while that
	 * piece is unpromoted; a promoted piece is worth one point instead. Taking an unpromoted code
	 * 2 piece adds 3, and a code 4 piece adds 9.
	 */
	private int[] pointValue = { 1, 5, 3, 5, 9, 20 };
	/**
	 * Snapshot taken by decided and by movePiece just before a move changes them: the mover's seat
	 * points here and the mover's firstmove flag on the next field.
	 */
	protected int prevPoints = 0;
	protected boolean prevFirstmove = false;
	/**
	 * Set to true by checkCheckmate and checkCheckmate2 when the tested seat's code 5 piece is
	 * attacked and no candidate is found that clears it. Nothing in this class sets it back to
	 * false.
	 */
	protected boolean checkmate = false;
	/**
	 * Selects decide's branch. 4 always draws from the best-scored ties. 3, 2, 1 and 0 draw from
	 * the ties with probability about 0.9, 0.8, 0.7 and 0.5, and otherwise from every candidate.
	 * Any other value leaves decide with the first candidate, apart from its forced re-pick.
	 */
	private int difficulty;
	/**
	 * checkRemove clears a seat's remaining pieces only when removedying is true and conquer is
	 * false.
	 */
	private boolean removedying;
	private boolean conquer;
	/**
	 * Together with layout, decides the four-seat grid size and which fixed squares the code 5
	 * generator's per-seat firstmove checks test.
	 */
	private boolean smaller;
	/**
	 * Limits read by inBoard on the four-seat grid: a square is on the grid when both coordinates
	 * lie in 0..maxl-1 and at least one of them lies strictly between sideOffset and maxw.
	 */
	private int sideOffset;
	private int maxl;
	private int maxw;
	private boolean points;
	/**
	 * 0 gives every piece of a seat the same direction in setDir and lets the code 5 generator use
	 * its general firstmove scan. Other values switch both to seat-specific rules on the four-seat
	 * grid.
	 */
	private int layout;
	/**
	 * Seat count, 2 or 4, set by the constructor and left at 0 for any other kind. It bounds the
	 * seat loops, selects the test in inBoard, and is read by Play's constructor and setDir, so it
	 * is set before the players are built.
	 */
	private int type;

	/**
	 * Routes the piece to the seat named in info[0]. addThing writes the slot index into info[2]
	 * and the new Thing keeps both arrays, so the caller's pos and info become the piece's own.
	 * The piece starts with firstmove true and a direction from setDir.
	 */
	public void setPiece(int[] pos, int[] info, int rot) {
		players[info[0]].addThing(pos, info, rot);
	}

	/**
	 * Same routing, with b as the firstmove flag. A pos whose x is -1 adds the piece to the seat's
	 * list without placing it on any square.
	 */
	public void setPiece(int[] pos, int[] info, boolean b) {
		players[info[0]].addThing(pos, info, b);
	}

	/**
	 * Like the other overloads, but with an explicit direction d, original player o, promoted flag
	 * pr and rotation r. The direction is taken as given instead of being derived by setDir.
	 */
	public void setPiece(int[] pos, int[] info, boolean b, int[] d, int o, boolean pr,
			int rot) {
		players[info[0]].addThing(pos, info, b, d, o, pr, rot);
	}

	/**
	 * Adds a piece straight to its seat's dead list and raises that seat's dead count, without
	 * touching the grid or the live list and without writing info[2].
	 */
	public void setDeadPiece(int[] pos, int[] info, boolean b, int[] d, int o, boolean pr) {
		players[info[0]].addDeadThing(pos, info, b, d, o, pr);
	}

	/**
	 * One cell of the grid. Its thing is the piece standing on it.
	 *
	 * One board cell. A null thing means the cell is empty, and every scan relies on that.
	 */
	public class square {
		/**
		 * Keeps the given array rather than a copy, so later changes to that array move the
		 * square's recorded position.
		 *
		 * The position array is stored as given, not copied.
		 */
		public square(int[] position) {
			pos = position;
		}

		int[] pos;
		Thing thing;

		public void setThing(Thing newThing) {
			thing = newThing;
		}
	}

	/**
	 * Indexed by player number, like team. A player's playing flag decides whether its pieces can
	 * attack at all.
	 *
	 * Indexed by a piece's info[0]. The scans read its playing flag to decide whether a piece
	 * blocks a line.
	 */
	Play[] players;

	/**
	 * Indexed as board[x][y], matching square.pos {x, y}.
	 *
	 * Indexed [x][y]; the scans treat a rising x as up and a rising y as right.
	 *
	 * Indexed as board[x][y]. Each square keeps its own coordinates in pos.
	 */
	public square[][] board;

	/**
	 * kind 4 builds a maxl by maxl grid with four seats and kind 2 an 8 by 8 grid with two; any
	 * other kind leaves board and players null and type at 0. Every cell gets a square, including
	 * the corner cells that inBoard rejects on the four-seat grid. Example: sm true with la 0
	 * gives sideOffset 1, maxl 12 and maxw 10.
	 */
	public Board(int kind, int dif, boolean rem, boolean conq, boolean sm, boolean p,
			int la) {
		difficulty = dif;
		removedying = rem;
		conquer = conq;
		smaller = sm;
		// sideOffset is 1 only for the smaller board with layout 0; every other combination uses
		// 2.
		if (smaller && la == 0) {
			sideOffset = 1;
		} else {
			sideOffset = 2;
		}
		// With inBoard, these sizes make the playable band 3..10 on the 14-wide full board, 2..9
		// on the 12-wide smaller board with layout 0, and 3..8 on the smaller board otherwise;
		// each band is the width of the arms of the cross.
		if (smaller) {
			maxl = 12;
			if (la == 0) {
				maxw = 10;
			} else {
				maxw = 9;
			}

		} else {
			maxl = 14;
			maxw = 11;
		}
		points = p;
		layout = la;
		if (kind == 4) {
			type = 4;
			int[] dims = new int[] { maxl, maxl };

			board = (square[][]) Array.newInstance(square.class, dims);
			// type is already 4 at this point, which Play's constructor reads to give each seat a
			// four-seat direction.
			players = new Play[4];
			for (int i = 0; i < 4; i++) {
				players[i] = new Play(i);
			}
			for (int i = 0; i < maxl; i++) {
				for (int x = 0; x < maxl; x++) {
					board[i][x] = new square(new int[] { i, x });

				}
			}

		} else if (kind == 2) {
			type = 2;
			int[] dims = new int[] { 8, 8 };
			board = (square[][]) Array.newInstance(square.class, dims);
			// type is set to 2 first, so each Play takes the two-seat directions.
			players = new Play[2];
			for (int i = 0; i < 2; i++) {
				players[i] = new Play(i);
			}
			for (int i = 0; i < 8; i++) {
				for (int x = 0; x < 8; x++) {
					board[i][x] = new square(new int[] { i, x });

				}
			}
		}

	}

	/**
	 * Dispatches on the piece code in info[1] to the generator for that movement and keeps the
	 * squares in tempmoves. Unlike getMove it does not test for an x of -1, so p must name a
	 * square on the grid.
	 */
	public void getMoves(int[] p) {
		if (board[p[0]][p[1]].thing != null) {
			switch (board[p[0]][p[1]].thing.info[1]) {
			case 0:
				tempmoves = getPond(board[p[0]][p[1]]);
				break;
			case 1:
				tempmoves = getRook(board[p[0]][p[1]]);
				break;
			case 2:
				tempmoves = getHorse(board[p[0]][p[1]]);
				break;
			case 3:
				tempmoves = getFou(board[p[0]][p[1]]);
				break;
			case 4:
				tempmoves = getQueen(board[p[0]][p[1]]);
				break;
			case 5:
				tempmoves = getKing(board[p[0]][p[1]]);
				break;
			}
		}

	}

	/**
	 * Works in two passes, and their order matters. The first pass rebuilds, for each on-grid
	 * piece of every playing seat, the list of turns and the therebefore State stored on the
	 * piece, which getValue and attacking later read through the piece. The second pass builds the
	 * current seat's candidates and sends each through evaluate. A seat that is not playing gets
	 * no candidates.
	 */
	public void start(int current) {

		// Tree is emptied even when the seat is not playing, so nextTurn then finds no candidate
		// and decide returns null.
		Tree.clear();

		// set all things

		for (int x = 0; x < type; x++) {
			if (players[x].playing) {
				for (int i = 0; i < players[x].things.size(); i++) {
					// A null slot left by a capture is skipped first, and a piece whose x is -1
					// fails the inBoard test.
					if (players[x].things.get(i) != null
							&& inBoard(players[x].things.get(i).pos[0],
									players[x].things.get(i).pos[1])) {
						// Refills the shared move list for this piece; the Turns below are built
						// from it.
						getMove(players[x].things.get(i).pos);
						// Stored turns are rebuilt from scratch on every call, so they describe
						// the grid as it is now.
						players[x].things.get(i).turns.clear();

						if (move.size() > 0) {

							for (int h = 0; h < move.size(); h++) {
								// Each target becomes a level 0 Turn with no parent. init is a
								// copy of pos, so later moves of the piece do not change it.
								Turn temp = new Turn(
										players[x].things.get(i).pos.clone(),
										move.get(h), null, x);

								// add the attacks
								if (board[move.get(h)[0]][move.get(h)[1]].thing != null) {
									// The piece on the target is recorded as the capture before
									// any scoring, so it is known even though this pass makes no
									// trial move.
									temp.temp = board[move.get(h)[0]][move.get(h)[1]].thing;

								}

								// The Turn goes into the piece's own list, where attacking later
								// reads whether the piece has a square that leaves it unattacked.
								board[players[x].things.get(i).pos[0]][players[x].things
										.get(i).pos[1]].thing.turns.add(temp);
								// thereBefore depends only on the start square and the moving
								// piece, so every target of one piece yields the same relations;
								// the State kept on the piece is the one from its last target.
								thereBefore(temp);
								board[players[x].things.get(i).pos[0]][players[x].things
										.get(i).pos[1]].thing.therebefore = temp.thereBefore;
							}

						} else if (players[x].things.get(i).pos[0] != -1) {
							// A piece with no target still gets a therebefore State, from a Turn
							// whose start and end are both its own square.
							Turn temp = new Turn(
									players[x].things.get(i).pos.clone(),
									players[x].things.get(i).pos.clone(), null, x);
							thereBefore(temp);
							board[players[x].things.get(i).pos[0]][players[x].things
									.get(i).pos[1]].thing.therebefore = temp.thereBefore;
							thereBefore(temp);

						}
					}
				}
			}

		}
		// Second pass: only the seat being played gets evaluated candidates, and only while it is
		// still playing.
		if (players[current].playing) {
			for (int i = 0; i < players[current].things.size(); i++) {
				if (players[current].things.get(i) != null
						&& inBoard(players[current].things.get(i).pos[0],
								players[current].things.get(i).pos[1])) {
					getMove(players[current].things.get(i).pos);
					for (int x = 0; x < move.size(); x++) {
						Turn temp = new Turn(
								players[current].things.get(i).pos.clone(),
								move.get(x), null, current);
						// add the attacks
						if (board[move.get(x)[0]][move.get(x)[1]].thing != null) {
							temp.temp = board[move.get(x)[0]][move.get(x)[1]].thing;

						}

						if (temp.fin[0] == 2 && temp.fin[1] == 5) {
							temp.dad = temp.dad;
						}
						// evaluate fills the Turn's four States by a trial move and returns val as
						// it stands, which no constructor sets; the real score is written later by
						// nextTurn through getValue.
						temp.val = evaluate(temp);

						Tree.add(temp);

					}
				}
			}

		}
	}

	/**
	 * Calls getMove for every listed piece of each playing seat up to playerNum from
	 * ResourcesManager. The only state it changes is the shared move list, which ends up holding
	 * the last piece's targets.
	 */
	public void recalculateThereBefores() {
		for (int x = 0; x < ResourcesManager.getInstance().playerNum; x++) {
			if (players[x].playing) {
				for (int i = 0; i < players[x].things.size(); i++) {
					if (players[x].things.get(i) != null) {
						getMove(players[x].things.get(i).pos);
					}
				}
			}

		}

	}

	/**
	 * Plays seat turn % type. start builds and evaluates that seat's candidates, each candidate
	 * receives its four per-seat scores from getValue, and decide picks one and makes the move on
	 * the grid. Returns null, without moving, when the seat has no candidate.
	 */
	public Turn nextTurn() {
		start(turn % type);
		for (int i = 0; i < Tree.size(); i++) {
			// getValue's result replaces whatever val evaluate left on the Turn.
			Tree.get(i).val = getValue(Tree.get(i));
			// A code 5 mover whose destination is attacked after the trial move loses 10000,
			// unless its score is already at or below -9000. For example, a score of 3 becomes
			// -9997, while -9500 is left alone.
			if (Tree.get(i).piece == 5 && Tree.get(i).thereAfter.attacked.size() > 0
					&& Tree.get(i).val[Tree.get(i).player] > -9000) {
				Tree.get(i).val[Tree.get(i).player] -= 10000;
			}

		}

		return decide();

	}

	/**
	 * With no candidate at all, the code takes the else branch, which returns null without moving.
	 */
	private Turn decide() {
		int place;
		ArrayList<Turn> same;
		// a is the last index, and it is -1 when Tree is empty, which sends control to the final
		// else.
		int a = Tree.size() - 1;
		same = new ArrayList<Turn>();
		Turn turn;
		if (a >= 0) {
			// start fills Tree from one seat only, so the owner read from the last candidate's
			// piece is the owner of every candidate.
			Thing moving = board[Tree.get(a).init[0]][Tree.get(a).init[1]].thing;
			// The first candidate seeds both the best and the tie list, and it is never filtered
			// by the test in the loop below.
			turn = Tree.get(0);
			place = 0;
			same.add(Tree.get(0));
			int owner = moving.info[0];
			// Starts at 1 because candidate 0 already seeds the comparison.
			for (int i = 1; i <= a; i++) {
				System.out.println("Player " + owner + " " + "startmove "
						+ Tree.get(i).init[0] + "," + Tree.get(i).init[1] + " "
						+ "finishmove " + Tree.get(i).fin[0] + ","
						+ Tree.get(i).fin[1]);
				System.out.println("val total" + Tree.get(i).val[0] + " ,"
						+ Tree.get(i).val[1] + " ," + Tree.get(i).val[2] + " ,"
						+ Tree.get(i).val[3]);
				// Candidates whose target holds a piece of the moving player are left out of the
				// comparison. The code 5 generator's firstmove targets can be such squares, since
				// it accepts a code 1 piece of any seat.
				if (Tree.get(i).temp == null
						|| Tree.get(i).player != Tree.get(i).temp.info[0]) {
					// isbetter and isequal compare team-weighted sums for owner. A strictly better
					// candidate restarts the tie list, and an equal one joins it.
					if (isbetter(Tree.get(place), Tree.get(i), owner)) {
						place = i;
						same = new ArrayList<Turn>();
						same.add(Tree.get(place));
					} else if (isequal(Tree.get(place), Tree.get(i), owner)) {
						System.out.println("in isequal");
						same.add(Tree.get(i));
					}
				}
			}

			// Ties are narrowed by rateCoverage, which can also replace them with a single code 0
			// candidate from the tie list when every coverage score is low.
			if (same.size() > 1) {
				same = rateCoverage(same);
			}
			// hard AI
			if (difficulty == 4) {
				place = 0;
				if (same.size() > 1) {
					System.out.println("In same > 1");
					// (int)(0.5 + random * n) gives 0 with chance 0.5/n, each middle index 1/n,
					// and n with chance 0.5/n, which the check below folds onto n - 1. With two
					// ties, index 0 is chosen a quarter of the time and index 1 three quarters.
					place = (int) (0.5 + Math.random() * same.size());
				}
				// Only reached when the draw hit n, which then becomes the last index.
				if (place >= same.size()) {
					System.out
							.println("In place is larger than same...ideally shouldnt happen, this is place"
									+ place + " this is size" + same.size());
					place--;
				}
				turn = same.get(place);
				System.out.println("Decided in " + place);
				// end hard AI

				// mid hard AI
			} else if (difficulty == 3) {
				// About nine times in ten the choice comes from the tie list. Otherwise any
				// candidate may be taken, including one that was kept out of the comparison above.
				if (Math.random() > .1f) {
					place = 0;
					if (same.size() > 1) {
						place = (int) (0.5 + Math.random() * same.size());
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					// Same rounded draw over the whole Tree, so this move can score far below the
					// best.
					if (Tree.size() > 1) {
						place = (int) (0.5 + Math.random() * Tree.size());
					}
					if (place >= Tree.size()) {
						place--;
					}
					turn = Tree.get(place);

				}
				// low hard AI
			} else if (difficulty == 2) {
				// About eight times in ten from the ties, otherwise from every candidate.
				if (Math.random() > .2f) {
					place = 0;
					if (same.size() > 1) {
						place = (int) (0.5 + Math.random() * same.size());
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					if (Tree.size() > 1) {
						place = (int) (0.5 + Math.random() * Tree.size());
					}
					if (place >= Tree.size()) {
						place--;
					}
					turn = Tree.get(place);

				}
				// easy ai
			} else if (difficulty == 1) {
				// About seven times in ten from the ties, otherwise from every candidate.
				if (Math.random() > .3f) {
					place = 0;
					if (same.size() > 1) {
						place = (int) (0.5 + Math.random() * same.size());
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					if (Tree.size() > 1) {
						place = (int) (0.5 + Math.random() * Tree.size());
					}
					if (place >= Tree.size()) {
						place--;
					}
					turn = Tree.get(place);

				}

				// easy ai
			} else if (difficulty == 0) {
				// Even odds between the tie list and the whole Tree.
				if (Math.random() > .5) {
					place = 0;
					if (same.size() > 1) {
						place = (int) (0.5 + Math.random() * same.size());
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					if (Tree.size() > 1) {
						place = (int) (0.5 + Math.random() * Tree.size());
					}
					if (place >= Tree.size()) {
						place--;
					}
					turn = Tree.get(place);

				}

			}
			// if a checkmate possibility, take it.
			if (same.get(0).val[same.get(0).player] > 9000
					|| turn.val[turn.player] < -9000) {

				// Reached when the best tie scores above 9000 for its seat or the chosen move
				// scores below -9000 for its own. The random choice above is then replaced by a
				// draw from the tie list, with the same rounding.
				place = 0;
				if (same.size() > 1) {
					System.out.println("In same > 1");
					place = (int) (0.5 + Math.random() * same.size());
				}
				if (place >= same.size()) {
					System.out
							.println("In place is larger than same...ideally shouldnt happen, this is place"
									+ place + " this is size" + same.size());
					place--;
				}
				turn = same.get(place);
				System.out.println("Forced Decided in " + place);

			}
			// The real move. The chosen Turn is passed in, so movePiece's four-seat bonus count
			// takes the mover's seat from it instead of rescanning the destination.
			movePiece(turn.init, turn.fin[0], turn.fin[1], turn);
			// firstmove is cleared only after the move, so the generators built this candidate
			// with the flag as it was.
			if (board[turn.fin[0]][turn.fin[1]].thing.firstmove) {
				board[turn.fin[0]][turn.fin[1]].thing.firstmove = false;
			}

			System.out.println(" ");
			System.out.println("this is deciding move:");
			System.out
					.println("Player " + owner + " " + "startmove " + turn.init[0] + ","
							+ turn.init[1] + " " + "finishmove " + turn.fin[0] + ","
							+ turn.fin[1]);
			System.out.println("val total" + turn.val[0] + " ," + turn.val[1] + " ,"
					+ turn.val[2] + " ," + turn.val[3]);
			System.out.println(" ");
			System.out.println(" ");

			// Only two-seat games are tested for checkmate. checkCheckmate then rebuilds Tree for
			// the other seat when that seat's code 5 piece is attacked.
			if (players.length == 2) {
				checkCheckmate();
			}
		} else {
			System.out.println("Returning nulll this is badd if I do pass here maybe cause of bug 160114");
			turn = null;
		}
		return turn;
	}

	/**
	 * Each candidate scores the squares covered from the destination plus those counted on lines
	 * through it, minus those counted on lines through the start and those covered from the start.
	 * The highest score wins and every tie is kept. Example: covering values 5, 2, 1 and 3, in
	 * that order, score 5 + 2 - 1 - 3 = 3.
	 */
	private ArrayList<Turn> rateCoverage(ArrayList<Turn> candidates) {
		ArrayList<Turn> same2 = new ArrayList<Turn>();
		int worth = -10000;
		for (int i = 0; i < candidates.size(); i++) {
			int score = candidates.get(i).thereAfter.covering
					+ candidates.get(i).notThereAfter.covering
					- candidates.get(i).notThereBefore.covering
					- candidates.get(i).thereBefore.covering;
			// -10000 marks that no score has been taken yet, so the first candidate always enters
			// the list.
			if (worth == -10000) {
				worth = score;
				same2.add(candidates.get(i));

			} else {
				if (score > worth) {
					same2.clear();
					same2.add(candidates.get(i));
					worth = score;
				} else if (score == worth) {
					same2.add(candidates.get(i));
				}
			}
		}
		// With a best score under 2, code 0 candidates take over, and the one whose destination
		// lies furthest along its own forward direction wins; max starts at 999, meaning none seen
		// yet. Example: two code 0 moves with dir (1,0) ending at x 4 and x 5 leave only the x 5
		// move. Without any code 0 candidate the coverage ties are returned.
		if (worth < 2) {

			int max = 999;
			for (int i = 0; i < candidates.size(); i++) {
				if (candidates.get(i).piece == 0) {
					// The forward axis comes from dir[0] first; dir[1] is used only when dir[0] is
					// 0. Comparisons are strict, so the earlier of two equal destinations stays.
					switch (candidates.get(i).thing.dir[0]) {
					case -1:
						if (max == 999) {
							same2.clear();
							same2.add(candidates.get(i));
							max = candidates.get(i).fin[0];
						} else {
							if (max > candidates.get(i).fin[0]) {
								same2.clear();
								same2.add(candidates.get(i));
								max = candidates.get(i).fin[0];
							}
						}
						break;
					case 1:
						if (max == 999) {
							same2.clear();
							same2.add(candidates.get(i));
							max = candidates.get(i).fin[0];
						} else {
							if (max < candidates.get(i).fin[0]) {
								same2.clear();
								same2.add(candidates.get(i));
								max = candidates.get(i).fin[0];
							}
						}
						break;
					case 0:
						switch (candidates.get(i).thing.dir[1]) {
						case 1:
							if (max == 999) {
								same2.clear();
								same2.add(candidates.get(i));
								max = candidates.get(i).fin[1];
							} else {
								if (max < candidates.get(i).fin[1]) {
									same2.clear();
									same2.add(candidates.get(i));
									max = candidates.get(i).fin[1];
								}
							}
							break;
						case -1:
							if (max == 999) {
								same2.clear();
								same2.add(candidates.get(i));
								max = candidates.get(i).fin[1];
							} else {
								if (max > candidates.get(i).fin[1]) {
									same2.clear();
									same2.add(candidates.get(i));
									max = candidates.get(i).fin[1];
								}
							}
							break;
						}
					}
				}
			}
		}
		return same2;
	}

	private void printInfo(Turn chosen) {
		System.out.println("Player " + chosen.player);
		System.out.println(" startmove " + chosen.init[0] + "," + chosen.init[1]);
		System.out.println(" finishmove " + chosen.fin[0] + "," + chosen.fin[1]);
		System.out.println("val total" + chosen.val[0] + " ," + chosen.val[1] + " ,"
				+ chosen.val[2] + " ," + chosen.val[3]);
		System.out.println("\n");

	}

	/**
	 * Uses the same team-weighted sums as isbetter and is true only when both sums match exactly.
	 * With teams {0,1,0,1} and player 1, scores {2,0,1,0} and {3,0,0,0} both sum to -3 and count
	 * as equal. Only the first type entries are read, so two-seat games ignore entries 2 and 3.
	 */
	private boolean isequal(Turn before, Turn after, int player) {
		// returns true if both turns are worth the same
		boolean ans = false;
		int sumA = 0;
		int sumB = 0;
		for (int i = 0; i < type; i++) {
			if (team[i] == team[player]) {
				sumA += after.val[i];
				sumB += before.val[i];
			} else {
				sumA -= after.val[i];
				sumB -= before.val[i];
			}

		}
		if (sumB == sumA) {
			ans = true;
		}
		return ans;
	}

	private ArrayList<Turn> isbetter2(ArrayList<Turn> same) {
		ArrayList<Turn> same2 = new ArrayList<Turn>();
		int place = 0;

		int val = getval2(Tree.get(place));
		same2.add(same.get(0));
		for (int i = 1; i < same.size(); i++) {
			int val2 = getval2(Tree.get(i));
			if (val < val2) {
				place = i;
				same2.clear();

				same2.add(Tree.get(place));
				val = val2;
			} else if (val == val2) {
				same2.add(Tree.get(place));
			}
		}

		return same2;
	}

	/**
	 * Counts entries in the four States with fixed signs. For the start square and the
	 * destination, attacked lists add and attacking, guarded and guarding lists subtract; the two
	 * line scans take the opposite signs. Example: one attacker on the destination and two pieces
	 * guarded from the start give 1 - 2 = -1.
	 */
	private int getval2(Turn candidate) {
		int score = 0;
		score += candidate.thereBefore.attacked.size();
		score -= candidate.thereBefore.attacking.size();
		score -= candidate.thereBefore.guarded.size();
		score -= candidate.thereBefore.guarding.size();

		score -= candidate.notThereBefore.attacked.size();
		score += candidate.notThereBefore.attacking.size();
		score += candidate.notThereBefore.guarded.size();
		score += candidate.notThereBefore.guarding.size();

		score -= candidate.notThereAfter.attacked.size();
		score += candidate.notThereAfter.attacking.size();
		score += candidate.notThereAfter.guarded.size();
		score += candidate.notThereAfter.guarding.size();

		score += candidate.thereAfter.attacked.size();
		score -= candidate.thereAfter.attacking.size();
		score -= candidate.thereAfter.guarded.size();
		score -= candidate.thereAfter.guarding.size();

		return score;

	}

	/**
	 * Recomputes the therebefore State of each listed piece of every playing seat from a Turn that
	 * stays on the piece's square, as start's first pass does, but leaves the pieces' stored turns
	 * and Tree alone. Every entry's pos is read directly, so no slot of a playing seat may be null
	 * here.
	 */
	public void restart() {
		for (int x = 0; x < type; x++) {
			if (players[x].playing) {
				for (int i = 0; i < players[x].things.size(); i++) {
					if (players[x].things.get(i).pos[0] != -1) {
						Turn temp = new Turn(
								players[x].things.get(i).pos.clone(),
								players[x].things.get(i).pos.clone(), null, x);
						thereBefore(temp);
						board[players[x].things.get(i).pos[0]][players[x].things.get(i).pos[1]].thing.therebefore = temp.thereBefore;
						thereBefore(temp);

					}
				}

			}

		}

	}

	/**
	 * The score adds the val of each player on the mover's team, the mover included, and
	 * subtracts each opponent's val. With teams {0,1,0,1} and player 0 the score is val[0] +
	 * val[2] - val[1] - val[3]. The comparison is strict, so a tie keeps the earlier move.
	 */
	private boolean isbetter(Turn before, Turn after, int player) {
		// returns true if it is better
		boolean ans = false;
		int sumA = 0;
		int sumB = 0;
		for (int i = 0; i < type; i++) {
			if (team[i] == team[player]) {
				sumA += after.val[i];
				sumB += before.val[i];
			} else {
				sumA -= after.val[i];
				sumB -= before.val[i];
			}

		}
		if (sumB < sumA) {
			ans = true;
		}
		return ans;
	}

	/**
	 * Makes a real move from the given squares, saving the points and firstmove snapshot first.
	 * Returns the seat that owned the piece on to, or 0 when to was empty, so a return of 0 alone
	 * does not tell a capture from seat 0 apart from an empty square. Passing null makes
	 * movePiece's four-seat branch find the mover's seat by scanning.
	 */
	public int decided(int[] from, int[] to) {
		int parent = 0;
		if (board[to[0]][to[1]].thing != null) {
			parent = board[to[0]][to[1]].thing.info[0];
		}
		prevPoints = players[board[from[0]][from[1]].thing.info[0]].points;
		prevFirstmove = board[from[0]][from[1]].thing.firstmove;

		movePiece(from, to[0], to[1], null);
		// firstmove is cleared after the move, so movePiece saw the flag as it was.
		if (board[to[0]][to[1]].thing.firstmove) {
			board[to[0]][to[1]].thing.firstmove = false;
		}
		// As in decide, only two-seat games are tested for checkmate.
		if (players.length == 2) {
			checkCheckmate();
		}
		return parent;

	}

	
	/**
	 * Stores the info on how much a piece is watched...
	 * and if it is under attack or does the attacking.
	 *
	 * Collects a piece's relations to other squares, with one Turn per relation.
	 *
	 * Moves grouped by their relation to a square or piece. size is only correct after setSize.
	 */
	public class State {
		/**
		 * thereBefore and thereAfter replace guarded and attacked with the pieces that guard or
		 * attack the scanned square, and getNextMove appends to guarding and attacking whatever
		 * the piece on that square guards or attacks itself. The notThere scans instead append to
		 * guarding, attacked, attacking and others.
		 */
		ArrayList<Turn> guarded = new ArrayList<Turn>();
		ArrayList<Turn> attacked = new ArrayList<Turn>();
		ArrayList<Turn> guarding = new ArrayList<Turn>();
		ArrayList<Turn> attacking = new ArrayList<Turn>();
		ArrayList<Turn> others = new ArrayList<Turn>();
		int size = 0;
		/**
		 * thereBefore and thereAfter add the empty squares the moving piece can reach from the
		 * scanned square. The notThere scans overwrite it with a whole line count.
		 */
		public int covering = 0;
		/**
		 * Call after the lists are filled. Adding to any list later leaves size stale.
		 *
		 * size is a snapshot; it does not follow later changes to the lists until called again.
		 */
		public void setSize(){
			size = attacked.size()+attacking.size()+guarding.size()+guarded.size()+others.size();
		}
		
	}
	
	/**
	 * Reverses a plain move: the piece on a returns to b with firstmove set to f. With pro it
	 * first goes back to code 0 and loses promoted, which must happen while it still stands on a.
	 * A captured piece is not restored here, since undoKillingMove does that, and points are not
	 * changed.
	 */
	public void undoMove(int[] b, int[] a, boolean f, boolean pro) {
		// b is the position before the move, a the position after it
		if (pro) {
			board[a[0]][a[1]].thing.info[1] = 0;
			board[a[0]][a[1]].thing.promoted = false;
		}
		
		// The square b is written before a is cleared, since a's piece is read for both.
		board[b[0]][b[1]].thing = board[a[0]][a[1]].thing;
		board[a[0]][a[1]].thing = null;
		board[b[0]][b[1]].thing.move(b[0],b[1]);
		board[b[0]][b[1]].thing.firstmove = f;
	}
	/**
	 * Puts dead piece num of seat p back on (x, y) and makes the seat play again when the piece
	 * has code 5. The piece goes back into its old slot in things when that slot exists and is
	 * empty. The dead slot is then set to null rather than removed, so later dead indices keep
	 * their meaning, and the two counts are adjusted. An already empty dead slot makes the call do
	 * nothing.
	 */
	public void undoKillingMove(int p, int num, int x, int y) {
		if (players[p].deadThings.get(num) != null) {			
			if (players[p].deadThings.get(num).info[1] == 5) {
				players[p].playing = true;				
			}
			board[x][y].thing = players[p].deadThings.get(num);
			board[x][y].thing.move(x, y);
			if (players[p].things.size() > players[p].deadThings.get(num).info[2] 
			&& players[p].deadThings.get(num).info[2] >= 0 
			&&  players[p].things.get(players[p].deadThings.get(num).info[2]) == null) {
				
				players[p].things.set(players[p].deadThings.get(num).info[2], players[p].deadThings.get(num));				
				
				
			}else {			
				// Appending keeps every other piece's info[2] pointing at its own slot, and the
				// revived piece takes the new slot number.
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
	 * Changes the code of the piece on (x, y) to d and marks it promoted. A capture of it then
	 * gives one point, and undoMove with pro turns it back into code 0.
	 */
	public void decidedSwitchPiece(int d, int x, int y) {
		board[x][y].thing.info[1] = d;
		board[x][y].thing.promoted = true;
	}
	
	//****** MOVE RULES************************
	
	public void getMove(int[] p) {
		
		 // Unlike getMoves, a position with x equal to -1 is accepted and simply leaves move as it
		 // was.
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
		 // Each helper appends to s.attacking and s.guarding only, with one Turn from p to every
		 // occupied square the piece reaches. Empty squares are not recorded, and code 0 records
		 // only its two capture squares.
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
	 * Worth by piece code, used by the exchange estimates in Turn and getValue; codes outside 0 to
	 * 5 are worth 0. It is a separate scale from pointValue, which sets the points actually
	 * awarded.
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
	 * Order matters: the start square and both line scans run on the grid as it is, then move
	 * makes the trial move, thereAfter scans from the destination, and moveBack restores the grid,
	 * including any captured piece. delta is the move's unit step, for example (1,0) from (3,3) to
	 * (6,3) and (1,-1) from (2,5) to (4,3).
	 */
	public int[] evaluate(Turn t) {
		int[] delta = {0,0};
		
		// A code 2 jump has no line, so its delta stays (0,0) and the notThere scans skip no line
		// for it.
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
		
		// evaluate does not compute val; the caller receives whatever the Turn already held.
		return t.val;
	}
	/**
	 * Adds t's four scores into its parent's, starting the parent from zeros when it has none; a
	 * Turn without a parent is left alone.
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
	 * Entry-wise sum into a new four-entry array. Entries past def's length stay 0, and def must
	 * not be longer than four.
	 */
	private int[] add(int[] def, int[] off) {
		int[] val = new int[4];
		for (int i = 0; i < def.length; i++) {
			val[i] = def[i] + off[i];
		}
		return val;
	}
	/**
	 * Entry-wise difference, def minus off, into a new four-entry array, with the same length rule
	 * as add.
	 */
	private int[] sub(int[] def, int[] off) {
		int[] val = new int[4];
		for (int i = 0; i < def.length; i++) {
			val[i] = def[i] - off[i];
		}
		return val;
	}
	
	/**
	 * Checks the target against the shared move list, so getMove must have run for the same piece
	 * just before; p itself is not read. The whole list is scanned even after a match.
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
	 * Trial move used by evaluate and checkCheck. It only swaps things on the grid and updates
	 * their pos, storing any piece found on the destination in t.temp so that moveBack can put it
	 * back. Seat lists, points and firstmove flags are untouched.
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
	/**
	 * Reverse of move. The piece returns to init, and t.temp, if set, returns to fin with its pos
	 * rewritten to that square.
	 */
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
	 * Real move. A capture gives points, sends the captured piece to its seat's dead list, empties
	 * its slot in things and sets its x to -1. When it had code 5, its seat stops and checkRemove
	 * may clear that seat. With four seats the mover's seat then earns a bonus from its attacks on
	 * other seats' code 5 pieces. d is null for a move made through decided.
	 */
	public void movePiece(int[] p, int x, int y, Turn d) {
		// d will be null if this is a real move (not a virtual one)
		int[] t = {p[0], p[1]};
		prevPoints = players[board[p[0]][p[1]].thing.info[0]].points;
		prevFirstmove = board[p[0]][p[1]].thing.firstmove;
		
		
		//if piece aleady exists at this square
		if (board[x][y].thing != null) {
			
			// A new list for each capture, so prevKilling describes only the most recent one.
			prevKilling = new ArrayList<int[]>();
			//add point amount for piece they killed
			
			if (players[board[x][y].thing.info[0]].playing) {
				// Reached only while the captured piece's seat plays, and before a code 5 capture
				// stops that seat below, so taking a code 5 piece still scores pointValue[5],
				// which is 20.
				if (!board[x][y].thing.promoted) {
					players[board[p[0]][p[1]].thing.info[0]].points+=pointValue[board[x][y].thing.info[1]]; 
				}else {
					players[board[p[0]][p[1]].thing.info[0]].points++; 
				}
			
			}
			// Losing a code 5 piece stops its seat. checkRemove runs before the captured piece
			// itself is recorded, so checkRemove's entries come first in prevKilling.
			if (board[x][y].thing.info[1] == 5) {				
				players[board[x][y].thing.info[0]].playing = false;
				checkRemove(board[x][y].thing.info[0]);
			}
			
			// num is read before the increment below, so the entry holds the dead-list index the
			// captured piece is about to take.
			int[] v = {board[x][y].thing.info[0],players[board[x][y].thing.info[0]].num,x,y};
			prevKilling.add(v);
			
			//take out their piece and set new piece in place 
			players[board[x][y].thing.info[0]].deadThings.add(players[board[x][y].thing.info[0]].num++, players[board[x][y].thing.info[0]].things.get(board[x][y].thing.info[2]));
			//checkRemove skips the king, so the captured piece is taken out of the list here
			players[board[x][y].thing.info[0]].things.set(board[x][y].thing.info[2], null);
			// numthings counts live pieces. The slot in things stays as null, so the other pieces'
			// info[2] values remain valid.
			players[board[x][y].thing.info[0]].numthings--;
			
			// Off-grid marker: x -1 and y 0. It is written before the mover takes the square,
			// because the square's thing still refers to the captured piece here.
			board[x][y].thing.move(-1,0);
			
			board[x][y].thing = board[t[0]][t[1]].thing;
			board[x][y].thing.move(x, y);
			board[p[0]][p[1]].thing = null;
			
		}else {
			// Plain move: the piece takes the new square, the old one empties and pos follows.
			board[x][y].thing = board[p[0]][p[1]].thing;
			board[t[0]][t[1]].thing = null;
			board[x][y].thing.move(x, y);
		
		}
		
		// Four-seat bonus. For each other playing seat, each of its code 5 pieces is scanned from
		// its own square, and every attack Turn tagged with the mover's seat counts once. Exactly
		// 3 such attacks give 15 points and exactly 2 give 5; other counts give nothing. For
		// example, one attacker on each of two code 5 pieces counts 2 and adds 5.
		if (players.length == 4) {
			if (d == null) {
				// Without a Turn from the caller, one is built and scanned only so that d.player
				// names the mover's seat.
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
							
							// s starts on the code 5 piece's square, so thereBefore lists the
							// pieces attacking that square, each tagged with its owner's seat.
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
			if (num == 3) {
				// The bonus goes to the seat of the piece now on (x, y), which is the mover.
				players[board[x][y].thing.info[0]].points+=15;
			}else if (num == 2) {
				players[board[x][y].thing.info[0]].points+=5;
			}
			
		}
		
	}
	
	/**
	 * With removedying on and conquer off, every on-grid piece of seat p other than code 5 pieces
	 * leaves the grid and enters the dead list exactly as a capture would, each with its own
	 * prevKilling entry. It relies on movePiece having just created prevKilling. Afterwards
	 * numthings is set to 1, whatever is left in the list.
	 */
	private void checkRemove(int p) {
		if (removedying && !conquer) {
			for (int i = 0; i < players[p].things.size(); i++) {
				if (players[p].things.get(i) != null && players[p].things.get(i).pos[0] != -1 && players[p].things.get(i).pos[1] != -1 && players[p].things.get(i).info[1] != 5) {
					// Same entry layout as movePiece's, with num read before the increment below.
					// The owner comes from the grid square, which holds this same piece, so the
					// first value is p.
					int[] v = {board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing.info[0],players[board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing.info[0]].num,players[p].things.get(i).pos[0],players[p].things.get(i).pos[1]};
					prevKilling.add(v);
					Thing t = board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing;
					board[players[p].things.get(i).pos[0]][players[p].things.get(i).pos[1]].thing = null;
					t.move(-1,0);
					players[p].deadThings.add(players[p].num++, players[p].things.get(i));
					players[p].things.set(i, null);
					
				}				
			}
			players[p].numthings = 1;
		}
	}
	
	/**
	 * Forward steps follow dir: one step onto an empty square, and a second when firstmove is set
	 * and the first square was empty. Captures are the two squares one step forward and one to
	 * each side, taken only from another team. Example: dir (0,1) at (4,2) gives (4,3), then (4,4)
	 * on a first move, and may capture (5,3) or (3,3).
	 */
	public List<int[]> getPond(square s) {
		int sx = s.pos[0];
		int sy = s.pos[1];
		List<int[]> temp = new ArrayList<int[]>();
		
		int x = sx +s.thing.dir[0];
		int y = sy +s.thing.dir[1];
		if (inBoard(x,y) && board[x][y].thing == null) {
			temp.add(new int[]{x,y});
			// The double step is only tried inside the single-step test, so a blocked first square
			// blocks both.
			if (s.thing.firstmove) {
				x += s.thing.dir[0];
				y += s.thing.dir[1];
				if (inBoard(x,y) && board[x][y].thing == null) {
					temp.add(new int[]{x,y});
				}
			}
		}
		// A direction along y places the capture squares beside it in x; any other direction
		// places them beside it in y.
		if (s.thing.dir[0] == 0) {
			x = sx +1;
			y = sy +s.thing.dir[1];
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
	
	/**
	 * Walks the four orthogonal rays. Each empty square is a target, and the first occupied one is
	 * a target only when its owner is on another team; the ray stops there either way. No playing
	 * test is made, so pieces of a stopped seat still block and can still be taken.
	 */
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
				// Setting x to oob stops the ray at the first occupied square. This is also done
				// in the loops that step along y, since inBoard checks x as well.
				x = oob;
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
				x = oob;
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
				x = oob;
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
				x = oob;
			}
			
			y--;
		}
		
		return temp;
	}
	
	/**
	 * The same ray rule on the four diagonals.
	 */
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
				x = oob;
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
				x = oob;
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
				x = oob;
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
				x = oob;
			}			
			y--;
			x--;
		}
		
		return temp;
	}
	/**
	 * Eight jumps of two squares on one axis and one on the other. Squares in between are not
	 * tested, and a landing square is kept when empty or held by another team.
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

    /**
     * One step in each of the eight directions with the same team rule, then the firstmove
     * targets. Those extra targets are the square of a first-move code 1 piece of any seat,
     * reached only when the code 5 piece's square is unattacked and the squares between it and
     * that piece are empty, with the two nearest also unattacked.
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
            // General scan for two seats or layout 0. difx and dify swap dir's axes, so the scan
            // runs across the piece's forward direction; dir (0,-1) gives steps of (1,0).
            if (players.length == 2 || layout == 0) {
                int difx = Math.abs(s.thing.dir[1]);
                int dify = Math.abs(s.thing.dir[0]);
                if (!isAttacked(s.pos, s.thing.info[0])) {
                    // Which side needs the longer scan depends on whether four steps toward the
                    // positive side stay on the grid. If so, the positive side needs three empty
                    // squares and the code 1 piece on the fourth, and the negative side two and
                    // the piece on the third; otherwise the two lengths swap. Only the two squares
                    // nearest the code 5 piece are tested with isAttacked.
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
                                        if (board[x][y].thing == null) {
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

                        }
                        // Shorter negative side: two empty unattacked squares, then the code 1
                        // piece on the third.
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
                        // Here the positive side is the shorter one, with the code 1 piece on the
                        // third step.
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
                        // The negative side now needs a third empty square and the code 1 piece on
                        // the fourth; that third square is not tested for attack.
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
                // Four-seat boards with a layout other than 0 use per-seat checks written out with
                // fixed offsets and one fixed square per seat. The full and smaller boards differ
                // only in those fixed squares.
                if (!smaller) {
                    // Seat 0: one side needs (x, y + 1) empty and unattacked with the code 1 piece
                    // at (x, y + 2); the other needs (x - 1, y - 1) and the listed fixed square
                    // empty and unattacked, with the piece at (x - 2, y - 1).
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
                        // Seat 1: (x - 1, y) empty and unattacked with the piece at (x - 2, y); or
                        // (x + 1, y - 1) and the fixed square clear, with the piece at (x + 1, y -
                        // 2).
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
                        // Seat 2: (x, y - 1) empty and unattacked with the piece at (x, y - 2); or
                        // (x + 1, y + 1) and the fixed square clear, with the piece at (x + 2, y +
                        // 1).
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
                        // Seat 3: (x + 1, y) empty and unattacked with the piece at (x + 2, y); or
                        // (x - 1, y + 1) and the fixed square clear, with the piece at (x - 1, y +
                        // 2).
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
                    // The same per-seat patterns on the smaller board, each with the smaller
                    // board's fixed square.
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
     * Combines the orthogonal and diagonal ray rules: eight rays, each stopping at its first
     * occupied square, which is kept only when held by another team.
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
                x = oob;//Set to end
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
                x = oob;//Set to end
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
                x = oob;//Set to end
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
                x = oob;//Set to end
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
                x = oob;//Set to end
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
                x = oob;//Set to end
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
                x = oob;//Set to end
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
                x = oob;//Set to end
            } else {
                temp.add(new int[]{x, y});
            }
            y--;
            x--;
        }
        return temp;
    }

    /**
     * The second parameter i is the y coordinate. On the four-seat grid both coordinates must lie
     * in 0..maxl-1 and at least one must lie strictly between sideOffset and maxw, which leaves
     * out the four corner blocks. On the full board, with band 3..10, (0,5) is in while (0,0),
     * (2,13) and (13,13) are out.
     */
    public boolean inBoard(int x, int i) {
        if (type == 4) {
            if (i < maxl && i >= 0 && x < maxl && x >= 0) {
                return (i < maxw && i > sideOffset) || (x < maxw && x > sideOffset);
            } else {
                return false;
            }
        } else {
            // The two-seat grid is the plain 8 by 8 square.
            return i < 8 && i >= 0 && x < 8 && x >= 0;
        }
    }



	// Collects the pieces that attack or guard the destination square of the turn,
	// counts the squares the moved piece covers, and stores the follow-up turns.
	public void thereAfter( Turn t ){

		int[] aft = t.fin;
		ArrayList<Thing> protecte = new ArrayList<Thing>();
		ArrayList<Thing> attacks = new ArrayList<Thing>();
		int plnum;

		// Top-level Turns take their own side from the board's turn counter; deeper Turns use
		// their own player.
		if( t.level == 0 ){
			plnum = turn;
		}else{
			plnum = t.player;
		}
		// Each ray starts next to the destination, where the moved piece stands during evaluate.
		// Empty squares add to covering when the moved piece's code slides along that ray. The
		// first occupied square is checked for a piece that can reach the destination along the
		// ray, and the scan stops there.
		int x = aft[0] + 1;
		int y = aft[1];
		while( inBoard(x , y ) ){
			if( board[x][y].thing == null ){
				int pnum = t.piece;
				if(  pnum == 1 || pnum == 4 ){
					t.thereAfter.covering += 1;
				}
			}else{
				int pnum = board[x][y].thing.info[1];
				if( pnum == 1 || pnum == 4 ){
					// && binds tighter than ||: a piece of plnum itself counts as a guard even
					// when its seat has stopped, while another seat's piece counts as a guard or
					// an attacker only while that seat plays.
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 5 && ( Math.abs( x-aft[0] ) < 2 &&  Math.abs( y-aft[1] ) < 2 ) ){
					// Reached for a code 5 piece only when it is adjacent: with the destination at
					// (5,5), a piece at (5,6) counts and one at (5,7) does not.
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
				// push x off the board to end the scan
				x = oob;
			}
			x++;
		}

		x = aft[0] - 1;
		y = aft[1];
		while( inBoard(x , y ) ){
			if( board[x][y].thing == null ){
				int pnum = t.piece;
				if(  pnum == 1 || pnum == 4 ){
					t.thereAfter.covering += 1;
				}
			}else{
				int pnum = board[x][y].thing.info[1];
				if( pnum == 1 || pnum == 4 ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 5 && ( Math.abs( x-aft[0] ) < 2 &&  Math.abs( y-aft[1] ) < 2 ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
				// Here x is decremented after being set to oob (100), giving 99. The scan stops only
				// while 99 lies outside the board.
				x = oob;
			}
			x--;
		}

		x = aft[0];
		y = aft[1] + 1;
		while( inBoard(x , y ) ){
			if( board[x][y].thing == null ){
				int pnum = t.piece;
				if(  pnum == 1 || pnum == 4 ){
					t.thereAfter.covering += 1;
				}
			}else{
				int pnum = board[x][y].thing.info[1];
				if( pnum == 1 || pnum == 4 ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 5 && ( Math.abs( x-aft[0] ) < 2 &&  Math.abs( y-aft[1] ) < 2 ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
				// On the vertical rays the loop advances y, but setting x to oob still ends it by
				// taking x off the board.
				x = oob;
			}
			y++;
		}

		x = aft[0];
		y = aft[1] - 1;
		while( inBoard(x , y ) ){
			if( board[x][y].thing == null ){
				int pnum = t.piece;
				if(  pnum == 1 || pnum == 4 ){
					t.thereAfter.covering += 1;
				}
			}else{
				int pnum = board[x][y].thing.info[1];
				if( pnum == 1 || pnum == 4 ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 5 && ( Math.abs( x-aft[0] ) < 2 &&  Math.abs( y-aft[1] ) < 2 ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
				x = oob;
			}
			y--;
		}

		// Diagonal rays: codes 3 and 4 slide here, and adjacent code 5 pieces and suitably placed
		// code 0 pieces can also reach the destination.
		x = aft[0] + 1;
		y = aft[1] + 1;
		while( inBoard(x , y ) ){
			if( board[x][y].thing == null ){
				int pnum = t.piece;
				if(  pnum == 3 || pnum == 4 ){
					t.thereAfter.covering += 1;
				}
			}else{
				int pnum = board[x][y].thing.info[1];
				if( pnum == 3 || pnum == 4 ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 5 && ( Math.abs( x-aft[0] ) < 2 &&  Math.abs( y-aft[1] ) < 2 ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 0 && ( (aft[0]-x) == board[x][y].thing.dir[0] || (aft[1]-y) == board[x][y].thing.dir[1]  ) ){
					// A code 0 piece counts when the step from it to the destination matches its
					// dir on either axis. With dir entries of 0 or ±1, as setDir gives, only the
					// adjacent diagonal square can match. Example: dir (0,1) at (4,4) with the
					// destination (3,5) gives (-1,1), which matches on y.
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
				x = oob;
			}
			x++;
			y++;
		}

		x = aft[0] - 1;
		y = aft[1] + 1;
		while( inBoard(x , y ) ){
			if( board[x][y].thing == null ){
				int pnum = t.piece;
				if(  pnum == 3 || pnum == 4 ){
					t.thereAfter.covering += 1;
				}
			}else{
				int pnum = board[x][y].thing.info[1];
				if( pnum == 3 || pnum == 4 ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 5 && ( Math.abs( x-aft[0] ) < 2 &&  Math.abs( y-aft[1] ) < 2 ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}else if( pnum == 0 && ( (aft[0]-x) == board[x][y].thing.dir[0] || (aft[1]-y) == board[x][y].thing.dir[1]  ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
				x = oob;
			}
			x--;
			y++;
		}

        x = aft[0] + 1;
        y = aft[1] - 1;
        while( inBoard( x , y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 3 || pnum == 4 ){
                    t.thereAfter.covering++;
                }
            }else{

                int pnum = board[x][y].thing.info[1];
                if( pnum == 3 || pnum == 4 ){
                    if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    					protecte.add( board[x][y].thing );
    				}else if( players[board[x][y].thing.info[0]].playing ){
    					attacks.add( board[x][y].thing );
    				}
                }else if( pnum == 5 && ( Math.abs(x-aft[0]) < 2 || Math.abs(y-aft[1]) < 2 ) ){
                    // On a diagonal |dx| equals |dy|, so this || test admits the same single step
                    // as the && test on the rays above.
                    if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    					protecte.add( board[x][y].thing );
    				}else if( players[board[x][y].thing.info[0]].playing ){
    					attacks.add( board[x][y].thing );
    				}
                }else if( pnum == 0 && ( (aft[0]-x) == board[x][y].thing.dir[0] || (aft[1]-y) == board[x][y].thing.dir[1]  ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
                x = oob;
            }
            x++;
            y--;
        }

        x = aft[0] - 1;
        y = aft[1] - 1;
        while( inBoard( x , y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 3 || pnum == 4 ){
                    t.thereAfter.covering++;
                }
            }else{
                int pnum = board[x][y].thing.info[1];
                if( pnum == 3 || pnum == 4 ){
                    if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    					protecte.add( board[x][y].thing );
    				}else if( players[board[x][y].thing.info[0]].playing ){
    					attacks.add( board[x][y].thing );
    				}
                }else if( pnum == 5 && ( Math.abs(x-aft[0]) < 2 || Math.abs(y-aft[1]) < 2 ) ){
                    if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    					protecte.add( board[x][y].thing );
    				}else if( players[board[x][y].thing.info[0]].playing ){
    					attacks.add( board[x][y].thing );
    				}
                }else if( pnum == 0 && ( (aft[0]-x) == board[x][y].thing.dir[0] || (aft[1]-y) == board[x][y].thing.dir[1]  ) ){
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
                x = oob;
            }
            x--;
            y--;
        }

        // Jump squares: an empty one adds to covering when the moved piece has code 2, and an
        // occupied one matters only when it holds a code 2 piece. No ray is involved, so nothing
        // stops early.
        x = aft[0]+2;
        y = aft[1]+1;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }

        x = aft[0]+2;
        y = aft[1]-1;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }

        x = aft[0]-2;
        y = aft[1]+1;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }

        x = aft[0]-2;
        y = aft[1]-1;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }


        x = aft[0]+1;
        y = aft[1]+2;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }

		x = aft[0]+1;
        y = aft[1]-2;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }

        x = aft[0]-1;
        y = aft[1]+2;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }

        x = aft[0]-1;
        y = aft[1]-2;
        if( inBoard( x, y ) ){
            if( board[x][y].thing == null ){
                int pnum = t.piece;
                if( pnum == 2 ){
                    t.thereAfter.covering++;
                }
            }else if( board[x][y].thing.info[1] == 2 ){
                if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
    				protecte.add( board[x][y].thing );
    			}else if( players[board[x][y].thing.info[0]].playing ){
    				attacks.add( board[x][y].thing );
    			}
            }
        }

		// Attackers become Turns from their square to the destination, tagged with their owner's
		// seat found among (player + 1), (player + 2) and (player + 3) mod 4, so an attacker owned
		// by player itself matches none and is dropped. Guards become Turns tagged with player,
		// even when a teammate owns them. Each is a child of t, one level down.
		ArrayList<Turn> guardedTurns = new ArrayList<Turn>();
		ArrayList<Turn> attackTurns = new ArrayList<Turn>();

		int player = t.player;
		for( int i = 0; i < attacks.size(); i++ ){

			if( attacks.get(i).info[0] == ( player+1 )%4 ){
				attackTurns.add( new Turn( attacks.get(i).pos, t.fin, t, t.level+1, (player+1)%4 ) );
			}else if( attacks.get(i).info[0] == ( player+2 )%4 ){
				attackTurns.add( new Turn( attacks.get(i).pos, t.fin, t, t.level+1, (player+2)%4 ) );
			}else if( attacks.get(i).info[0] == ( player+3 )%4 ){
				attackTurns.add( new Turn( attacks.get(i).pos, t.fin, t, t.level+1, (player+3)%4 ) );
			}

		}
		for( int i = 0; i < protecte.size(); i++ ){

			guardedTurns.add( new Turn( protecte.get(i).pos, t.fin, t, t.level+1, t.player ) );

		}

		// These lists replace earlier ones. getNextMove then appends what the moved piece itself
		// attacks and guards from the destination, which is why the trial move must still be in
		// place when this runs.
		t.thereAfter.attacked = attackTurns;
		t.thereAfter.guarded = guardedTurns;
		getNextMove( t.fin, t.thereAfter );

	}

    
    // Scores a move per player: what it gains after the move minus what it had before.
    private int[] getValue(Turn t) {
        // Per-seat tallies: ta for the destination, tb for the start square, nta and ntb for the
        // lines through each.
        int[] ta = {0, 0, 0, 0};
        int[] tb = {0, 0, 0, 0};
        int[] nta = {0, 0, 0, 0};
        int[] ntb = {0, 0, 0, 0};
        // size was set by evaluate's setSize calls, so a State that evaluate never filled counts
        // as empty here.
        if (t.thereBefore.size != 0) {
            if (t.thereBefore.attacked.size() != 0) {
                for (int i = 0; i < t.thereBefore.attacked.size(); i++) {
                    tb = add(tb, t.thereBefore.attacked.get(i).wouldAttack(t.thereBefore.attacked.get(i), t.thing, t.thereBefore));
                }
            }
            // Guards the mover gives up by leaving are tallied only while the mover's own tally is
            // not negative, and only for guarded pieces that are themselves attacked, using
            // defending with add false.
            if (tb[t.player] >= 0) {
                if (t.thereBefore.guarding.size() != 0) {
                    for (int i = 0; i < t.thereBefore.guarding.size(); i++) {
                        // The guarded piece and its therebefore are read from the grid as it is
                        // now; that State was stored by start's first pass, which must have run.
                        if (board[t.thereBefore.guarding.get(i).fin[0]][t.thereBefore.guarding.get(i).fin[1]].thing.therebefore.attacked.size() > 0) {

                            tb = add(tb, t.thereBefore.guarding.get(i).defending(t.thereBefore.guarding.get(i), board[t.thereBefore.guarding.get(i).fin[0]][t.thereBefore.guarding.get(i).fin[1]].thing, t.thereBefore, false));

                        }
                    }
                }
            }
        }
        // Lines through the start square. An attack that the move opens is counted only when its
        // line is neither the move's line nor its reverse, since the moving piece stays on that
        // line. Example: a move with unit step (1,0) ignores an attack with unit step (-1,0) but
        // counts one with (0,1).
        if (t.notThereBefore.size != 0) {
            if (t.notThereBefore.attacked.size() > 0) {
                for (int i = 0; i < t.notThereBefore.attacked.size(); i++) {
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
                    if ((delta[0] != delta2[0] || delta[1] != delta2[1]) && (delta[0] != delta2[0] * -1 || delta[1] != delta2[1] * -1)) {
                        ntb = add(ntb, t.notThereBefore.attacked.get(i).wouldAttack(t.notThereBefore.attacked.get(i), board[t.notThereBefore.attacked.get(i).fin[0]][t.notThereBefore.attacked.get(i).fin[1]].thing, board[t.notThereBefore.attacked.get(i).fin[0]][t.notThereBefore.attacked.get(i).fin[1]].thing.therebefore));
                    }
                }
            }

            // Attacks and guards that the mover's side gains along opened lines go through
            // attacking and through defending with add true.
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
        // From the destination, measured during the trial move: threats on the mover after the
        // move and, while the mover's tally is not negative, the value of what it guards and
        // attacks from there.
        if (t.thereAfter.size != 0) {
            if (t.thereAfter.attacked.size() != 0) {
                for (int i = 0; i < t.thereAfter.attacked.size(); i++) {
                    ta = add(ta, t.thereAfter.attacked.get(i).wouldAttack(t.thereAfter.attacked.get(i), t.thing, t.thereAfter));
                }
            }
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
        // Lines through the destination count only for a move onto an empty square, which is the
        // only case in which notThereAfter builds them.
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
        // val = (ta - nta) - (tb - ntb). Example: ta all zero, nta all zero, tb {-4,0,0,0} and ntb
        // all zero give {4,0,0,0}: leaving a threatened square scores 4 for seat 0.
        int[] val = sub(sub(ta, nta), sub(tb, ntb));
        if (t.temp != null && players[t.temp.info[0]].playing) {
            // Capture: the captured piece's seat loses that piece's worth, unless the seat has
            // already stopped playing.
            val[t.temp.info[0]] -= this.getWorth(t.temp.info[1]);
            if (board[t.temp.pos[0]][t.temp.pos[1]].thing != null && t.temp.therebefore.attacking.size() > 0) {
                int x = 0;
                // Finds, among the squares the captured piece was attacking, the one whose piece
                // is worth most; the strict > keeps the earliest of equal worths. An exception
                // while reading an entry is printed, and x keeps its earlier value.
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
                    // If that piece is the mover's own, differs from the start square in both
                    // coordinates, is worth more than the captured piece and has fewer than two
                    // attackers, the mover's seat gains its worth. Example: taking a code 3 piece
                    // (worth 4) that was attacking the mover's code 4 piece (worth 15), attacked
                    // only once, adds 15.
                    if (tempthing.info[0] == t.player) {
                        if (tempthing.pos[0] != t.init[0] && tempthing.pos[1] != t.init[1]) {
                            if (this.getWorth(tempthing.info[1]) > this.getWorth(t.temp.info[1])) {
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

    private void printInfo(Turn t, int[] ta, int[] nta, int[] tb, int[] ntb, int[] val) {
        System.out.println("Player " + t.player + " startmove " + t.init[0] + "," + t.init[1] + " finishmove " + t.fin[0] + "," + t.fin[1]);
        System.out.println("val therebefore " + tb[0] + " ," + tb[1] + " ," + tb[2] + " ," + tb[3]);
        System.out.println("val not therebefore " + ntb[0] + " ," + ntb[1] + " ," + ntb[2] + " ," + ntb[3]);
        System.out.println("val thereafter " + ta[0] + " ," + ta[1] + " ," + ta[2] + " ," + ta[3]);
        System.out.println("val notthereafter " + nta[0] + " ," + nta[1] + " ," + nta[2] + " ," + nta[3]);

        System.out.println("val total" + val[0] + " ," + val[1] + " ," + val[2] + " ," + val[3]);

        System.out.println("\n");
    }

    /**
     * Own entry minus the sum of the other three: for {5,1,2,0} and player 0 this is 2. All four
     * entries are always read.
     */
    private float getAvg(int[] val, int player) {
        return val[player] - (val[(player + 1) % 4] + val[(player + 2) % 4] + val[(player + 3) % 4]);
    }

    /**
     * Works out which pieces attack or guard the turn's starting square, counts the empty
     * squares the moving piece covers from there, and stores those results on the turn.
     */
    public void thereBefore(Turn t) {
        // bef is the start square as [x, y]. Every ray and jump below begins one step away from
        // it, so the start square itself is never examined.
        int[] bef = t.init;
        ArrayList<Thing> protecte = new ArrayList<>();
        ArrayList<Thing> attacks = new ArrayList<>();
        // Own side is t.player here, unlike thereAfter at level 0.
        int plnum = t.player;
        int x, y;

        x = bef[0]+1;y = bef[1];
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 1 || t.piece == 4) {
                    // covering is only ever added to in this method and is never reset here, so it
                    // builds on whatever t.thereBefore already holds.
                    t.thereBefore.covering++;
                }
            }
            else {
                int pnum = board[x][y].thing.info[1];
                switch (pnum) {
                    case 1:
                    case 4:
                        // && binds tighter than ||, so plnum's own piece counts as a guard even
                        // when its seat has stopped, while another seat's piece counts only while
                        // it plays: as a guard on plnum's team, otherwise as an attacker.
                        if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                            protecte.add(board[x][y].thing);
                        }
                        else if(players[board[x][y].thing.info[0]].playing)
                        {
                            attacks.add(board[x][y].thing);
                        }
                        // Setting x to oob stops the ray at the first occupied square. The loop
                        // ends because inBoard must reject x = oob.
                        x = oob;
                        break;

                    case 5:
                        // A code 5 piece matters only on the first step. On this ray y equals
                        // bef[1], so the test reduces to |dx| = 1. For example, with the start at
                        // (3,3), a piece at (4,3) counts and one at (5,3) does not.
                        if (Math.abs(x - bef[0]) < 2 && Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    // Any other code ends the ray without being recorded, including code 0 and
                    // code 2 pieces, whose captures are never along an orthogonal line.
                    default:
                        x = oob;
                }

            }
            x++;
        }

        x = bef[0]-1;y = bef[1];
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 1 || t.piece == 4) {
                    t.thereBefore.covering++;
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
                        x = oob;
                        break;

                    case 5:
                        if (Math.abs(x - bef[0]) < 2 && Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    default:
                        x = oob;
                }

            }
            x--;
        }

        x = bef[0];y = bef[1]+1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 1 || t.piece == 4) {
                    t.thereBefore.covering++;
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
                        // x = oob also ends this loop even though it steps y, because the column
                        // check in inBoard fails from then on.
                        x = oob;
                        break;

                    case 5:
                        if (Math.abs(x - bef[0]) < 2 && Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    default:
                        x = oob;
                }
            }
            y++;
        }

        x = bef[0];y = bef[1]-1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 1 || t.piece == 4) {
                    t.thereBefore.covering++;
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
                        x = oob;
                        break;

                    case 5:
                        if (Math.abs(x - bef[0]) < 2 && Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    default:
                        x = oob;
                }

            }
            y--;
        }

        x = bef[0]+1; y = bef[1]+1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 3 || t.piece == 4) {
                    t.thereBefore.covering++;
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
                        x = oob;
                        break;

                    case 5:
                        // On a diagonal |dx| equals |dy|, so this || test still admits only the
                        // first step.
                        if (Math.abs(x - bef[0]) < 2 || Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    // A code 0 piece is recorded only if the offset from it back to the start (bef
                    // minus its square) equals its dir on at least one axis. For example, a piece
                    // at (4,4) with the start at (3,3) gives (-1,-1), so dir[0] == -1 or dir[1] ==
                    // -1 qualifies. Either way the ray stops here.
                    case 0:
                        if (bef[0] - x == board[x][y].thing.dir[0] || bef[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;
                    default:
                        x = oob;
                }
            }
            x++;
            y++;
        }

        x = bef[0]-1; y = bef[1]+1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 3 || t.piece == 4) {
                    t.thereBefore.covering++;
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
                        x = oob;
                        break;

                    case 5:
                        if (Math.abs(x - bef[0]) < 2 || Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    case 0:
                        if (bef[0] - x == board[x][y].thing.dir[0] || bef[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;
                    default:
                        x = oob;
                }
            }
            x--;
            y++;
        }

        x = bef[0]+1; y = bef[1]-1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 3 || t.piece == 4) {
                    t.thereBefore.covering++;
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
                        x = oob;
                        break;

                    case 5:
                        if (Math.abs(x - bef[0]) < 2 || Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    case 0:
                        if (bef[0] - x == board[x][y].thing.dir[0] || bef[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;
                    default:
                        x = oob;
                }
            }
            y--;
            x++;
        }

        x = bef[0]-1; y = bef[1]-1;
        while(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 3 || t.piece == 4) {
                    t.thereBefore.covering++;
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
                        x = oob;
                        break;

                    case 5:
                        if (Math.abs(x - bef[0]) < 2 || Math.abs(y-bef[1])<2) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) {
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;

                    case 0:
                        if (bef[0] - x == board[x][y].thing.dir[0] || bef[1] - y == board[x][y].thing.dir[1]) {
                            if (board[x][y].thing.info[0] == plnum || players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum] ){
                                protecte.add(board[x][y].thing);
                            } else if(players[board[x][y].thing.info[0]].playing)
                            {
                                attacks.add(board[x][y].thing);
                            }
                        }
                        x = oob;
                        break;
                    default:
                        x = oob;
                }
            }
            x--;
            y--;
        }

        // Jump squares from the start: only a code 2 piece there is recorded, and an empty square
        // counts toward covering only when the mover has code 2.
        x = bef[0]+2; y = bef[1] +1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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

        x = bef[0]+2; y = bef[1] -1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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

        x = bef[0]-2; y = bef[1] +1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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

        x = bef[0]-2; y = bef[1] -1;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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

        x = bef[0]+1; y = bef[1] +2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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

        x = bef[0]+1; y = bef[1] -2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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

        x = bef[0]-1; y = bef[1] +2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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

        x = bef[0]-1; y = bef[1] -2;
        if(inBoard(x,y)) {
            if(board[x][y].thing == null) {
                if(t.piece == 2) {
                    t.thereBefore.covering++;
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
        // and t.init with t as parent.
        ArrayList<Turn> guardedTurns = new ArrayList<>();
        ArrayList<Turn> attackTurns = new ArrayList<>();
        int mover = t.player;
        for(int i =0;i<attacks.size();i++) {
            if(attacks.get(i).info[0] == (mover+1)%4) {
                attackTurns.add(new Turn(attacks.get(i).pos, t.init, t, t.level+1, (mover+1)%4));
            }
            else if(attacks.get(i).info[0] == (mover+2)%4) {
                attackTurns.add(new Turn(attacks.get(i).pos, t.init, t, t.level+1, (mover+2)%4));
            }
            else if(attacks.get(i).info[0] == (mover+3)%4) {
                attackTurns.add(new Turn(attacks.get(i).pos, t.init, t, t.level+1, (mover+3)%4));
            }
        }

        // Guard turns are all given t.player, even when the guarding piece belongs to a
        // teammate.
        for(int i = 0; i < protecte.size();i++) {
            guardedTurns.add(new Turn(protecte.get(i).pos,t.init, t, t.level+1, t.player));
        }
        // Both lists replace any earlier ones rather than extending them. They are stored before
        // getNextMove runs, so that call receives t.thereBefore already filled.
        t.thereBefore.guarded = guardedTurns;
        t.thereBefore.attacked = attackTurns;

        getNextMove(t.init, t.thereBefore);
    }

    // Returns true when a piece of another, playing team can reach the given square.
    public boolean isAttacked(int[] aft, int plnum) {
        // Each check returns true at its first qualifying piece, so the order of the rays decides
        // nothing but speed; false means every ray and jump square came up empty.
        int x = aft[0] + 1;
        int y = aft[1];

        // test for attack up
        while (inBoard(x, y)) {

            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 1 || board[x][y].thing.info[1] == 4){
                    // The ownership condition reduces to: another owner, whose seat is playing and
                    // on a different team from plnum. A stopped seat's piece still blocks the line
                    // without counting.
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    // A code 5 piece counts only one step away, and any occupied square ends the
                    // ray either way.
                    if (Math.abs(x - aft[0]) < 2 && Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }

                // the first piece met blocks the line, so stop scanning
                x = oob;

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
                x = oob;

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
                x = oob;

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
                x = oob;

            }
            y--;
        }
        // test for attack up right
        x = aft[0] + 1;
        y = aft[1] + 1;
        while (inBoard(x, y)) {
            if (board[x][y].thing != null) {
                if (board[x][y].thing.info[1] == 3 || board[x][y].thing.info[1] == 4){
                    if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                            != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                        return true;}
                }
                else if (board[x][y].thing.info[1] == 5) {
                    // On a diagonal |dx| equals |dy|, so this || test admits only the adjacent
                    // square.
                    if (Math.abs(x - aft[0]) < 2 || Math.abs(y - aft[1]) < 2){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                else if ( board[x][y].thing.info[1] == 0){
                    // A code 0 piece counts when the step from it to aft matches its dir on either
                    // axis; with dir entries of 0 or ±1 only the adjacent square can match.
                    if (aft[0] - x == board[x][y].thing.dir[0] || aft[1] - y == board[x][y].thing.dir[1]){
                        if (board[x][y].thing.info[0] != plnum && (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]]
                                != team[plnum] || !players[board[x][y].thing.info[0]].playing) && players[board[x][y].thing.info[0]].playing){
                            return true;}
                    }
                }
                x = oob;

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
                x = oob;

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
                x = oob;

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
                x = oob;

            }
            x--;
            y--;
        }
        // test for attack knight spots
        x = aft[0] +2;
        y = aft[1] +1;
        // Jump squares count only a code 2 piece, and no line needs to be clear.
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
        return false;
    }

    /**
     * Pairs the pieces found at the two ends of one line through the destination; first and second
     * are {x, y, reach, mine}, or null when a direction met no playing seat's piece. If either end
     * is mine and slides along the line, covering is overwritten with num, so the last such line
     * wins. Each end that reaches the other becomes a child Turn of t toward it.
     */
    public void getNTAValue(int[] first, int[] second, Turn t, int num) {
        if ((first != null || second != null)) {
            if ((first != null && first[3] == 1 && first[2] == 1) || (second != null && second[3] == 1 && second[2] == 1)){

                t.notThereAfter.covering = num;


            }


        }
        // Filing rule: guarding when both ends are mine, attacked when a foreign end targets a
        // mine one, attacking when a mine end targets a foreign one, and others when neither is
        // mine. Example: a foreign code 1 piece at one end and an own code 2 piece at the other
        // give one attacked Turn.
        if (first != null && second != null) {
            if (first[2] == 1 && second[2] == 1) {
                // Both Turns use the five-argument constructor, so each one is also added to
                // t.kids.
                Turn t2 = new Turn(new int[]{first[0], first[1]}, new int[]{second[0], second[1]}, t, t.level + 1, board[first[0]][first[1]].thing.info[0]);
                Turn t3 = new Turn(new int[]{second[0], second[1]}, new int[]{first[0], first[1]}, t, t.level + 1, board[second[0]][second[1]].thing.info[0]);
                if (first[3] == 1 && second[3] == 1) {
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
     * Same pairing and filing as getNTAValue, for lines through the start square, into
     * notThereBefore.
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

    /**
     * Scans the four lines through the start square on the current grid, skipping the line the
     * move runs along, since the piece stays on it. Each direction stops at the first piece whose
     * seat is playing and passes over pieces of stopped seats; the two ends and num go to
     * getNTBValue.
     */
    public void notThereBefore(Turn t, int[] delta) {

        int[] bef = t.init;

        // Own side is the board's turn, not t.player.
        int plnum = this.turn;
        int pnum;

        int x,y,num;

        int mypiece;
        int reach;

        int[] p1 = null;
        int[] p2 = null;

        // Scan each line through bef in both directions; x = oob stops a scan at the first active piece
        reach = 0;
        mypiece = 0;

        num = 0;
        // Skipped when the move runs along x, with delta (±1,0). A code 2 move has delta (0,0) and
        // skips no line.
        if (!(delta[1]==0 && delta[0]!=0)) {
            x=bef[0]+1;
            y=bef[1];
            while (inBoard(x,y)) {
                if (board[x][y].thing != null) {
                    pnum = board[x][y].thing.info[1];
                    if (players[board[x][y].thing.info[0]].playing == false) {
                    } else {
                        // mine marks plnum's own pieces and its teammates; reach marks codes that
                        // slide along this line, 1 and 4 on the orthogonal lines and 3 and 4 on
                        // the diagonals.
                        if (board[x][y].thing.info[0] == plnum || team[plnum] == team[board[x][y].thing.info[0]] || team[plnum] == team[board[x][y].thing.info[0]]) {
                            mypiece = 1;
                        }
                        if (pnum == 1 || pnum == 4) {
                            reach = 1;
                        }
                        p1 = new int[]{x, y, reach, mypiece};
                        x = oob;
                    }
                }
                x++;
                // num counts every square stepped on in both directions, including the square
                // where the piece was found, because it still increments after x = oob. Example: a
                // piece two squares to the right and three empty squares to the left edge give num
                // = 5.
                num++;
            }

            reach = 0;
            mypiece = 0;

            x=bef[0]-1;
            y=bef[1];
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
                        x = oob;
                    }
                }
                x--;
                num++;
            }

            getNTBValue(p1,p2,t,num);
        }
        p1 = null;
        p2 = null;
        reach = 0;
        mypiece = 0;

        num = 0;
        // Skipped when the move runs along y, with delta (0,±1).
        if (!(delta[0]==0 && delta[1]!=0)) {
            x=bef[0];
            y=bef[1]+1;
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
                        x = oob;
                    }
                }
                y++;
                num++;
            }

            reach = 0;
            mypiece = 0;

            x=bef[0];
            y=bef[1]-1;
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
                        x = oob;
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

        num = 0;
        // The anti-diagonal, through (x-1, y+1) and (x+1, y-1), is skipped for deltas (-1,1) and
        // (1,-1).
        if (!((delta[0]==-1 && delta[1]==1) || (delta[0]==1 && delta[1]==-1))) {
            x=bef[0]-1;
            y=bef[1]+1;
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
                        x = oob;
                    }
                }
                x--;
                y++;
                num++;
            }

            reach = 0;
            mypiece = 0;

            x=bef[0]+1;
            y=bef[1]-1;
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
                        x = oob;
                    }
                }
                y--;
                x++;
                num++;
            }

            getNTBValue(p1,p2,t,num);
        }
        // The main diagonal is skipped for deltas (1,1) and (-1,-1).
        if (!((delta[0]==-1 && delta[1]==-1) || (delta[0]==1 && delta[1]==1))) {
            p1 = null;
            p2 = null;
            reach = 0;
            mypiece = 0;

            num = 0;
            x=bef[0]+1;
            y=bef[1]+1;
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
                        x = oob;
                    }
                }
                x++;
                y++;
                num++;
            }

            reach = 0;
            mypiece = 0;

            x=bef[0]-1;
            y=bef[1]-1;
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
                        x = oob;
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
     * Same four-line scan as notThereBefore, around the destination, done while the grid is still
     * unmoved. The pieces found are the ends of lines that the moving piece will sit between once
     * it stands on the destination. Results go to getNTAValue.
     */
    public void notThereAfter(Turn t, int[] delta) {

        int[] aft = t.fin;

        // Own side is the board's turn, as in notThereBefore.
        int plnum = this.turn;
        int pnum;

        int x,y,num;

        int mypiece;
        int reach;

        int[] p1 = null;
        int[] p2 = null;

        // Runs only for a move onto an empty square; a capture leaves every notThereAfter list
        // empty.
        if (t.temp == null) {
            // Scan each line through aft in both directions; x = oob stops a scan at the first active piece
            reach = 0;
            mypiece = 0;

            num = 0;

            // Skipped for a move along x, since the piece arrives on that line from along it.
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
                            x = oob;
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
                            x = oob;
                        }
                    }
                    x--;
                    num++;
                }

                getNTAValue(p1,p2,t,num);
            }
            // Skipped for a move along y.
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
                            x = oob;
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
                            x = oob;
                        }
                    }
                    y--;
                    num++;
                }

                getNTAValue(p1,p2,t,num);
            }
            // Skipped for deltas (1,-1) and (-1,1).
            if (!((delta[0]==1 && delta[1]==-1) || (delta[0]==-1 && delta[1]==1))) {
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
                            x = oob;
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
                            x = oob;
                        }
                    }
                    y--;
                    x++;
                    num++;
                }

                getNTAValue(p1,p2,t,num);
            }
            // Skipped for deltas (1,1) and (-1,-1).
            if (!((delta[0]==-1 && delta[1]==-1) || (delta[0]==1 && delta[1]==1))) {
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
                            x = oob;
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
                            x = oob;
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
     * Records only the two capture squares, whichever way the piece faces: an occupied one goes to
     * attacking when held by another team and to guarding otherwise. Forward steps are not
     * recorded, and these Turns have no parent.
     */
    public void getPond2(square s, State state) {

        int sx = s.pos[0], sy = s.pos[1];
        int x,y;
        int i = sx+s.thing.dir[0], i1 = sy+s.thing.dir[1];

        if (s.thing.dir[0] == 0){
            x = sx + 1;
            y = sy + s.thing.dir[1];
            if (inBoard(x, y) && board[x][y].thing != null){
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
     * Four orthogonal rays. The first occupied square on each is filed as attacking or guarding by
     * team, and empty squares are not recorded. Turns built here have no parent and level 0.
     */
    public void getRook2(square s, State state) {

        int sx = s.pos[0], sy = s.pos[1];
        int x,y;

        // x = oob stops a scan at the first piece found
        x=sx+1;
        y = sy;
        while (inBoard(x, y)){
            if (board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
                x = oob;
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
                x = oob;
            }
            x--;
        }
        x = sx;
        y = sy+1;
        while (inBoard(x, y)){
            if (board[x][y].thing != null){
                if (board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) {
                    state.attacking.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                } else {
                    state.guarding.add(new Turn(s.pos, new int[]{x, y}, null, s.thing.info[0]));
                }
                // The vertical scans also stop by setting x = oob, since y is the coordinate that
                // advances.
                x = oob;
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
                x = oob;
            }
            y--;
        }
    }
	
	/**
	 * The same first-occupied-square rule on the four diagonals.
	 */
	public void getFou2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
        int x = sx + 1;int y = sy + 1;
        // droite haut
        while (inBoard(x,y)) {// s'arrête quand board[x][y].thing != null
        	if (board[x][y].thing != null) {
        		if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
        			state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
        		else 
        			state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
    			// Setting x to oob (100) ends the ray on the next inBoard test. After the step x is 101
    			// or 99, so this relies on inBoard rejecting both values.
    			x = oob;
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
        		x = oob;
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
    			x = oob;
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
    			x = oob;
        	}
           	y--;x--;
        }
	}

	/**
	 * Each of the eight jump squares that holds a piece is filed as attacking or guarding by team.
	 */
	public void getHorse2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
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
	 * Each of the eight neighbouring squares that holds a piece is filed by team; getKing's
	 * firstmove targets are not included.
	 */
	public void getKing2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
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

	/**
	 * Eight rays, combining the orthogonal and diagonal rules of getRook2 and getFou2.
	 */
	public void getQueen2(square s,State state) {
		int sx=s.pos[0];
		int sy=s.pos[1];
        int x = sx + 1;int y = sy;
        // droite 
		while (inBoard(x,y)) {// s'arrête quand board[x][y].thing != null
			if (board[x][y].thing != null) {
				if(board[x][y].thing.info[0] != s.thing.info[0] && team[board[x][y].thing.info[0]] != team[s.thing.info[0]]) 
					state.attacking.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				else 
					state.guarding.add(new Turn(s.pos,new int[] {x,y},null,s.thing.info[0]));
				// x is set to oob even on vertical rays where only y moves. It still fails inBoard
				// and stops the loop.
				x = oob;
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
        		x = oob;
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
				x = oob;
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
				x = oob;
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
    			x = oob;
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
    			x = oob;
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
    			x = oob;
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
        		x = oob;
        	}
        	x--; y--;
        }
	}

	/**
	 * Tries bef to pos on the grid and returns true as soon as a code 5 piece of the mover's seat
	 * then has an attacker of another team while that seat plays. The trial move is undone before
	 * the answer, and the shared move list is restored before every return.
	 */
	public boolean checkCheck(int[] bef,int[] pos) {
		int p=board[bef[0]][bef[1]].thing.info[0];
		// Holds the list move refers to now. The getMove calls below assign new lists to move, and
		// this reference is put back.
		List<int[]> tempmoves=move;
		for(int i = 0;i<players[p].things.size();i++) 
			if ( 	 players[p].things.get(i)!=null
					 &&players[p].things.get(i).info[1]==5) {
				Turn temp=new Turn(bef,pos,null,p);
				thereBefore(temp);
				move(temp);
				// Built after the trial move, so when the mover is the code 5 piece its pos
				// already holds pos and the scan runs from the new square.
				Turn t=new Turn(players[p].things.get(i).pos,players[p].things.get(i).pos,null,p);
				thereBefore(t);
				moveBack(temp);
				if(temp.temp!=null)
					board[pos[0]][pos[1]].thing=temp.temp;
				if(t.thereBefore.attacked.size()!=0)
					for(int x=0;x<t.thereBefore.attacked.size();x++) {
						if(team[t.thereBefore.attacked.get(x).thing.info[0]]!=team[p]&& players[p].playing) {
							move=tempmoves;
							return true;
						}
					}
				if(t.thereBefore.attacked.size()>0) {
					thereBefore(t);
					Tree.clear();
					if(players[p].playing) {
						for(int own=0;own<players[p].things.size();own++) 
							if (    players[p].things.get(own)!=null 
									&&players[p].things.get(own).info[1]!=5) {
								getMove(players[p].things.get(own).pos);
								for(int x=0;x<move.size();x++) {
									Turn temp2=new Turn(players[p].things.get(own).pos.clone(),move.get(x),(null),p);
									if (board[move.get(x)[0]][move.get(x)[1]].thing!=null)
										temp2.temp=board[move.get(x)[0]][move.get(x)[1]].thing;
									temp2.val=evaluate(temp2);
									Tree.add(temp2);
								}
							}
						for(int i1=0;i1<Tree.size();i1++) {
							Tree.get(i1).val=getValue(Tree.get(i1));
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
						Thing temp2=x<0?null:board[Tree.get(x).init[0]][Tree.get(x).init[1]].thing;
						ArrayList<Turn>same=new ArrayList<Turn>();
						Turn turn;
						// With a single candidate (x == 0) or none (x == -1) no best is chosen, so
						// this stage cannot return true.
						if(x>0) {
							turn=Tree.get(0);
							int place=0;
							int j;
							same.add(Tree.get(0));
							for(j=1;j<=x;j++) {
								if(isbetter(Tree.get(place),Tree.get(j),p)) {
									place=j;
									same=new ArrayList<Turn>();
									same.add(Tree.get(place));
								}
								else if (isequal(Tree.get(j),Tree.get(place),p))
									same.add(Tree.get(j));
							}
							if (same.get(0).val[p] > 1000) {
								move=tempmoves;
								return true;
							}
						}
					}
				}
		}
		// No code 5 piece of this seat was found attacked after the trial move.
		move=tempmoves;
		return false;
	}
    
     /**
      * Same test as checkCheckmate, but for seat turn itself rather than the other seat.
      */
     public void checkCheckmate2(){
        int p = turn;

            Turn t2;
            boolean incheck;
            for (int i = 0; i < players[p].things.size(); i++) {
                if (players[p].things.get(i) != null && players[p].things.get(i).info[1] == 5) {
                    t2 = new Turn(players[p].things.get(i).pos, players[p].things.get(i).pos, null,  p);
                    thereBefore(t2);
                    if (t2.thereBefore.attacked.size() > 0) {


                        start(p);
                        incheck = true;
                        for (int x = 0; x < Tree.size(); x++) {
                            if (incheck) {
                                incheck = checkCheck(Tree.get(x).init, Tree.get(x).fin);
                            } else {
                                incheck = false;
                                x = Tree.size();
                            }

                        }
                        if (incheck) {
                            checkmate = true;
                        }
                         
                    }
                    i = players[p].things.size();
                }
            }
        
       
    }
    
    /**
     * Finds the first code 5 piece of seat (turn + 1) % 2 and, if it is attacked, builds that
     * seat's candidates with start and asks checkCheck about each. checkmate becomes true when
     * every candidate leaves a code 5 piece attacked, which also holds when there is no candidate
     * at all; the first candidate that clears it ends the test.
     */
    public void checkCheckmate(){
        //runs through the other player's pieces, figures out where the king is
        int p = (turn+1)%2;
        
           
            Turn t2;
            boolean incheck;
            for (int i = 0; i < players[p].things.size(); i++) {
                if (players[p].things.get(i) != null && players[p].things.get(i).info[1] == 5) {
                    t2 = new Turn(players[p].things.get(i).pos, players[p].things.get(i).pos, null,  p);
                    thereBefore(t2);
                    if (t2.thereBefore.attacked.size() > 0) {

                        // start also refreshes the stored turns and therebefore States of every
                        // playing seat and replaces Tree.
                        start(p);
                        incheck = true;
                        for (int x = 0; x < Tree.size(); x++) {
                            if (incheck) {
                                incheck = checkCheck(Tree.get(x).init, Tree.get(x).fin);
                            } else {
                                incheck = false;
                                x = Tree.size();
                            }

                        }
                        if (incheck) {
                            checkmate = true;
                        }
                    }

                    // Moving i past the end stops the search after the first code 5 piece found.
                    i = players[p].things.size();
                }
            }
        
    }
    
    /**
     * Per-seat record. Live pieces sit in things at the slot given by each piece's info[2], and a
     * captured piece leaves null in its slot. Dead pieces sit in deadThings. The playing flag is
     * read by every attack and guard test.
     */
    public class Play
    {
            List<int[]> moves = new ArrayList<int[]>();
                        List<Thing> deadThings = new ArrayList<Thing>();

        /**
         * Raised by captures in movePiece.
         */
        int points = 0;
        /**
         * Index for the next dead piece: movePiece and checkRemove insert at num and then
         * increment it, addDeadThing increments it, and undoKillingMove decrements it.
         */
        int num = 0;
        ArrayList<Thing> things = new ArrayList<Thing>();
        /**
         * Next slot for addThing and the live count. Captures decrement it, undoKillingMove
         * increments it and checkRemove sets it to 1.
         */
        int numthings = 0;
        boolean playing=true;
        /**
         * Seat direction set by the constructor. Pieces carry their own dir from setDir or from
         * the caller.
         */
        int[] dir;
        /**
         * Four seats face (0,-1), (1,0), (0,1) and (-1,0) in seat order; two seats face (0,-1) and
         * (0,1). Any other seat number leaves dir null.
         */
        public Play(int n)
        {
            if(type==4){
                if(n==0){
                    dir = new int[]{0,-1};
                }else if(n==1){
                    dir = new int[]{1,0};
                }else if(n==2){
                    dir = new int[]{0,1};
                }else if(n==3){
                    dir = new int[]{-1,0};
                }
            }else{
                if(n==0){
                    dir = new int[]{0,-1};
                }else if(n==1){
                    dir = new int[]{0,1};
                }
            }
        }
        public void addThing(int pos[],int[] i,int r)
        {
            // i[2] is written before setDir reads it, so setDir sees the slot the piece is about
            // to take.
            i[2]=numthings;
            // The piece is inserted at index numthings and then placed on the square at pos; it
            // starts with firstmove true.
            things.add(numthings,new Thing(pos,i,setDir(i),r));
            board[pos[0]][pos[1]].setThing(things.get(numthings));
            numthings++;
        }
                /**
                 * firstmove comes from b, and a pos with x -1 keeps the piece in the list but off
                 * the grid.
                 */
                public void addThing(int pos[],int[] i, boolean b)
        {
            i[2]=numthings;
            things.add(numthings,new Thing(pos,i,b,setDir(i)));
            if(pos[0]!=-1)
                board[pos[0]][pos[1]].setThing(things.get(numthings));
            numthings++;
        }
        /**
         * Direction, original player, promoted flag and rotation come from the caller; a pos with
         * x -1 keeps the piece off the grid.
         */
        public void addThing(int pos[],int[] i, boolean b,int[] dir,int o,boolean pr,int r)
        {
            i[2]=numthings;
            
            things.add(numthings,new Thing(pos,i,b,dir,o,pr,r));
            if(pos[0]!=-1)
                board[pos[0]][pos[1]].setThing(things.get(numthings));
            numthings++;
        }
                /**
                 * Appends to the dead list of seat i[0] and raises that seat's num. Rotation is o
                 * when o is not -1, and the owner's seat number otherwise.
                 */
                public void addDeadThing(int pos[],int[] i, boolean b,int[] dir,int o,boolean pr)
        {
            players[i[0]].num++;
            if(o!=-1)
                players[i[0]].deadThings.add(new Thing(pos,i,b,dir,o,pr,o));
            else
                players[i[0]].deadThings.add(new Thing(pos,i,b,dir,o,pr,i[0]));
        }
        /**
         * Only codes 0 and 5 get a direction; other codes stay (0,0). Two seats: seat 0 faces
         * (0,-1) and the other (0,1). Four seats with layout 0 follow seat order; other layouts
         * split each seat's pieces by slot below 10 or not. Example: seat 1 gives slot 3 (0,1) and
         * slot 12 (1,0). getKing turns the code 5 direction sideways for its firstmove scan.
         */
        private int[] setDir(int[] i) {
            int[] d = {0,0};
            if(i[1]==0||i[1]==5){

                if(type==2){
                    if (i[0]==0)
                        d[1] = -1;
                    else
                        d[1] = 1;
                }
            else{
                if(layout==0){
                    if (i[0]==0)
                        d[1] = -1;
                    else if (i[0]==1)
                        d[0] = 1;
                    else if (i[0]==2)
                        d[1] = 1;
                    else if(i[0]==3)
                        d[0] = -1;
                }else{
                    if(i[0]==0){
                        if(i[2]<10)
                           d[1] = -1;
                        else
                            d[0]   = 1;
                    }else if(i[0]==1){
                        if (i[2] < 10) {
                            d[1] = 1;
                        } else {
                            d[0] = 1;
                        }            
                    }else if(i[0]==2){
                        if (i[2] < 10) {
                            d[0] = -1;
                        } else {
                            d[1] = 1;
                        }            
                    }else if(i[0]==3){
                        if (i[2] < 10) {
                            d[0] = -1;
                        } else {
                            d[1] = -1;
                        }            
                    }
                }

            }
        }
        return d;

            }
    }
    public class State2
    {
        ArrayList<Thing> guarded = new ArrayList<Thing>();
        ArrayList<Thing> attacked = new ArrayList<Thing>();
        ArrayList<Thing> guarding = new ArrayList<Thing>();
        ArrayList<Thing> attacking = new ArrayList<Thing>();
    }
    /**
     * One move, or one relation between two squares, with the four States that evaluate and the
     * scans fill and a score per seat. The scans link their Turns into a tree through dad and
     * kids.
     */
    public class Turn
    {
        /**
         * Four per-seat scores. No constructor sets it, so it stays null until nextTurn assigns
         * getValue's result.
         */
        int[] val;
        State thereAfter = new State();
        State notThereBefore = new State();
        State notThereAfter = new State();
        State thereBefore = new State();
        public int[] init;
        public int[] fin;
        public Turn dad;
        /**
         * Piece on fin when the move is tried, set by start or by move; moveBack puts it back.
         */
        public Thing temp;
        /**
         * 0 for candidates and for the generators' Turns, the parent's level plus one for Turns
         * built by the scans.
         */
        public int level;
        /**
         * Seat the Turn belongs to: the mover for candidates, the attacker's seat for attack Turns
         * and the scanned Turn's player for guard Turns.
         */
        public int player;
        /**
         * Piece standing on init when the Turn was built.
         */
        public Thing thing;
        public List<Turn> kids;
        /**
         * Code of that piece; thereBefore and thereAfter read it to decide what counts toward
         * covering.
         */
        public int piece;
        /**
         * Copies both squares, so later Thing.move calls cannot change them. d is stored, but this
         * Turn is not added to d's kids. An empty init square leaves thing null and piece at 0,
         * and prints a message.
         */
        public Turn(int[] in, int[] f, Turn d,int p)
        {
            init = in.clone();
            fin = f.clone();
            dad = d;
            temp = null;
            level=0;
            player=p;
            thing = board[in[0]][in[1]].thing;
            kids = new ArrayList<Turn>();
            thereAfter = new State();
            notThereAfter = new State();
            thereBefore = new State();
            notThereBefore = new State();
            if(thing!=null)
            piece = thing.info[1];
            else
                System.out.println("ERRORRRRR THIS WOULD MAKE IT CRASH SOMETIMES...PAY ATTENTIONG TO LOGS FOR HINTS...");
        }
        /**
         * Also registers itself in d's kids, so d must not be null, and init must hold a piece,
         * since its code is read directly.
         */
        public Turn(int[] in, int[] f, Turn d,int l,int p)
        {
            init = in.clone();
            fin = f.clone();
            dad = d;
            temp = null;
            level=l;
            player=p;
            thing = board[in[0]][in[1]].thing;
            kids = new ArrayList<Turn>();
            thereAfter = new State();
            notThereAfter = new State();
            thereBefore = new State();
            notThereBefore = new State();
            piece = board[in[0]][in[1]].thing.info[1];
            d.addKid(this);
        }
        public void addKid(Turn kid)
        {
            kids.add(kid);
        }
        /**
         * Always returns four zeros.
         */
        public int[] notDefending(Turn t)
        {
            Thing thing = board[t.fin[0]][t.fin[1]].thing;
            int[] v = {0,0,0,0};
            return v;
        }
        /**
         * t runs from an attacker to th. A code 5 target costs its seat 10000, and an unguarded
         * target costs its seat its worth. A guarded target costs its seat its worth only when
         * worth at least the attacker, and the attacker's seat then also loses the attacker's
         * worth if some guard is worth no more than it. Example: a worth 4 target, a worth 1
         * attacker and a worth 1 guard give -4 and -1.
         */
        public int[] wouldAttack(Turn t,Thing th,State state)
        {
            int[] v = {0,0,0,0};
            if(th.info[1]==5)
            {
                v[th.info[0]]-=getWorth(th.info[1]);
            }
            else if(state.guarded.size()>0)
            {
                ArrayList<Turn> att = new ArrayList<Turn>();
                ArrayList<Turn> def = new ArrayList<Turn>();
                att = (ArrayList)state.attacked.clone();
                def = (ArrayList)state.guarded.clone();
                // A guarded target worth less than its attacker leaves v at zero.
                if(getWorth(th.info[1])>=getWorth(board[t.init[0]][t.init[1]].thing.info[1]))
                {
                    v[th.info[0]]-=getWorth(th.info[1]);
                    //cheapest piece guarding the target
                    int minWorth=10000;
                    // minWorth ends as the cheapest guard; 10000 stands for no guard seen yet, and
                    // the list here is never empty.
                    for(int i = 0; i < def.size(); i++)
                    {
                        if(getWorth(def.get(i).thing.info[1])<minWorth)
                            minWorth=getWorth(def.get(i).thing.info[1]);
                    }
                    if(minWorth<=getWorth(t.thing.info[1]))
                        v[board[t.init[0]][t.init[1]].thing.info[0]]-=getWorth(board[t.init[0]][t.init[1]].thing.info[1]);
                }
                //trade even
                else if(getWorth(th.info[1])==getWorth(board[t.init[0]][t.init[1]].thing.info[1])){
                }
            }
            else
            {
                v[th.info[0]]-=getWorth(th.info[1]);
            }
            for(int i=0;i<4;i++){
                if(v[i]<-15000)
                    i=i/2;
            }
            return v;
        }
        /**
         * th is a guarded piece that t's piece guards or would guard. Attackers' and defenders'
         * worths come from th.therebefore, sorted cheapest first. With defenders, an exchange is
         * played out twice, once with the current defenders and once with t's piece added or
         * removed, and the difference lands on t.player. Without defenders a simpler estimate goes
         * to th's owner.
         */
        public int[] defending( Turn t,Thing th,State state,boolean add)
        {
            int[] v = {0,0,0,0};
            Thing thing = th;
            if(thing!=null)
            {
                ArrayList<Integer> att = new ArrayList<Integer>();
                ArrayList<Integer> def = new ArrayList<Integer>();
                ArrayList<Integer> att2 = new ArrayList<Integer>();
                ArrayList<Integer> def2 = new ArrayList<Integer>();
                for(int i = 0; i < thing.therebefore.attacked.size(); i++)
                {
                    att.add(getWorth(thing.therebefore.attacked.get(i).thing.info[1]));
                    att2.add(getWorth(thing.therebefore.attacked.get(i).thing.info[1]));
                }
                for(int i = 0; i < thing.therebefore.guarded.size(); i++)
                {
                    def.add(getWorth(thing.therebefore.guarded.get(i).thing.info[1]));
                    def2.add(getWorth(thing.therebefore.guarded.get(i).thing.info[1]));
                }
                Collections.sort(att);
                Collections.sort(def);
                // No attacker leaves v at zero.
                if(att.size()>0)
                {
                    if(def.size()>0)
                    {

                        int[] v2 = {0,0,0,0};
                        int turn = 0;
                        int lastworth;
                        int psize = def.size()-1;
                        int asize = att.size()-1;
                        int[] v1 = {0,0,0,0};


                        if(asize>=0&&psize>=0)
                        {
                            // The exchange starts only when the cheapest attacker is worth no more
                            // than th. The first step charges th's worth; even turns then credit
                            // the cheapest attacker taken back, and odd turns charge the cheapest
                            // defender lost, each removing its list's first entry, until a list
                            // runs out or a comparison fails. Example: th worth 4, attackers [1],
                            // defenders [4] give -4, then +1, so -3.
                            if(att.get(0)<=getWorth(thing.info[1]))
                            {
                                v1[t.player]-=getWorth(thing.info[1]);
                                turn = 0;
                                lastworth=0;

                                //alternating trade
                                while(lastworth>=0)
                                {
                                    if(((turn%2))==1)
                                    {
                                        //our turn to not hit back...
                                        if(asize<0){
                                            //attacks are out!
                                            lastworth=-1;
                                        }else if(psize>=0)
                                        {
                                            if (att.get(0) < def.get(0)) {
                                                v1[t.player] -= def.get(0);

                                                psize--;
                                                def.remove(0);
                                            } else {
                                                lastworth = -1;
                                            }
                                        }else{
                                            v1[t.player]-=def.get(0);
                                            psize--;
                                            def.remove(0);
                                        }
                                    }
                                    else
                                    {
                                        //our turn to hit back...
                                        if(psize<0)
                                        {
                                            //defenses are out!
                                            lastworth=-1;
                                        }
                                        else if(asize>0)
                                        {
                                            if(att.get(0)>def.get(0))
                                            {
                                                v1[t.player]+=att.get(0);

                                                asize--;
                                                att.remove(0);
                                            }
                                            else
                                            {
                                                lastworth=-1;

                                            }
                                        }
                                        else
                                        {
                                            //last attacker
                                            v1[t.player]+=att.get(0);
                                            asize--;
                                            att.remove(0);
                                        }
                                    }
                                    turn++;
                                }


                            }
                        }
                        else if(asize>=0)
                        {
                            v1[t.player]-=getWorth(thing.info[1]);

                        }
                        // Second run on the unsorted copies. With add, t's piece joins the
                        // defenders; without it, one defender of that worth is removed, whichever
                        // piece it came from, since equal worths play out alike.
                        def=def2;
                        att=att2;
                        if(add){
                            def.add(     getWorth(t.piece));
                        }else{
                            def.remove((Integer)getWorth(t.piece));
                        }
                        Collections.sort(def);
                        Collections.sort(att);
                        psize = def.size()-1;
                        asize = att.size()-1;
                        if(asize>=0&&psize>=0)
                        {
                            if(att.get(0)<=getWorth(thing.info[1]))
                            {
                                v2[t.player]-=getWorth(thing.info[1]);
                                turn = 0;
                                lastworth=0;

                                //alternating trade
                                while(lastworth>=0)
                                {
                                    if(((turn%2))==1)
                                    {
                                        //our turn to not hit back...
                                        if(asize<0){
                                            //attacks are out!
                                            lastworth=-1;
                                        }else if(psize>=0)
                                        {
                                            if (att.get(0) < def.get(0)) {
                                                v2[t.player] -= def.get(0);

                                                psize--;
                                                def.remove(0);
                                            } else {
                                                lastworth = -1;
                                            }
                                        }else{
                                            v2[t.player]-=def.get(0);
                                            psize--;
                                            def.remove(0);
                                        }
                                    }
                                    else
                                    {
                                        //our turn to hit back...
                                        if(psize<0)
                                        {
                                            //defenses are out!
                                            lastworth=-1;
                                        }
                                        else if(asize>0)
                                        {
                                            if(att.get(0)>def.get(0))
                                            {
                                                v2[t.player]+=att.get(0);
                                                asize--;
                                                att.remove(0);
                                            }
                                            else
                                            {
                                                lastworth=-1;

                                            }
                                        }
                                        else
                                        {
                                            //last attacker
                                            v2[t.player]+=att.get(0);
                                            asize--;
                                            att.remove(0);
                                        }
                                    }
                                    turn++;
                                }


                            }
                        }
                        else if(asize>=0)
                        {
                            v2[t.player]-=getWorth(thing.info[1]);

                        }
                        // With add the result is v2 - v1, the change from adding t's piece as a
                        // defender; without it, v1 - v2, the change that the current defence holds
                        // over one lacking t's piece. Only t.player's entry changes.
                        if(add)
                        v=sub(v,sub(v1,v2));
                        else
                        v=sub(v,sub(v2,v1));
                    }else
                    {
                        //std trade check
                        if(getWorth(thing.info[1])<=att.get(0))
                        {
                            // No defenders: the owner's entry rises by th's worth when the
                            // cheapest attacker is worth at least as much. Otherwise, below, it
                            // falls by th's worth less that attacker's; a worth 15 piece attacked
                            // by a worth 4 one gives -11.
                            v[thing.info[0]]+=getWorth(thing.info[1]);

                        }
                        else if(getWorth(thing.info[1])>=att.get(0))
                        {
                            v[thing.info[0]]-=getWorth(thing.info[1]);
                            v[thing.info[0]]+=att.get(0);

                        }
                        
                    }
                }
            }
            for(int i=0;i<4;i++){
                if(v[i]<-15000)
                    i=i/2;
            }
            return v;
        }

        public int[] defendingold( Turn t,Thing th,State state)
        {
            int[] v = {0,0,0,0};
            Thing thing = board[t.fin[0]][t.fin[1]].thing;
            ArrayList<Integer> att = new ArrayList<Integer>();
            ArrayList<Integer> def = new ArrayList<Integer>();
            for(int i = 0; i < thing.therebefore.attacked.size(); i++)
            {
                att.add(getWorth(thing.therebefore.attacked.get(i).thing.info[1]));
            }
            for(int i = 0; i < thing.therebefore.guarded.size(); i++)
            {
                def.add(getWorth(thing.therebefore.guarded.get(i).thing.info[1]));
            }
            Collections.sort(att);
            Collections.sort(def);
            //attacked and unguarded
            if(att.size()>0&&def.size()<=0)
            {
                if(getWorth(thing.info[1])<=att.get(0))
                {
                    v[t.player]+=getWorth(t.piece);
                }
                else if(getWorth(thing.info[1])>=att.get(0))
                {
                    v[t.player]-=getWorth(thing.info[1]);
                    v[t.player]+=att.get(0);
                }
            }
            return v;
        }
        /**
         * th attacks the piece on t.fin. A guarded target that is not code 5, from a playing seat,
         * costs both seats their pieces' worth only when the attacker is worth less; otherwise the
         * result is zero. An unguarded or code 5 target from a playing seat costs its full worth,
         * unless one of its stored turns has no attacker afterwards.
         */
        public int[] attacking(Turn t,Thing th,State state){
            int[] v = {0,0,0,0};
            Thing att = board[t.fin[0]][t.fin[1]].thing;
            if(att.therebefore.guarded.size()>0&&att.info[1] != 5&&players[att.info[0]].playing)
            {
                if(getWorth(th.info[1])<getWorth(att.info[1]))
                {
                    v[att.info[0]]-=getWorth(att.info[1]);
                    v[th.info[0]]-=getWorth(th.info[1]);
                }
                //even trades
                else if(getWorth(th.info[1])==getWorth(att.info[1]))
                {
                }
             }
            else if(players[att.info[0]].playing)
            {
                    //does the attacked piece have a move that leaves it unattacked?
                    boolean esc=false;
                    // turns come from start's first pass. With no stored turn, esc stays false and
                    // the full worth is charged.
                    for(int i=0;i<att.turns.size();i++)
                    {
                        if(att.turns.get(i).thereAfter.attacked.size()==0)
                        {
                            esc=true;
                            i=att.turns.size();
                        }
                    }
                    // With an escape, the loss is 3 for code 5, 2 for code 4 and otherwise a
                    // quarter of the worth rounded down: 0 for code 0 and 1 for codes 1, 2 and 3.
                    if(esc)
                    {
                        if(att.info[1]==5)
                        {
                            v[att.info[0]]-=3;
                        }
                        else if(att.info[1]==4)
                        {
                            v[att.info[0]]-=2;
                        }
                        else
                        {
                            v[att.info[0]]-=(getWorth(att.info[1])/4);
                        }

                    }
                    else
                        v[att.info[0]]-=getWorth(att.info[1]);

            }
            return v;

        }
        /**
         * Orders Turns by the worth of their piece, cheapest first.
         */
        public class CustomComparator implements Comparator<Turn> {
            @Override
            public int compare(Turn o1, Turn o2) {
                return getWorth(o1.thing.info[1])-getWorth(o2.thing.info[1]);
            }
        }

    }

    /**
     * A piece. info is {owner seat, piece code, slot in the owner's things list}, and pos is its
     * square, rewritten in place by move, with x -1 meaning off the grid. turns and therebefore
     * are refreshed by start and describe the piece as of the latest call.
     */
    public class Thing
    {
        /**
         * Read by code 0's double step and by the code 5 and code 1 firstmove checks; cleared by
         * decide and decided after a real move and restored by undoMove.
         */
        boolean firstmove=false;
        /**
         * Forward step, used by codes 0 and 5.
         */
        int[] dir;
        ArrayList<Turn> turns;
        /**
         * Relations on the piece's square, stored by start and restart. getValue, defending and
         * attacking read it through the piece.
         */
        State therebefore;
        int[] info;
        int[] pos;
        /**
         * A promoted piece is worth one point when captured, and undoMove with pro turns it back
         * to code 0.
         */
        boolean promoted;
        int origplayer;
        int rot;
        /**
         * The arrays are kept, not copied. firstmove comes from f, origplayer is -1 and rotation
         * is 0.
         */
        public Thing(int[] p,int[] i, boolean f, int[] d)
        {
            dir = d;
            turns = new ArrayList<Turn>();
            therebefore = new State();
            info=i;
            pos=p;
            firstmove=f;
            promoted=false;
            origplayer=-1;
            rot=0;
        }

        /**
         * Takes every value from the caller, including original player o and rotation r.
         */
        public Thing(int[] p,int[] i, boolean f, int[] d,int o,boolean pr,int r)
        {
            dir = d;
            turns = new ArrayList<Turn>();
            therebefore = new State();
            info=i;
            pos=p;
            firstmove=f;
            promoted=pr;
            origplayer=o;
            rot = r;
        }
        /**
         * Starts with firstmove true, origplayer -1 and the given rotation.
         */
        public Thing(int[] p,int[] i,int[] d,int r)
        {
            dir = d;
            turns = new ArrayList<Turn>();
            therebefore = new State();
            info=i;
            pos=p;
            firstmove=true;
            promoted=false;
            origplayer=-1;
            rot=r;
        }
        /**
         * Writes into the existing pos array, so every holder of that array sees the new square.
         * Turns are unaffected, since they copy their squares.
         */
        public void move(int x, int y)
        {
            if(pos!=null)
            {
                pos[0] = x;
                pos[1] = y;
            }
        }

    }
}
