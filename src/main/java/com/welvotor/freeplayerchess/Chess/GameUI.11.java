package com.welvotor.freeplayerchess.Chess;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.util.color.Color;

// Routines that restore a saved game: a player's pieces and last moves,
// read back from a comma-separated string.
public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, OnTurnBasedMatchUpdateReceivedListener, PinchZoomDetector.IPinchZoomDetectorListener {
	static Tile[][] tiles;  
	Piece p;
	private Player[] players;
	private Move[] lastmoves;
	private int myPlayer; 
	private Board board;
	private Color[] playerColors;
	private String loadData;
	
	private void loadPieces107 (int player) {
	    int dirx = 0;
	    int diry = 0;
	    int posx = 0;
	    int posy = 0;
	    int origPlayer = 0;
	    int px = 0;
	    int py = 0;
	    int type = 0;
	    String temps;
	    int numThings;
	    boolean firstmove = false;
	    Move lmove; 
	    Sprite temps1;
	    Piece tp;
        boolean dead = false;
        boolean promoted = false;
        try {
        Color c = playerColors[player];
        
        int loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        
        numThings = Integer.parseInt(temps);
        
        loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        board.players[player].points = Integer.parseInt(temps);
        
        loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        board.players[player].playing = Integer.parseInt(temps) == 0 ? false : true;
        
        loc = loadData.indexOf(",");
        temps = loadData.substring(0, loc);
        loadData = loadData.substring(loc+1);
        
        int nummoves = Integer.parseInt(temps);
        
        if (lastmoves[player] != null) lastmoves[player] = null;
        lmove = new Move(null, null, false, board.players[player].points);
        
        // coordinates alternate between the tile moved from and the tile moved to
        for (int i = 0; i < nummoves; i++){
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        px = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        py = Integer.parseInt(temps);
	        
	        if (i%2 == 0) lmove.setPrev(tiles[px][py]);
	        else lmove.setAfter(tiles[px][py]);
	        lastmoves[player] = lmove;
        }
        
        for(int i = 0; i < numThings; i++)
        {
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        type = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        promoted = Integer.parseInt(temps) == 0 ? false : true;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        origPlayer = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        dirx = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        diry = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        firstmove = Integer.parseInt(temps) == 0 ? true : false;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        dead = Integer.parseInt(temps) == 0 ? false : true;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        posx = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        posy = Integer.parseInt(temps);
        
        	switch(type)
        	{
	        	
	        	case 0:
					tp = new Pond(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mPond2 : resourcesManager.mPond, vbom));
	        		break;
	        	case 1:
	        		tp = new Rook(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mRook2 : resourcesManager.mRook, vbom));
	        		break;
	        	case 2:
	        		tp = new Horse(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom));
	        		break;              		
	        	case 3:
	        		tp = new Fou(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mFou2 : resourcesManager.mFou, vbom));
	        		break;
	        	case 4:
	        		tp = new Queen(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mQueen2 : resourcesManager.mQueen, vbom));
	        		break;
	        	case 5:
	        		tp = new King(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mKing2 : resourcesManager.mKing, vbom));
	        		break;
        		default:
					tp = new Horse(temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom));
	        		break;
        	}
        	temps1.setColor(c);
        	this.attachChild(temps1);
            if (!dead) {
	            int[] tempp = players[player].addPiece(tp, player, new int[]{posx, posy});
	            tiles[tempp[0]][tempp[1]].setPiece(players[player].getPieces().get(tempp[2]));
	            board.setPiece(new int[]{posx, posy}, new int[]{player, type, 0}, 
	            		firstmove, new int[]{dirx, diry}, origPlayer, promoted, 0);
            }
            else {// dead pieces go to the next free slot among their original player's tiles
        		players[player].addPiece(tp, player, new int[]{posx, posy});
                board.setDeadPiece(new int[]{-1, 0}, new int[]{player, type, board.players[player].numthings-1}, 
                		firstmove, new int[]{dirx, diry}, origPlayer, promoted);
        	    
        	    if (origPlayer == -1) origPlayer = player;
        	    
	            players[origPlayer].tiles[players[origPlayer].numDead].setPiece(tp);
	            players[origPlayer].numDead++;
	            
            }
            
        }
        
    	
        }
        catch (Exception e) {
        	// malformed save data: stop loading the remaining entries
        }
	    return;
	}

	
	private boolean loadPieces111 (int player) {
		boolean success = false;
	    
		int dirx = 0;
	    int diry = 0;
	    int posx = 0;
	    int posy = 0;
	    int origPlayer = 0;
	    int px = 0;
	    int py = 0;
	    int type = 0;
	    String temps;
	    int numThings;
	    int nummoves = 0;
	    boolean firstmove = false;
	    Sprite temps1;
	    Piece tp;
        boolean dead = false;
        boolean promoted = false;
        
        try {
	        Color c = playerColors[player];
	        int loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        numThings = Integer.parseInt(temps);
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        board.players[player].points = Integer.parseInt(temps);

	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        board.players[player].playing = Integer.parseInt(temps) == 0 ? false : true;
	        
	        loc = loadData.indexOf(",");
	        temps = loadData.substring(0, loc);
	        loadData = loadData.substring(loc+1);
	        
	        nummoves = Integer.parseInt(temps);

	        if (lastmoves[player] != null) lastmoves[player] = null;
	        
	        // -1 means no last move was saved; otherwise the value is the first coordinate
	        if (nummoves != -1){
		        px = nummoves;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        py = Integer.parseInt(temps);
		        
		        Tile prev = tiles[px][py];
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        px = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        py = Integer.parseInt(temps);

		        Tile after = tiles[px][py];
		        
		        Move lmove = new Move(prev, after, true, 1);
		        
		        //CASTLING
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        px = Integer.parseInt(temps);
		        
		        if (px == -1) lmove.setCastle(null);
		        else {
		        	int[] castle = new int[4];
		        	
		        	castle[0] = px;
		        	
			        loc = loadData.indexOf(",");
			        temps = loadData.substring(0, loc);
			        loadData = loadData.substring(loc+1);
			        
			        px = Integer.parseInt(temps);
			        
			        castle[1] = px;
			        
			        loc = loadData.indexOf(",");
			        temps = loadData.substring(0, loc);
			        loadData = loadData.substring(loc+1);
			        
			        px = Integer.parseInt(temps);
			        
			        castle[2] = px;
			        

			        loc = loadData.indexOf(",");
			        temps = loadData.substring(0, loc);
			        loadData = loadData.substring(loc+1);
			        
			        px = Integer.parseInt(temps);
			        
			        castle[3] = px;

			        
			        lmove.setCastle(castle);
		        }
			        
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        py = Integer.parseInt(temps);
		        if (py == 1) lmove.setPromote(true);
		        else lmove.setPromote(false);
		        
		        
			    loc = loadData.indexOf(",");
			    temps = loadData.substring(0, loc);
			    loadData = loadData.substring(loc+1);
			    
			    py = Integer.parseInt(temps);
			    lmove.setPrevPoints(py);
		        
			    loc = loadData.indexOf(",");
			    temps = loadData.substring(0, loc);
			    loadData = loadData.substring(loc+1);
			    
			    py = Integer.parseInt(temps);
			    
			    if (py == 1) lmove.setFirstmove(true);
			    else lmove.setFirstmove(false);
			    
			    
			    loc = loadData.indexOf(",");
			    temps = loadData.substring(0, loc);
			    loadData = loadData.substring(loc+1);
			    
			    py = Integer.parseInt(temps);
			   
			    if (py > 0) {
			    	
				    for (int j = 0; j < py; j++) {
					    
				    	int[] eat = new int[4];
				    	
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[0] = Integer.parseInt(temps);
					    
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[1] = Integer.parseInt(temps);
					    
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[2] = Integer.parseInt(temps);
					    
					    loc = loadData.indexOf(",");
					    temps = loadData.substring(0, loc);
					    loadData = loadData.substring(loc+1);
					    
					    eat[3] = Integer.parseInt(temps);
					    
					    lmove.getEatNum().add(eat);
					    
				    }
			    	
			    }
		        lastmoves[player] = lmove;
		    
	        }
	        
	        board.players[player].num = 0;
	        
	        for(int i = 0; i < numThings; i++)
	        {
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        type = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        promoted = Integer.parseInt(temps) == 0 ? false : true;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        origPlayer = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        dirx = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        diry = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        firstmove = Integer.parseInt(temps) == 0 ? true : false;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        dead = Integer.parseInt(temps) == 0 ? false : true;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        posx = Integer.parseInt(temps);
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        posy = Integer.parseInt(temps);
		  
		        int rot = 0;
		        
		        loc = loadData.indexOf(",");
		        temps = loadData.substring(0, loc);
		        loadData = loadData.substring(loc+1);
		        
		        rot = Integer.parseInt(temps);        
		        
		        
		        	switch(type)
		        	{
			        	
			        	case 0:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mPond2 : resourcesManager.mPond, vbom);
			        		tp = new Pond(temps1);
			        		break;
			        	case 1:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mRook2 : resourcesManager.mRook, vbom);
			        		tp = new Rook(temps1);
			        		break;
			        	case 2:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom);
			        		tp = new Horse(temps1);
			        		break;              		
			        	case 3:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mFou2 : resourcesManager.mFou, vbom);
			        		tp = new Fou(temps1);
			        		break;
			        	case 4:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mQueen2 : resourcesManager.mQueen, vbom);
			        		tp = new Queen(temps1);
			        		break;
			        	case 5:
			        		temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mKing2 : resourcesManager.mKing, vbom);
			        		tp = new King(temps1);
			        		break;
		        		default:
		        			temps1 = new Sprite(posx, posy, resourcesManager.retro ? resourcesManager.mHorse2 : resourcesManager.mHorse, vbom);
			        		tp = new Horse(temps1);
			        		break;
		        	}
		        	temps1.setColor(c);
		        	this.attachChild(temps1);
		            if (!dead) {
			            int[] tempp = players[player].addPiece(tp, player, new int[]{posx, posy}, myPlayer);
			            tiles[tempp[0]][tempp[1]].setPiece(players[player].getPieces().get(tempp[2]));
			            board.setPiece(new int[]{posx, posy}, new int[]{player, type, 0}, 
			            		firstmove, new int[]{dirx, diry}, origPlayer, promoted, rot);
		            }
		            else {// dead pieces go to the next free slot among their original player's tiles
		        		players[player].addPiece(tp, player, new int[]{posx, posy}, myPlayer);
		                board.setDeadPiece(new int[]{posx, posy}, new int[]{player, type, board.players[player].numthings-1}, 
		                		firstmove, new int[]{dirx, diry} , origPlayer, promoted);
		        	    
		        	    if (origPlayer == -1) origPlayer = player;
		        	    
			            players[origPlayer].tiles[players[origPlayer].numDead].setPiece(tp);
			            players[origPlayer].numDead++;
			            
		            }
		            
	        }
	        success = true;
        }
	    catch (Exception e) {
	    	// malformed save data: report failure through the return value
         }
	    
    	
	    return success;
	}
}
