package com.welvotor.freeplayerchess.Chess;

import android.content.Context;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.welvotor.freeplayerchess.BaseScene;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.ScrollDetector;

public class GameUI extends BaseScene implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, PinchZoomDetector.IPinchZoomDetectorListener, OnTurnBasedMatchUpdateReceivedListener{

	private String loadData;
	private int loadVersion;

	private Board board;
	private int loadboardturn;
	protected int turn;
	private boolean smallBoard;
	private Move[] lastmoves;

	/**
	 * Builds the save string: every field ends with a comma, and the loaders read fields in
	 * exactly this order, so changing, adding or removing a field here needs the same change in
	 * each loader that reads this version. With two players it might start
	 * "2,2,0,0,3,5,0,1,0,1,0,0,1,", followed by the per-player data when fillData is true.
	 */
	private String save(boolean fillData)
	{
		String s = "";

		s += resourcesManager.difficulty+",";

		s += resourcesManager.playerNum+",";

		s += turn+",";

		s += board.turn+",";

		for(int i = 0; i < resourcesManager.playerNum; i++)
			s += resourcesManager.flags[i]+",";

		for(int i = 0; i < resourcesManager.playerNum; i++)
			s += resourcesManager.team[i]+",";

		s += resourcesManager.layout+",";

		// Booleans are stored as "1" or "0" because the loaders test Integer.parseInt(...) != 0.
		s += resourcesManager.winsByPoints ? "1," : "0,";

		s += smallBoard ? "1," : "0,";

		s += resourcesManager.conquer ? "1," : "0,";
		
		s += resourcesManager.removedead ? "1," : "0,";


		if(fillData)
		{

			for(int i = 0; i < resourcesManager.playerNum; i++)
			{
				int count = 0;
				// Null slots are skipped here and also when the piece records are written, so
				// count always equals the number of piece records that follow for this player.
				for(int x = 0; x < board.players[i].things.size(); x++)
				{
					if(board.players[i].things.get(x) != null)
						count++;
				}
				for(int x = 0; x < board.players[i].deadThings.size(); x++)
				{
					if(board.players[i].deadThings.get(x) != null)
						count++;
				}

				s += count+",";

				s += board.players[i].points+",";

				s += !board.players[i].playing ? "0," : "1,";



				// A lone -1 means this player has no last move. Otherwise the record length
				// varies: castle is four numbers or a single -1, and eatNum's size comes before
				// its entries.
				if(lastmoves[i] != null)
				{
					s += lastmoves[i].getPrev().pos[0]+","+lastmoves[i].getPrev().pos[1]+",";
					s += lastmoves[i].getAfter().pos[0]+","+lastmoves[i].getAfter().pos[1]+",";
					if(lastmoves[i].getCastle() != null)
					{
						s += lastmoves[i].getCastle()[0]+","+lastmoves[i].getCastle()[1]+","+lastmoves[i].getCastle()[2]+","+lastmoves[i].getCastle()[3]+",";
					}
					else
						s += "-1,";

					s += lastmoves[i].isPromote() ? "1,": "0,";

					s += lastmoves[i].getPrevPoints()+",";

					s += lastmoves[i].isFirstmove() ? "1," : "0,";

					s += lastmoves[i].getEatNum().size()+",";

					for(int x = 0; x < lastmoves[i].getEatNum().size(); x++)
					{
						s += lastmoves[i].getEatNum().get(x)[0]+","+lastmoves[i].getEatNum().get(x)[1]+","+lastmoves[i].getEatNum().get(x)[2]+","+lastmoves[i].getEatNum().get(x)[3]+",";
					}
				}
				else
				{
					s += "-1,";
				}


				for(int x = 0; x < board.players[i].things.size(); x++)
				{
					if(board.players[i].things.get(x) != null)
					{
						s += board.players[i].things.get(x).info[1]+",";
						s += !board.players[i].things.get(x).promoted ? "0," : "1,";
						s += board.players[i].things.get(x).origplayer+",";
						s += board.players[i].things.get(x).dir[0]+",";
						s += board.players[i].things.get(x).dir[1]+",";
						// This is written inverted: "0" means firstmove is true. Keep this in step
						// with whatever reads it back.
						s += board.players[i].things.get(x).firstmove ? "0," : "1,";
						// This is the dead flag. It is 0 for live pieces and 1 for entries from
						// deadThings below, which are otherwise written the same way.
						s += "0,";

						s += board.players[i].things.get(x).pos[0]+","+board.players[i].things.get(x).pos[1]+",";
						s += board.players[i].things.get(x).rot+",";
					}
				}
				for(int x = 0; x < board.players[i].deadThings.size(); x++)
				{
					if(board.players[i].deadThings.get(x) != null)
					{
						s += board.players[i].deadThings.get(x).info[1]+",";
						s += !board.players[i].deadThings.get(x).promoted ? "0," : "1,";
						s += board.players[i].deadThings.get(x).origplayer+",";
						s += board.players[i].deadThings.get(x).dir[0]+",";
						s += board.players[i].deadThings.get(x).dir[1]+",";
						s += board.players[i].deadThings.get(x).firstmove ? "0," : "1,";
						s += "1,";

						s += board.players[i].deadThings.get(x).pos[0]+","+board.players[i].deadThings.get(x).pos[1]+",";
						s += board.players[i].deadThings.get(x).rot+",";
					}
				}

			}

		}


		// difficulty,playerNum,turn,boardturn,flag[x],team[x],layout,winsbypoint?,smallBoard?,conquer?,removedead?

		// per player: pieceCount,points,playing?,lastmove(prev[x,y],after[x,y],castle[4] or -1,promote?,prevPoints,firstmove?,eatCount,eat[4]...) or -1,
		// then per piece: info[1],promoted?,origplayer,dir[x,y],!firstmove?,dead?,posX,posY,rot

		return s;
	}

	/**
	 * Picks the newest save format present. Version 111 wins whatever order fileList returns. If
	 * neither named file exists, 100 stands for the oldest file, "saved_game_v1.dat".
	 */
	private void checkLoadVersion()
	{
		loadVersion = 0;
		Context context = activity.getApplicationContext();

		String s[] = context.fileList();

		for(int i = 0;i < s.length;i++)
		{
			if("saved_game_v111.dat".compareTo(s[i]) == 0)
				loadVersion = 111;
			else if("saved_game_v107.dat".compareTo(s[i]) ==0 && loadVersion != 111)
				loadVersion = 107;
		}
		if(loadVersion == 0)
			loadVersion = 100;
	}

	private void loadOffline()
	{
		Context context = activity.getApplicationContext();

		String filename = "saved_game_v";
		FileInputStream fis = null;
		InputStreamReader isr = null;

		// Only one read call is made, so anything past 4444 chars is lost. Unfilled chars stay
		// '\0' and end up in the String, after the last comma.
		char[] buffer = new char[4444];

		try
		{
			switch(loadVersion)
			{
			case 107:
				filename += "107.dat";
				fis = context.getApplicationContext().openFileInput(filename);
				isr = new InputStreamReader(fis);
				isr.read(buffer);
				loadV107(new String(buffer));
				break;
			case 111:
				filename += "111.dat";
				fis = context.getApplicationContext().openFileInput(filename);
				isr = new InputStreamReader(fis);
				isr.read(buffer);
				loadV111(new String(buffer));
				break;
			// The v1 file is opened and read here only to check that it can be opened. Its streams
			// are closed before load(), which opens the same file again.
			default:
				filename += "1.dat";
				fis = context.getApplicationContext().openFileInput(filename);
				isr = new InputStreamReader(fis);
				isr.read(buffer);
				// the old format is read again by load() itself
				try {
					isr.close();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				load();
				break;
			}

		}
		catch(Exception s)
		{

		}
		finally
		{
			try {
				if(isr != null)
					isr.close();
				if(fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Version 107 has no removedead field, so resourcesManager.removedead is left as it was.
	 */
	private void loadV107(String file)
	{
		String data = file;

		int commaLocation;
		String data1;

		try
		{
			// Each field is taken up to the next comma and the rest is kept. For "3,2,..." indexOf
			// gives 1, so data1 is "3" and data continues from index 2.
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			resourcesManager.difficulty = Integer.parseInt(data1);
			data = data.substring(commaLocation+1);
		}
		catch(Exception s)
		{
			System.out.println("Corrupted file!!");
		}

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.playerNum = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		turn = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		loadboardturn = Integer.parseInt(data1);

		int[] flag = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			flag[i] = Integer.parseInt(data1);
		}
		resourcesManager.flags = flag;

		int[] team = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			team[i] = Integer.parseInt(data1);
		}
		resourcesManager.team = team;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.layout = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.winsByPoints = Integer.parseInt(data1) != 0 ? true : false;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		smallBoard = Integer.parseInt(data1) != 0 ? true : false;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.conquer = Integer.parseInt(data1) != 0 ? true : false;
		
		// loadData keeps the unparsed remainder, which starts with the per-player data when save
		// ran with fillData.
		loadData = data;

	}

	private boolean loadV111(String file)
	{
		String data = file;

		int commaLocation;
		String data1;

		try
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			resourcesManager.difficulty = Integer.parseInt(data1);
			data = data.substring(commaLocation+1);
		}
		catch(Exception s)
		{
			System.out.println("Corrupted file!!");
		}

		try
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.playerNum = Integer.parseInt(data1);

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			turn = Integer.parseInt(data1);

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			loadboardturn = Integer.parseInt(data1);

			int[] flag = new int[resourcesManager.playerNum];
			for(int i =0; i < resourcesManager.playerNum; i++)
			{
				commaLocation = data.indexOf(",");
				data1 = data.substring(0,commaLocation);
				data = data.substring(commaLocation+1);
				flag[i] = Integer.parseInt(data1);
			}
			resourcesManager.flags = flag;

			int[] team = new int[resourcesManager.playerNum];
			for(int i =0; i < resourcesManager.playerNum; i++)
			{
				commaLocation = data.indexOf(",");
				data1 = data.substring(0,commaLocation);
				data = data.substring(commaLocation+1);
				team[i] = Integer.parseInt(data1);
			}
			resourcesManager.team = team;
			
			// teamPlay is not stored in the file. It is false with fewer than four players or when
			// the fourth player's team is 3, and true otherwise.
			if(team.length > 3)
			{
				if(team[3] == 3)
					resourcesManager.teamPlay = false;
				else
					resourcesManager.teamPlay = true;
			}
			else
				resourcesManager.teamPlay = false;
			

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.layout = Integer.parseInt(data1);

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.winsByPoints = Integer.parseInt(data1) != 0 ? true : false;

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			smallBoard = Integer.parseInt(data1) != 0? true : false;

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.conquer = Integer.parseInt(data1) != 0 ? true : false;

			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			resourcesManager.removedead = Integer.parseInt(data1) != 0 ? true : false;
			
			loadData = data;
		}
		catch(Exception s)
		{
			return false;
		}

		return true;


	}

	private void load()
	{

		String data = null;

		Context context = activity.getApplicationContext();

		String filename = "saved_game_v1.dat";
		FileInputStream fis = null;
		InputStreamReader isr = null;

		// A single read of at most 1255 chars, the same limit as in loadOffline, applies to the
		// oldest format.
		char[] buffer = new char[1255];

		int commaLocation;
		String data1;

		try{
			fis = context.getApplicationContext().openFileInput(filename);
			isr = new InputStreamReader(fis);
			isr.read(buffer);
			data = new String(buffer);
		}
		catch(Exception s)
		{

		}
		finally
		{
		// parsing errors are passed on to the caller
		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		resourcesManager.difficulty = Integer.parseInt(data1);
		data = data.substring(commaLocation+1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.playerNum = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		turn = Integer.parseInt(data1);

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		loadboardturn = Integer.parseInt(data1);

		int[] flag = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			flag[i] = Integer.parseInt(data1);
		}
		resourcesManager.flags = flag;

		int[] team = new int[resourcesManager.playerNum];
		for(int i =0; i < resourcesManager.playerNum; i++)
		{
			commaLocation = data.indexOf(",");
			data1 = data.substring(0,commaLocation);
			data = data.substring(commaLocation+1);
			team[i] = Integer.parseInt(data1);
		}
		resourcesManager.team = team;

		commaLocation = data.indexOf(",");
		data1 = data.substring(0,commaLocation);
		data = data.substring(commaLocation+1);
		resourcesManager.layout = Integer.parseInt(data1);


		// The v1 format has no conquer, winsByPoints or smallBoard fields, so they reset to false.
		// removedead is not touched.
		resourcesManager.conquer = false;
		resourcesManager.winsByPoints = false;
		smallBoard = false;

		loadData = data;

			try {
				isr.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
}
