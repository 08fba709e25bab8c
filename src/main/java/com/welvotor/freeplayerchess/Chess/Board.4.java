package com.welvotor.freeplayerchess.Chess;

import java.util.ArrayList;

/**
 * Board state for up to four seats. players and team are both indexed by the owner number a piece
 * keeps in info[0], and info[1] holds its piece code.
 */
public class Board {

    public int turn = 0;
    public square[][] board;
    public int[] team;
    Play[] players;


	// Collects the pieces that attack or guard the destination square of the turn,
	// counts the squares the moved piece covers, and stores the follow-up turns.
	public void thereAfter( Turn t ){

		// Only the destination t.fin is examined. t.thereAfter must already exist, because
		// covering is incremented on it directly.
		int[] aft = t.fin;
		// Every ray and jump ends on a different square, so each piece lands in at most one of
		// these lists and appears there at most once.
		ArrayList<Thing> protecte = new ArrayList<Thing>();
		ArrayList<Thing> attacks = new ArrayList<Thing>();
		int plnum;

		// At the top level the side comes from the board's turn counter. Deeper turns carry their
		// own player, so each level of a reply chain keeps whoever moved at that level.
		if( t.level == 0 ){
			plnum = turn;
		}else{
			plnum = t.player;
		}
		// Each ray walks outward from the destination until it leaves the board or meets the first
		// piece. That piece is classified and nothing behind it is seen, so a blocked line never
		// counts. covering counts only empty squares on lines the moved piece slides along: codes
		// 1 and 4 on these four straight rays.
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
					// A piece guards when it belongs to the side that moved, or to a seat still
					// playing on the same team. Any other piece is an attacker only if its owner
					// is playing, so pieces of seats out of the game are ignored either way.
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
				// push x off the board to end the scan
				x = 100;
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
				// Here x is decremented after being set to 100, giving 99. The scan stops only
				// while 99 lies outside the board.
				x = 100;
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
				// On the vertical rays the loop advances y, but setting x to 100 still ends it by
				// taking x off the board.
				x = 100;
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
				x = 100;
			}
			y--;
		}

		// On the diagonal rays codes 3 and 4 slide. covering grows only when the moved piece has
		// one of those codes.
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
					if( board[x][y].thing.info[0] == plnum || (players[board[x][y].thing.info[0]].playing && team[board[x][y].thing.info[0]] == team[plnum]) ){
						protecte.add( board[x][y].thing );
					}else if( players[board[x][y].thing.info[0]].playing ){
						attacks.add( board[x][y].thing );
					}
				}
				x = 100;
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
				x = 100;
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
                x = 100;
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
                x = 100;
            }
            x--;
            y--;
        }

        // The eight jump squares are checked one at a time with no ray, so pieces in between never
        // block them. Only code 2 counts here, and covering grows only when the moved piece is
        // code 2.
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

		ArrayList<Turn> guardedTurns = new ArrayList<Turn>();
		ArrayList<Turn> attackTurns = new ArrayList<Turn>();

		int player = t.player;
		Turn temp;
		// Four seats are assumed: offsets 1 to 3 modulo 4 name every other seat. For player 3 they
		// give 0, 1 and 2. An attacker owned by t.player itself matches none of them and gets no
		// turn.
		for( int i = 0; i < attacks.size(); i++ ){

			if( attacks.get(i).info[0] == ( player+1 )%4 ){
				// Each reply moves the attacker from its square onto t.fin, one level deeper, with
				// t as the parent turn.
				temp = new Turn( attacks.get(i).pos, t.fin, t, t.level+1, (player+1)%4 );
				attackTurns.add( temp );
			}else if( attacks.get(i).info[0] == ( player+2 )%4 ){
				temp = new Turn( attacks.get(i).pos, t.fin, t, t.level+1, (player+2)%4 );
				attackTurns.add( temp );
			}else if( attacks.get(i).info[0] == ( player+3 )%4 ){
				temp = new Turn( attacks.get(i).pos, t.fin, t, t.level+1, (player+3)%4 );
				attackTurns.add( temp );
			}

		}
		for( int i = 0; i < protecte.size(); i++ ){

			// Guard turns are all tagged with t.player, including guards owned by a teammate.
			temp = new Turn( protecte.get(i).pos, t.fin, t, t.level+1, t.player );
			guardedTurns.add( temp );

		}

		// Both lists are stored before the call below, so it receives t.thereAfter with attacked
		// and guarded already filled.
		t.thereAfter.attacked = attackTurns;
		t.thereAfter.guarded = guardedTurns;
		getNextMove( t.fin, t.thereAfter );

	}

}
