package com.welvotor.freeplayerchess.Chess;

import com.welvotor.freeplayerchess.ResourcesManager;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Board {
	protected ArrayList<int[]> prevKilling;
	/**
	 * team is indexed by player, and equal values mean the same side.
	 */
	public int[] team;
	List<int[]> tempmoves = new ArrayList<int[]>();
	List<int[]> move = new ArrayList<int[]>();
	int total = 20;
	List<Turn> Tree = new ArrayList<Turn>();
	public int turn = 0;
	private final int oob = 100;
	/**
	 * This is indexed by the piece code info[1], in the same order as the switch in getMoves(): 0
	 * through 5.
	 */
	private int[] pointValue = { 1, 5, 3, 5, 9, 20 };
	protected int prevPoints = 0;
	protected boolean prevFirstmove = false;
	protected boolean checkmate = false;
	private int difficulty;
	private boolean removedying;
	private boolean conquer;
	private boolean smaller;
	private int sideOffset;
	private int maxl;
	private int maxw;
	private boolean points;
	private int layout;
	private int type;

	/**
	 * info[0] is the owner and must be a valid index into players.
	 */
	public void setPiece(int[] pos, int[] info, int rot) {
		players[info[0]].addThing(pos, info, rot);
	}

	public void setPiece(int[] pos, int[] info, boolean b) {
		players[info[0]].addThing(pos, info, b);
	}

	public void setPiece(int[] pos, int[] info, boolean b, int[] d, int o, boolean pr,
			int rot) {
		players[info[0]].addThing(pos, info, b, d, o, pr, rot);
	}

	public void setDeadPiece(int[] pos, int[] info, boolean b, int[] d, int o, boolean pr) {
		players[info[0]].addDeadThing(pos, info, b, d, o, pr);
	}

	public class square {
		public square(int[] position) {
			pos = position;
		}

		int[] pos;
		Thing thing;

		public void setThing(Thing newThing) {
			thing = newThing;
		}
	}

	Play[] players;

	public square[][] board;

	public Board(int kind, int dif, boolean rem, boolean conq, boolean sm, boolean p,
			int la) {
		difficulty = dif;
		removedying = rem;
		conquer = conq;
		smaller = sm;
		// sideOffset is 1 only for a smaller board with layout 0, and 2 in every other case.
		if (smaller && la == 0) {
			sideOffset = 1;
		} else {
			sideOffset = 2;
		}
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
		// Kind 4 gives a square maxl by maxl board, either 12x12 or 14x14. Kind 2 gives 8x8. Any
		// other kind leaves board and players null and type 0.
		if (kind == 4) {
			type = 4;
			int[] dims = new int[] { maxl, maxl };

			// Array.newInstance returns a grid of null cells, so every cell is filled below before
			// any use.
			board = (square[][]) Array.newInstance(square.class, dims);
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
	 * An empty square or an unknown piece code leaves tempmoves as it was.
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
	 * The first pass refreshes each piece's turns and therebefore for every playing player. A
	 * piece with no moves gets a move onto its own square. The second pass fills Tree only for
	 * current, with evaluated values.
	 */
	public void start(int current) {

		Tree.clear();

		// set all things

		for (int x = 0; x < type; x++) {
			if (players[x].playing) {
				for (int i = 0; i < players[x].things.size(); i++) {
					if (players[x].things.get(i) != null
							&& inBoard(players[x].things.get(i).pos[0],
									players[x].things.get(i).pos[1])) {
						getMove(players[x].things.get(i).pos);
						players[x].things.get(i).turns.clear();

						// move is read right after getMove() for this same position.
						if (move.size() > 0) {

							for (int h = 0; h < move.size(); h++) {
								Turn temp = new Turn(
										(int[]) players[x].things.get(i).pos.clone(),
										move.get(h), null, x);

								// add the attacks
								if (board[move.get(h)[0]][move.get(h)[1]].thing != null) {
									temp.temp = board[move.get(h)[0]][move.get(h)[1]].thing;

								}

								board[players[x].things.get(i).pos[0]][players[x].things
										.get(i).pos[1]].thing.turns.add(temp);
								thereBefore(temp);
								board[players[x].things.get(i).pos[0]][players[x].things
										.get(i).pos[1]].thing.therebefore = temp.thereBefore;
							}

						} else if (players[x].things.get(i).pos[0] != -1) {
							Turn temp = new Turn(
									(int[]) players[x].things.get(i).pos.clone(),
									(int[]) players[x].things.get(i).pos.clone(), null, x);
							thereBefore(temp);
							board[players[x].things.get(i).pos[0]][players[x].things
									.get(i).pos[1]].thing.therebefore = temp.thereBefore;
							thereBefore(temp);

						}
					}
				}
			}

		}
		if (players[current].playing) {
			for (int i = 0; i < players[current].things.size(); i++) {
				if (players[current].things.get(i) != null
						&& inBoard(players[current].things.get(i).pos[0],
								players[current].things.get(i).pos[1])) {
					getMove(players[current].things.get(i).pos);
					for (int x = 0; x < move.size(); x++) {
						Turn temp = new Turn(
								(int[]) players[current].things.get(i).pos.clone(),
								move.get(x), null, current);
						// add the attacks
						if (board[move.get(x)[0]][move.get(x)[1]].thing != null) {
							temp.temp = board[move.get(x)[0]][move.get(x)[1]].thing;

						}

						if (temp.fin[0] == 2 && temp.fin[1] == 5) {
							temp.dad = temp.dad;
						}
						temp.val = evaluate(temp);

						Tree.add(temp);

					}
				}
			}

		}
	}

	public void recalculateThereBefores() {
		// This loop runs up to ResourcesManager's playerNum, not type, so playerNum must not
		// exceed players.length.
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

	public Turn nextTurn() {
		// turn % type picks the player to move, so turn 5 with four players gives player 1.
		start(turn % type);
		for (int i = 0; i < Tree.size(); i++) {
			Tree.get(i).val = getValue(Tree.get(i));
			// A king move (piece 5) that ends on an attacked square loses 10000 unless it is
			// already below -9000. This pushes such moves under the -9000 mark that decide()
			// reacts to.
			if (Tree.get(i).piece == 5 && Tree.get(i).thereAfter.attacked.size() > 0
					&& Tree.get(i).val[Tree.get(i).player] > -9000) {
				Tree.get(i).val[Tree.get(i).player] -= 10000;
			}

		}

		return decide();

	}

	/**
	 * With exactly one candidate, a is 0 and the code takes the else branch, which returns null
	 * without moving.
	 */
	private Turn decide() {
		int place;
		ArrayList<Turn> same;
		int a = Tree.size() - 1;
		if (a == -1) {
			a++;
		}
		Thing moving = board[Tree.get(a).init[0]][Tree.get(a).init[1]].thing;
		same = new ArrayList<Turn>();
		Turn turn;
		if (a > 0) {
			turn = Tree.get(0);
			place = 0;
			same.add(Tree.get(0));
			int owner = moving.info[0];
			for (int i = 1; i <= a; i++) {
				System.out.println("Player " + owner + " " + "startmove "
						+ Tree.get(i).init[0] + "," + Tree.get(i).init[1] + " "
						+ "finishmove " + Tree.get(i).fin[0] + ","
						+ Tree.get(i).fin[1]);
				System.out.println("val total" + Tree.get(i).val[0] + " ,"
						+ Tree.get(i).val[1] + " ," + Tree.get(i).val[2] + " ,"
						+ Tree.get(i).val[3]);
				// A move whose target holds a piece of the mover's own player is left out of the
				// ranking. It can still be chosen by the random picks from the whole Tree below.
				if (Tree.get(i).temp == null
						|| Tree.get(i).player != Tree.get(i).temp.info[0]) {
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

			if (same.size() > 1) {
				same = rateCoverage(same);
			}
			// hard AI
			if (difficulty == 4) {
				place = 0;
				if (same.size() > 1) {
					System.out.println("In same > 1");
					// place = (int)(0.5 + random * size) runs from 0 up to size itself, so the
					// check below pulls size back to the last index. For example, size 3 and
					// random 0.9 give 3.2, then 3, then 2, so the last entry is picked more often.
					double temp = Math.random() * same.size();
					place = (int) (0.5 + temp);
				}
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
				// Difficulty sets how often the pick comes from the best-ranked set: about 90%
				// here, 80% at 2, 70% at 1, 50% at 0, and always at 4. Otherwise any Tree entry
				// may be picked.
				if (Math.random() > .1f) {
					place = 0;
					if (same.size() > 1) {
						double temp = Math.random() * same.size();
						place = (int) (0.5 + temp);
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					if (Tree.size() > 1) {
						double temp = Math.random() * Tree.size();
						place = (int) (0.5 + temp);
					}
					if (place >= Tree.size()) {
						place--;
					}
					turn = Tree.get(place);

				}
				// low hard AI
			} else if (difficulty == 2) {
				if (Math.random() > .2f) {
					place = 0;
					if (same.size() > 1) {
						double temp = Math.random() * same.size();
						place = (int) (0.5 + temp);
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					if (Tree.size() > 1) {
						double temp = Math.random() * Tree.size();
						place = (int) (0.5 + temp);
					}
					if (place >= Tree.size()) {
						place--;
					}
					turn = Tree.get(place);

				}
				// easy ai
			} else if (difficulty == 1) {
				if (Math.random() > .3f) {
					place = 0;
					if (same.size() > 1) {
						double temp = Math.random() * same.size();
						place = (int) (0.5 + temp);
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					if (Tree.size() > 1) {
						double temp = Math.random() * Tree.size();
						place = (int) (0.5 + temp);
					}
					if (place >= Tree.size()) {
						place--;
					}
					turn = Tree.get(place);

				}

				// easy ai
			} else if (difficulty == 0) {
				if (Math.random() > .5) {
					place = 0;
					if (same.size() > 1) {
						double temp = Math.random() * same.size();
						place = (int) (0.5 + temp);
					}
					if (place >= same.size()) {
						place--;
					}
					turn = same.get(place);
				} else {
					place = 0;
					if (Tree.size() > 1) {
						double temp = Math.random() * Tree.size();
						place = (int) (0.5 + temp);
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

				// The random pick can land on a move valued below -9000, such as a king walking
				// into attack. In that case, and when the best move is above 9000, the choice is
				// redrawn from the best-ranked set only.
				place = 0;
				if (same.size() > 1) {
					System.out.println("In same > 1");
					double temp = Math.random() * same.size();
					place = (int) (0.5 + temp);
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
			movePiece(turn.init, turn.fin[0], turn.fin[1], turn);
			// firstmove is cleared only after the piece has reached its new square.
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

			// Checkmate is only checked in two-player games.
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
	 * The score is coverage after the move minus coverage before it. -10000 marks that no
	 * candidate has been scored yet.
	 */
	private ArrayList<Turn> rateCoverage(ArrayList<Turn> candidates) {
		ArrayList<Turn> same2 = new ArrayList<Turn>();
		int worth = -10000;
		for (int i = 0; i < candidates.size(); i++) {
			int score = candidates.get(i).thereAfter.covering
					+ candidates.get(i).notThereAfter.covering
					- candidates.get(i).notThereBefore.covering
					- candidates.get(i).thereBefore.covering;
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
		// When the best coverage gain is under 2, a pawn (piece 0) that ends furthest along its
		// dir wins instead. A dir[0] of -1 wants the smallest row, 1 the largest, and 0 goes by
		// column using dir[1]. 999 marks that no pawn has been seen yet. With no pawn among the
		// candidates, the coverage result stands.
		if (worth < 2) {

			int max = 999;
			for (int i = 0; i < candidates.size(); i++) {
				if (candidates.get(i).piece == 0) {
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
	 * This uses the same team sum as isbetter(), so team must be set and hold at least type
	 * entries.
	 */
	private boolean isequal(Turn before, Turn after, int player) {
		// returns true if both turns are worth the same
		boolean ans = false;
		int sumA = 0;
		int sumB = 0;
		for (int i = 0; i < type; i++) {
			if (team[i] == team[player]) {
				sumA += after.val[player];
				sumB += before.val[player];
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
	 * Unlike start(), this step does not skip null entries in things.
	 */
	public void restart() {
		for (int x = 0; x < type; x++) {
			if (players[x].playing) {
				for (int i = 0; i < players[x].things.size(); i++) {
					if (players[x].things.get(i).pos[0] != -1) {
						Turn temp = new Turn(
								(int[]) players[x].things.get(i).pos.clone(),
								(int[]) players[x].things.get(i).pos.clone(), null, x);
						thereBefore(temp);
						board[players[x].things.get(i).pos[0]][players[x].things.get(i).pos[1]].thing.therebefore = temp.thereBefore;
						thereBefore(temp);

					}
				}

			}

		}

	}

	/**
	 * The score adds val[player] once for each player on the mover's team, the mover included, and
	 * subtracts each opponent's own val. With teams {0,1,0,1} and player 0 the score is 2*val[0] -
	 * val[1] - val[3]. The comparison is strict, so a tie keeps the earlier move.
	 */
	private boolean isbetter(Turn before, Turn after, int player) {
		// returns true if it is better
		boolean ans = false;
		int sumA = 0;
		int sumB = 0;
		for (int i = 0; i < type; i++) {
			if (team[i] == team[player]) {
				sumA += after.val[player];
				sumB += before.val[player];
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
	 * Returns the owner of the piece on the target square, or 0 when it is empty. This is the same
	 * value as a capture of player 0's piece.
	 */
	public int decided(int[] from, int[] to) {
		int parent = 0;
		if (board[to[0]][to[1]].thing != null) {
			parent = board[to[0]][to[1]].thing.info[0];
		}
		// These are read before movePiece() so they hold the mover's state from before this move.
		prevPoints = players[board[from[0]][from[1]].thing.info[0]].points;
		prevFirstmove = board[from[0]][from[1]].thing.firstmove;

		movePiece(from, to[0], to[1], null);
		if (board[to[0]][to[1]].thing.firstmove) {
			board[to[0]][to[1]].thing.firstmove = false;
		}
		if (players.length == 2) {
			checkCheckmate();
		}
		return parent;

	}

}
