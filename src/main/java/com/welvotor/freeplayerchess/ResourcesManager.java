package com.welvotor.freeplayerchess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;
import com.welvotor.freeplayerchess.Chess.OnlineHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * The one shared holder of the engine objects, fonts, textures, settings and the setup of the next
 * game. The instance exists from the first getInstance call (Game sets multiTouch before the engine
 * is made); prepareManager fills that same instance.
 */
public class ResourcesManager
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	private static ResourcesManager INSTANCE = new ResourcesManager();

	public Engine engine;
	public Activity activity;
	public ZoomCamera camera;
	public VertexBufferObjectManager vbom;
	public Game game;

	public OnlineHelper onlineHelper;
	public VunglePub vunglePub;
	public AdColonyInterstitialListener AdColonylistener;

	//---------------------------------------------
	// FONTS AND TEXTURES
	//---------------------------------------------

	// Dark text: the loading scene draws it on white.
	public Font font;
	public Font smallFont;

	public ITextureRegion background;
	public ITextureRegion background2;
	public ITextureRegion info;
	public ITextureRegion exit;
	public ITextureRegion layout00;
	public ITextureRegion layout10;
	public ITextureRegion layout01;
	public ITextureRegion layout11;
	public ITextureRegion layout2;

	public ITextureRegion mTile;
	public ITextureRegion mSelected;
	public ITextureRegion mUndo;
	public ITextureRegion mPond;
	public ITextureRegion mRook;
	public ITextureRegion mHorse;
	public ITextureRegion mFou;
	public ITextureRegion mQueen;
	public ITextureRegion mKing;
	public ITextureRegion mPond2;
	public ITextureRegion mRook2;
	public ITextureRegion mHorse2;
	public ITextureRegion mFou2;
	public ITextureRegion mQueen2;
	public ITextureRegion mKing2;

	//---------------------------------------------
	// SETTINGS (settings_v121.dat)
	//---------------------------------------------

	public float responseTime = 1.0f;
	public boolean retro = false;
	public boolean defaultBackground = true;
	public boolean resetZoom = false;
	// True until the intro box has been shown once; any settings file means it was.
	public boolean showMessage = true;
	// Kept in memory only.
	public boolean showtap = true;
	// Never changed by the game, so these defaults decide: lost kings are announced offline and the
	// turn indicator follows the turn.
	public boolean notify = true;
	public boolean indicate = true;
	public boolean multiTouch = false;

	//---------------------------------------------
	// NEXT GAME
	//---------------------------------------------

	public boolean load = false;
	public boolean repeat = false;
	public boolean online = false;
	public boolean anyMatch = false;
	public int playerNum = 4;
	public int layout = 0;
	public boolean smallerBoard = false;
	public int[] team = {0, 1, 2, 3};
	public boolean teamPlay = false;
	public int[] flags = new int[4];
	public int dying = 0;
	public boolean conquer = false;
	public boolean removedead = false;
	public boolean winsByPoints = false;
	public int difficulty = 0;

	//---------------------------------------------
	// CLASS LOGIC
	//---------------------------------------------

	/**
	 * Fills the singleton and loads every font and texture, so it must run before the first scene
	 * is built. It also makes the online helper and the ad objects, which nothing else creates.
	 */
	public static void prepareManager(Engine engine, Game activity, ZoomCamera camera, VertexBufferObjectManager vbom)
	{
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
		getInstance().loadFonts();
		getInstance().loadGraphics();
		getInstance().onlineHelper = new OnlineHelper();
		getInstance().AdColonylistener = new AdColonyInterstitialListener()
		{
			@Override
			public void onRequestFilled(AdColonyInterstitial ad)
			{
				// Shown as soon as it is ready. An unfilled request does nothing; GameUI turns to
				// Vungle after 62 s while it still waits for a reward.
				ad.show();
			}
		};
		getInstance().setVungle();
	}

	public void setGame(Game game)
	{
		this.game = game;
	}

	private void loadFonts()
	{
		// font makes lines about 40 px tall, as the menu layout expects; smallFont is the body
		// text of the info boxes.
		font = FontFactory.create(engine.getFontManager(), new BitmapTextureAtlas(engine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR), Typeface.DEFAULT, 40, true, Color.BLACK_ARGB_PACKED_INT);
		font.load();
		smallFont = FontFactory.create(engine.getFontManager(), new BitmapTextureAtlas(engine.getTextureManager(), 512, 512, TextureOptions.BILINEAR), Typeface.DEFAULT, 30, true, Color.BLACK_ARGB_PACKED_INT);
		smallFont.load();
	}

	private void loadGraphics()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		background = loadRegion("background", 1024, 1024);
		background2 = loadRegion("background2", 1024, 1024);
		info = loadRegion("info", 128, 128);
		exit = loadRegion("exit", 128, 128);
		layout00 = loadRegion("layout00", 512, 512);
		layout10 = loadRegion("layout10", 512, 512);
		layout01 = loadRegion("layout01", 512, 512);
		layout11 = loadRegion("layout11", 512, 512);
		layout2 = loadRegion("layout2", 512, 512);

		mTile = loadRegion("mTile", 128, 128);
		mSelected = loadRegion("mSelected", 128, 128);
		mUndo = loadRegion("mUndo", 128, 128);
		mPond = loadRegion("mPond", 256, 256);
		mRook = loadRegion("mRook", 256, 256);
		mHorse = loadRegion("mHorse", 256, 256);
		mFou = loadRegion("mFou", 256, 256);
		mQueen = loadRegion("mQueen", 256, 256);
		mKing = loadRegion("mKing", 256, 256);
		mPond2 = loadRegion("mPond2", 256, 256);
		mRook2 = loadRegion("mRook2", 256, 256);
		mHorse2 = loadRegion("mHorse2", 256, 256);
		mFou2 = loadRegion("mFou2", 256, 256);
		mQueen2 = loadRegion("mQueen2", 256, 256);
		mKing2 = loadRegion("mKing2", 256, 256);
	}

	/**
	 * Loads gfx/name.png into an atlas of its own, which must be at least as large as the image.
	 */
	private ITextureRegion loadRegion(String name, int width, int height)
	{
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(engine.getTextureManager(), width, height, TextureOptions.BILINEAR);
		ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, name + ".png", 0, 0);
		atlas.load();
		return region;
	}

	/**
	 * Starts the Vungle SDK for the one placement the game plays and loads that ad once the SDK is
	 * ready. GameUI calls it again whenever it finds the SDK not initialized.
	 */
	public void setVungle()
	{
		vunglePub = VunglePub.getInstance();
		vunglePub.init(activity, "YOUR_VUNGLE_APP_ID", new String[] {"YOUR_VUNGLE_PLACEMENT_ID"}, new VungleInitListener()
		{
			@Override
			public void onSuccess()
			{
				vunglePub.loadAd("YOUR_VUNGLE_PLACEMENT_ID");
			}

			@Override
			public void onFailure(Throwable e)
			{
			}
		});
	}

	/**
	 * Reads settings_v121.dat in the order OptionsScene.save writes it: responseTime, retro,
	 * defaultBackground, resetZoom, each followed by a comma. Without the file the defaults stay and
	 * the intro is shown; with it the intro was already shown (save writes the file right then).
	 */
	public void ReadSettings()
	{
		FileInputStream fIn = null;
		InputStreamReader reader = null;
		try
		{
			fIn = activity.getApplicationContext().openFileInput("settings_v121.dat");
			showMessage = false;
			reader = new InputStreamReader(fIn);
			char[] inputBuffer = new char[100];
			int length = reader.read(inputBuffer);
			String[] values = new String(inputBuffer, 0, length).split(",");
			responseTime = Float.parseFloat(values[0]);
			retro = Boolean.parseBoolean(values[1]);
			defaultBackground = Boolean.parseBoolean(values[2]);
			resetZoom = Boolean.parseBoolean(values[3]);
		}
		catch (Exception e)
		{
			// No settings saved yet: the defaults are kept.
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
				if (fIn != null)
				{
					fIn.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the four settings as one comma-separated line, each value followed by a comma, in
	 * this order: responseTime, retro, defaultBackground, resetZoom. For example 2.5, false, true,
	 * true gives "2.5,false,true,true,". The reading side (ReadSettings) must use the same order.
	 * Options saves with it, and the menu records with it that the intro was shown, since
	 * ReadSettings hides the intro once the file exists.
	 */
	public void save(){
		
		FileOutputStream fOut = null;
		OutputStreamWriter fileWriter = null;
		
		try{
			Context context = activity.getApplicationContext();
			
			// MODE_PRIVATE replaces any earlier contents of the file rather than appending.
			fOut = context.getApplicationContext().openFileOutput("settings_v121.dat", Context.MODE_PRIVATE);
			fileWriter = new OutputStreamWriter(fOut);
				
			String toWrite = "";
			
			toWrite += ""+ResourcesManager.getInstance().responseTime+",";
			toWrite += ""+ResourcesManager.getInstance().retro+",";
			toWrite += ""+ResourcesManager.getInstance().defaultBackground+",";
			toWrite += ""+ResourcesManager.getInstance().resetZoom+",";
			
			fileWriter.write(toWrite);
			fileWriter.flush();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// The writer is closed before the stream it wraps. An IOException while closing is
			// only printed.
			try {
				if(fileWriter != null){
					fileWriter.close();
				}
				
				if(fOut != null){
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
	}

	//---------------------------------------------
	// GETTERS AND SETTERS
	//---------------------------------------------

	public static ResourcesManager getInstance()
	{
		return INSTANCE;
	}
}
