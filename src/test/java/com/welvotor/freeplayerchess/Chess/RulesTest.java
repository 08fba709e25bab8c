/*
 * Exercises Board with no scene: pieces are placed with put, which marks them as already moved,
 * then getMove lists targets, checkCheck tests self-check, decided plays a move and nextTurn makes
 * the computer's choice. Squares are {x, y} indices into board, and player 0 moves toward y 0. The
 * two-player board is 8 × 8; the four-player board is larger, so squares such as (9,9) or (12,8)
 * appear only there. Each test builds its own Board.
 */
package com.welvotor.freeplayerchess.Chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the game screen rests on, driven on Board as GameUI drives it: setPiece, getMove,
 * decided, checkCheck, decidedSwitchPiece and nextTurn. Piece codes: 0 pawn, 1 rook, 2 knight,
 * 3 bishop, 4 queen, 5 king.
 */
public class RulesTest
{
	/**
	 * A two-player Board at the given difficulty with the two seats on separate teams.
	 */
	static Board two(int difficulty)
	{
		Board b = new Board(2, difficulty, false, false, false, false, 2);
		b.team = new int[] { 0, 1 };
		return b;
	}

	/**
	 * A four-player Board at difficulty 4 whose king-loss rule comes from remove and conquer, with
	 * the given teams.
	 */
	static Board four(boolean remove, boolean conquer, int[] team)
	{
		Board b = new Board(4, 4, remove, conquer, false, false, 0);
		b.team = team;
		return b;
	}

	/** Puts a piece that has already moved (no first move, so no castling or double step). */
	static void put(Board b, int owner, int type, int x, int y)
	{
		// info is {owner, type, 0}; clearing firstmove afterwards denies pawns their double step
		// and kings and rooks castling.
		b.setPiece(new int[] { x, y }, new int[] { owner, type, 0 }, 0);
		b.board[x][y].thing.firstmove = false;
	}

	static boolean offers(Board b, int x, int y, int tx, int ty)
	{
		// getMove fills b.move with the targets of the piece at (x, y), which offers then scans
		// for (tx, ty).
		b.getMove(new int[] { x, y });
		for (int[] m : b.move)
			if (m[0] == tx && m[1] == ty)
				return true;
		return false;
	}

	static int moves(Board b, int x, int y)
	{
		b.getMove(new int[] { x, y });
		return b.move.size();
	}

	@Test
	public void eachKindMovesByItsRuleAndRaysStopAtThePiecesInTheWay()
	{
		// From (3,3) on an empty 8 × 8 board: a moved pawn 1, a rook 7 + 7 = 14, a knight 8, a
		// bishop 3 + 3 + 3 + 4 = 13, a queen 14 + 13 = 27 and a king 8.
		int[] counts = { 1, 14, 8, 13, 27, 8 };
		for (int type = 0; type < 6; type++)
		{
			Board b = two(4);
			put(b, 0, type, 3, 3);
			assertEquals("kind " + type, counts[type], moves(b, 3, 3));
		}
		Board b = two(4);
		// setPiece alone keeps firstmove set, so this pawn reaches both (3,5) and (3,4).
		b.setPiece(new int[] { 3, 6 }, new int[] { 0, 0, 0 }, 0);
		assertEquals("a pawn's first move may be two squares, towards y 0 for player 0", 2, moves(b, 3, 6));
		assertTrue(offers(b, 3, 6, 3, 4));
		put(b, 1, 2, 4, 5);
		put(b, 0, 2, 2, 5);
		assertTrue("a pawn takes an enemy diagonally ahead", offers(b, 3, 6, 4, 5));
		assertFalse("but not its own piece", offers(b, 3, 6, 2, 5));
		put(b, 1, 1, 3, 5);
		assertFalse("and nothing straight ahead", offers(b, 3, 6, 3, 5));

		// The rook on (0,0) looks down column 0 to the enemy bishop on (0,3) and along row 0 to
		// its own bishop on (3,0).
		put(b, 0, 1, 0, 0);
		put(b, 1, 3, 0, 3);
		put(b, 0, 3, 3, 0);
		assertTrue(offers(b, 0, 0, 0, 3));
		assertFalse("a rook stops at the enemy it takes", offers(b, 0, 0, 0, 4));
		assertFalse("and before its own piece", offers(b, 0, 0, 3, 0));
		assertTrue("a knight jumps", offers(b, 4, 5, 2, 4));
	}

	@Test
	public void castlingNeedsAnUnmovedKingAndRookAndAFreeUnattackedWay()
	{
		Board b = two(4);
		// King and rooks keep their first move; the castling targets are the rooks' own squares,
		// (0,7) and (7,7).
		b.setPiece(new int[] { 3, 7 }, new int[] { 0, 5, 0 }, 0);
		b.setPiece(new int[] { 0, 7 }, new int[] { 0, 1, 0 }, 0);
		b.setPiece(new int[] { 7, 7 }, new int[] { 0, 1, 0 }, 0);
		put(b, 1, 5, 7, 0);
		assertTrue("the short side: the target is the rook's square", offers(b, 3, 7, 0, 7));
		assertTrue("the long side", offers(b, 3, 7, 7, 7));

		// The enemy rook on (2,2) sweeps column 2, which the king crosses toward (0,7); the other
		// side stays open until a knight stands on (5,7).
		put(b, 1, 1, 2, 2);
		assertFalse("a square the king crosses is attacked", offers(b, 3, 7, 0, 7));
		assertTrue(offers(b, 3, 7, 7, 7));
		put(b, 0, 2, 5, 7);
		assertFalse("a piece stands in the way", offers(b, 3, 7, 7, 7));

		Board moved = two(4);
		put(moved, 0, 5, 3, 7);
		moved.setPiece(new int[] { 0, 7 }, new int[] { 0, 1, 0 }, 0);
		assertFalse("the king has moved", offers(moved, 3, 7, 0, 7));
	}

	@Test
	public void checkAndCheckmateInATwoPlayerGame()
	{
		Board b = two(4);
		put(b, 0, 5, 3, 7);
		put(b, 0, 3, 3, 6);
		put(b, 1, 1, 3, 0);
		// checkCheck(from, to) tells whether the move leaves the mover's king attacked: the bishop
		// on (3,6) shields the king on (3,7) from the rook on (3,0).
		assertTrue("moving the pinned bishop leaves the king attacked", b.checkCheck(new int[] { 3, 6 }, new int[] { 4, 5 }));
		assertFalse(b.checkCheck(new int[] { 3, 7 }, new int[] { 4, 7 }));

		Board mate = two(4);
		put(mate, 0, 5, 4, 7);
		put(mate, 1, 5, 0, 0);
		put(mate, 0, 1, 6, 1);
		put(mate, 0, 1, 7, 3);
		// The rook on (6,1) covers row 1, so once the second rook reaches (7,0) the king on (0,0)
		// has no square left and decided sets checkmate.
		mate.decided(new int[] { 7, 3 }, new int[] { 7, 2 });
		assertFalse("a rook move that gives no check", mate.checkmate);
		mate.decided(new int[] { 7, 2 }, new int[] { 7, 0 });
		assertTrue("the second rook closes the last escape row", mate.checkmate);
	}

	@Test
	public void capturesScorePointsAndPromotionChangesThePiece()
	{
		Board b = four(false, false, new int[] { 0, 1, 2, 3 });
		put(b, 0, 0, 6, 6);
		put(b, 1, 2, 7, 5);
		put(b, 2, 4, 8, 5);
		// Player 0's pawn takes player 1's knight: decided is expected to return 1, player 0 gains
		// 3 and the knight joins player 1's deadThings.
		assertEquals(1, b.decided(new int[] { 6, 6 }, new int[] { 7, 5 }));
		assertEquals("a knight is worth 3", 3, b.players[0].points);
		assertEquals(1, b.players[1].deadThings.size());

		// decidedSwitchPiece turns the piece on (7,5) into type 2, which has 8 targets there; when
		// player 2's queen takes it, it scores 1, not 3.
		b.decidedSwitchPiece(2, 7, 5);
		assertEquals("the promoted pawn moves as a knight", 8, moves(b, 7, 5));
		b.decided(new int[] { 8, 5 }, new int[] { 7, 5 });
		assertEquals("a promoted piece is worth 1", 1, b.players[2].points);
	}

	@Test
	public void aCapturedKingPutsItsPlayerOutAndLeaveOrRemoveDecideItsPieces()
	{
		for (boolean remove : new boolean[] { false, true })
		{
			Board b = four(remove, false, new int[] { 0, 1, 2, 3 });
			put(b, 0, 1, 6, 3);
			put(b, 1, 5, 6, 6);
			put(b, 1, 2, 6, 8);
			put(b, 1, 1, 9, 9);
			// The rook takes player 1's king on (6,6), scoring 20 and putting player 1 out, under
			// both rules.
			b.decided(new int[] { 6, 3 }, new int[] { 6, 6 });
			assertFalse(b.players[1].playing);
			assertEquals("the king is worth 20", 20, b.players[0].points);
			if (remove)
			{
				// remove clears all of player 1's pieces: king, knight and rook count as dead (3)
				// and numthings drops to 0.
				assertNull("remove: its pieces leave the board", b.board[6][8].thing);
				assertEquals(3, b.players[1].deadThings.size());
				assertEquals(0, b.players[1].numthings);
			}
			else
				assertNotNull("leave: its pieces stay", b.board[6][8].thing);
			// Taking a leftover piece of an out player adds nothing, so the score stays 20.
			b.decided(new int[] { 6, 6 }, new int[] { 6, 8 });
			assertEquals("the pieces of a player who is out score nothing", 20, b.players[0].points);
		}
	}

	@Test
	public void teammatesNeitherTakeNorCheckEachOther()
	{
		// Teams {0,0,1,1} pair player 0 with 1 and player 2 with 3.
		Board b = four(false, false, new int[] { 0, 0, 1, 1 });
		put(b, 0, 1, 6, 6);
		put(b, 1, 2, 6, 8);
		put(b, 2, 2, 8, 6);
		put(b, 0, 5, 5, 8);
		put(b, 1, 4, 10, 8);
		assertFalse(offers(b, 6, 6, 6, 8));
		assertTrue(offers(b, 6, 6, 8, 6));
		// Moving player 1's knight off row 8 opens the line from player 1's queen on (10,8) to
		// player 0's king on (5,8), which checkCheck must not count.
		assertFalse("an ally's queen on the line is no check", b.checkCheck(new int[] { 6, 8 }, new int[] { 4, 9 }));
	}

	@Test
	public void theComputerPlaysAMoveAtEachDifficultyTheBestAtExpertAndItsOnlyMove()
	{
		for (int difficulty = 0; difficulty < 5; difficulty++)
		{
			// Player 0's rook on (0,6) has a clear column to player 1's king on (0,2), so every
			// level plays a move and the expert takes the king.
			Board b = two(difficulty);
			put(b, 0, 5, 3, 7);
			put(b, 0, 1, 0, 6);
			put(b, 0, 0, 6, 6);
			put(b, 1, 5, 0, 2);
			put(b, 1, 2, 7, 0);
			b.turn = 0;
			Board.Turn t = b.nextTurn();
			// A player-0 piece on t.fin and an empty t.init show the returned turn was played.
			assertEquals("difficulty " + difficulty + ": the chosen move is played", 0, b.board[t.fin[0]][t.fin[1]].thing.info[0]);
			assertNull(b.board[t.init[0]][t.init[1]].thing);
			if (difficulty == 4)
				assertFalse("the expert always takes the king", b.players[1].playing);

			assertNotNull("a single legal move is played", walledIn(difficulty, false).nextTurn());
		}
		// With (1,7) filled as well there is nothing to play, so nextTurn returns null.
		assertNull("no move at all: the computer passes", walledIn(4, true).nextTurn());
	}

	@Test
	public void theComputerWeighsItsAllysLosses()
	{
		Board b = four(false, false, new int[] { 0, 0, 1, 1 });
		put(b, 1, 4, 6, 6);
		put(b, 2, 3, 9, 9);
		put(b, 0, 1, 7, 7);
		put(b, 0, 2, 4, 4);
		put(b, 0, 5, 3, 5);
		put(b, 1, 5, 10, 4);
		put(b, 2, 5, 12, 8);
		put(b, 3, 5, 5, 12);
		b.turn = 0;
		b.nextTurn();
		// The rook on (7,7) stands on the diagonal between player 1's queen on (6,6) and player
		// 2's bishop on (9,9); players 0 and 1 are allies, so the computer keeps it there.
		assertNotNull("the rook stays between the ally's queen and the bishop", b.board[7][7].thing);
	}

	/** Player 0's king in a corner behind two files of blocked pawns: one move, or none. */
	static Board walledIn(int difficulty, boolean closed)
	{
		// Player 0's pawns fill x 0 and 1 from y 0; those on y 0 can't advance and the rest are
		// blocked by the pawn ahead, so the king on (0,7) has only (1,7), which closed also fills.
		Board b = two(difficulty);
		put(b, 0, 5, 0, 7);
		for (int y = 0; y < (closed ? 8 : 7); y++)
		{
			put(b, 0, 0, 1, y);
			if (y < 7)
				put(b, 0, 0, 0, y);
		}
		put(b, 1, 5, 7, 0);
		return b;
	}

	@Test
	public void aGuardOfTheAttackersWorthChangesNoExchange()
	{
		Board b = two(4);
		put(b, 0, 1, 3, 3);
		put(b, 1, 1, 3, 0);
		put(b, 1, 1, 0, 3);
		put(b, 0, 4, 3, 6);
		put(b, 0, 1, 7, 7);
		// A Turn from (3,3) to itself lets thereBefore fill at.thereBefore, which is assigned to
		// the rook's therebefore before defending reads it.
		Board.Turn at = b.new Turn(new int[] { 3, 3 }, new int[] { 3, 3 }, null, 0);
		b.thereBefore(at);
		b.board[3][3].thing.therebefore = at.thereBefore;
		Board.Turn guard = b.new Turn(new int[] { 7, 7 }, new int[] { 7, 3 }, null, 0);
		// The rook on (3,3) is attacked by two enemy rooks and guarded by the queen on (3,6); the
		// rook from (7,7) arriving as a guard on (7,3) must leave defending's first value at 0.
		assertEquals(0, guard.defending(guard, b.board[3][3].thing, null, true)[0]);
	}

	@Test
	public void theComputerScoresMirroredDiagonalMovesAlike()
	{
		int[][] sizes = new int[2][];
		for (int k = 0; k < 2; k++)
		{
			// k = 1 mirrors k = 0 through the centre, (x, y) to (7 − x, 7 − y): the bishop's move
			// (2,2) to (4,4) becomes (5,5) to (3,3), and the two knights swap corners.
			int a = k == 0 ? 2 : 5, d = k == 0 ? 0 : 7, to = k == 0 ? 4 : 3;
			Board b = two(4);
			put(b, 0, 3, a, a);
			put(b, 0, 2, d, d);
			put(b, 1, 2, 7 - d, 7 - d);
			Board.Turn t = b.new Turn(new int[] { a, a }, new int[] { to, to }, null, 0);
			b.evaluate(t);
			sizes[k] = new int[] { t.notThereBefore.size, t.notThereAfter.size };
		}
		// evaluate fills notThereBefore and notThereAfter, and the mirrored moves must give lists
		// of equal size.
		assertEquals(sizes[0][0], sizes[1][0]);
		assertEquals(sizes[0][1], sizes[1][1]);
	}
}
