/*
 * Lets the user pick one of five computer difficulty levels, saves the match setup to a file, and
 * then shows a dialog before the game starts. createScene counts the computer seats from the
 * flags. With at least one computer it shows five touchable rows. With none it sets difficulty 5,
 * saves, and opens the dialog directly. The dialog's positive button starts a local game, or when
 * online goes through onStartMatchClicked, which checks the network and sign-in before joining a
 * match or picking opponents.
 */
package com.welvotor.freeplayerchess;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.welvotor.freeplayerchess.Chess.OnlineHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class DifficultyScene extends BaseScene
{

	/**
	 * Sum of the per-seat flags; it decides whether the five rows exist and must be disposed.
	 */
	int numComputers;
	/**
	 * Seats that are neither computers nor the local user; used as both minimum and maximum in the
	 * opponent picker.
	 */
	int numPlayers;
	/**
	 * Holds the dialog most recently built by startAd.
	 */
	private AlertDialog mAlertDialog;
	private Text one;
	private Text two;
	private Text three;
	private Text four;
	private Text five;
	private boolean waitAd = false;
	private Text back;
	/**
	 * Shares OnlineHelper's request code, so the picker result that Game.onActivityResult forwards
	 * can be matched there.
	 */
	static final int RC_SELECT_PLAYERS = OnlineHelper.RC_SELECT_PLAYERS;
	
	/**
	 * Tries each step in turn: opponents exist, network, sign-in, client. Each failure ends in a
	 * toast, a sign-in attempt or a delayed retry rather than a match.
	 */
	public void onStartMatchClicked() {
		
		// Zero means every other seat is a computer; for example, playerNum 2 with flags {0,1}
		// gives 0, and only the toast is shown.
		if(numPlayers>0){
		// The null check comes first so hasNetwork is never called on a missing helper; a null
		// helper later reaches the noOnlineHelper toast once signed in.
		if(resourcesManager.onlineHelper==null || ResourcesManager.getInstance().onlineHelper.hasNetwork()){
		 if(resourcesManager.game.isConnected()&& resourcesManager.onlineHelper!=null){
			 if(!ResourcesManager.getInstance().anyMatch && ResourcesManager.getInstance().onlineHelper.getmTurnBasedMultiplayerClient()!=null){
				 SceneManager.getInstance().setLoadingScene();
				 // Two seats use a separate join path; otherwise the picker asks for exactly
				 // numPlayers opponents and allows auto-match.
				 if(ResourcesManager.getInstance().playerNum == 2)
					 resourcesManager.onlineHelper.onJoin2MatchClicked();
				 else
					 ResourcesManager.getInstance().onlineHelper.getmTurnBasedMultiplayerClient().getSelectOpponentsIntent(numPlayers, numPlayers, true).addOnSuccessListener(
			 			new OnSuccessListener<Intent>() {
			 			  @Override
			 			  public void onSuccess(Intent intent) {
			 			    // The chosen players come back through Game.onActivityResult, which
			 			    // hands them to OnlineHelper.
			 			    ResourcesManager.getInstance().game.startActivityForResult(intent, RC_SELECT_PLAYERS);
			 			  }
			 			});   
			 }else if(ResourcesManager.getInstance().anyMatch && ResourcesManager.getInstance().onlineHelper.getmTurnBasedMultiplayerClient()!=null){
				 SceneManager.getInstance().setLoadingScene();
				 ResourcesManager.getInstance().onlineHelper.onJoinMatchClicked(numPlayers);
			 }else{
				 // No client is available yet, so only a silent sign-in is started here and no
				 // match begins.
				 ResourcesManager.getInstance().onlineHelper.signInSilently();
			 }
		 }else{
			if(!resourcesManager.game.isConnected()){
				resourcesManager.game.startSignInIntent();
				// The timer fires once after 0.1 s; the match flow is retried only if sign-in has
				// finished by then.
				this.resourcesManager.engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() 
				{
				    @Override
				    public void onTimePassed(final TimerHandler pTimerHandler) 
				    {
				    if(resourcesManager.game.isConnected())
				        onStartMatchClicked();
				}}));
			}else if(resourcesManager.onlineHelper==null){
				resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.noOnlineHelper));
			}
		 }
		}else{
			ResourcesManager.getInstance().game.toastOnUIThread(activity.getApplicationContext().getString(R.string.checkInternet));
		}
		
		}else{
			resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.realOpponents));
		}
		
	}

	/**
	 * Builds five centred rows; each row keeps the same order of steps: set difficulty, save, then
	 * open the dialog.
	 */
	private void createDifficultyScene()
	{
		
		// Splits the camera height into five slots, and row k sits at k*slotHeight minus 4/3 of a text
		// height. With height 480, slotHeight is 96; a 30 px text puts row one at 56.
		float slotHeight = camera.getYMax()/5;


		setColor(Color.BLACK);

		one = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.one), vbom)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction())
				{
				// Only a release acts, and returning true marks every touch event on the row as
				// handled.
				case TouchEvent.ACTION_UP:
					// The difficulty is set before save so that the file records the chosen level.
					resourcesManager.difficulty=0;
					save();
					startAd();
					
					break;
				}
				return true;
			}
		};
		// Centres the row horizontally: with the 800-wide camera and a 200 px text, x is 400 - 100
		// = 300.
		one.setPosition(camera.getCenterX()-(one.getWidth()/2), slotHeight-(4*(one.getHeight()/3)));
		registerTouchArea(one);
		attachChild(one);



		setColor(Color.BLACK);

		two = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.two), vbom)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_UP:
					// Rows map to difficulty 0 to 4 in order; 5 is set only when there are no
					// computers.
					resourcesManager.difficulty=1;
					save();
					startAd();
					
					break;
				}
				return true;
			}
		};
		// Every row subtracts the height of row one, so the gap between rows stays exactly slotHeight.
		two.setPosition(camera.getCenterX()-(two.getWidth()/2), (2*slotHeight)-(4*(one.getHeight()/3)));
		registerTouchArea(two);
		attachChild(two);


		setColor(Color.BLACK);


		three = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.three), vbom)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_UP:
					resourcesManager.difficulty=2;
					save();
					startAd();
					
					break;
				}
				return true;
			}
		};
		three.setPosition(camera.getCenterX()-(three.getWidth()/2), (3*slotHeight)-(4*(one.getHeight()/3)));
		registerTouchArea(three);
		attachChild(three);


		setColor(Color.BLACK);


		four = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.four), vbom)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_UP:
					resourcesManager.difficulty=3;
					save();
					startAd();
					
					break;
				}
				return true;
			}
		};
		four.setPosition(camera.getCenterX()-(four.getWidth()/2), (4*slotHeight)-(4*(one.getHeight()/3)));
		registerTouchArea(four);
		attachChild(four);


		setColor(Color.BLACK);


		five = new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.five), vbom)
		{
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction())
				{
				case TouchEvent.ACTION_UP:
					resourcesManager.difficulty=4;
					save();
					startAd();
					
					break;
				}
				return true;
			}
		};
		// With height 480 and a 30 px text, row five sits at 480 - 40 = 440, so its bottom edge is
		// at 470, inside the screen.
		five.setPosition(camera.getCenterX()-(five.getWidth()/2), (5*slotHeight)-(4*(one.getHeight()/3)));
		registerTouchArea(five);
		attachChild(five);

	}
	
	/**
	 * The dialog is built inside runOnUiThread because Android dialogs must be created on the UI
	 * thread, not on the engine's update thread. It cannot be cancelled, so one of the three
	 * buttons always decides what happens next.
	 */
	public void startAd(){
		resourcesManager.game.runOnUiThread(new Runnable() { public void run() {

		    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(resourcesManager.game);


		    // set title
		    alertDialogBuilder.setTitle(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.watchVidT))
		    .setMessage(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.watchVid));



		    // set dialog message
		    alertDialogBuilder
		    .setCancelable(false)
		    .setPositiveButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.ok),new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog,int id) {
		            // Offline play loads the game scene at once; online play must first find
		            // opponents.
		            if(!resourcesManager.online)
		            SceneManager.getInstance().loadGameScene(engine);
		            else{
		            	onStartMatchClicked();
		            }
		        }
		      })
		    .setNegativeButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.cancel),new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog,int id) {
		            // Recomputes the flag sum, because this path is also reached from createScene.
		            // The menu loads only when numComputers is 0, since there is then no difficulty list to
		            // fall back to.
		            numComputers = 0;
		            for(int i = 0;  i < resourcesManager.playerNum; i ++)
		            numComputers += resourcesManager.flags[i];
		        numPlayers = resourcesManager.playerNum-numComputers-1;
			if(numComputers==0)
			SceneManager.getInstance().loadMenuScene(engine);
		        }
		      })
		    .setNeutralButton(ResourcesManager.getInstance().game.getApplicationContext().getString(R.string.buy), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog,int id) {
		        	try {
		        		// Opens the store app's page; if no app handles that intent, the catch
		        		// retries with a plain web view intent.
		        		ResourcesManager.getInstance().game.startActivity(new Intent(Intent.ACTION_VIEW, 
		                        Uri.parse("market://details?id=com.example.playerchess")));
		                } catch (ActivityNotFoundException anfe) {
		                	ResourcesManager.getInstance().game.startActivity(new Intent(Intent.ACTION_VIEW,
		                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.playerchess")));
		                }
		        }
		      });

		    // create alert dialog
		    mAlertDialog = alertDialogBuilder.create();

		    // show it
		    mAlertDialog.show();
	            
	        }});

	}

	/**
	 * Overwrites the private settings file with one comma-separated line: difficulty, playerNum,
	 * playerNum flags, playerNum team values, layout, then five booleans as 1 or 0, each followed
	 * by a comma. For example, difficulty 2, two seats, flags {0,1}, team {0,1}, layout 0 and all
	 * booleans false give "2,2,0,1,0,1,0,0,0,0,0,0,". The array lengths depend on playerNum, so a
	 * reader has to take it before them.
	 */
	protected void save(){

		Context c = activity.getApplicationContext();

		FileOutputStream fOut = null;
		OutputStreamWriter osw = null;
		// Any error is printed and swallowed, so the caller goes on to the dialog even when
		// nothing was written.
		try
		{
			fOut = c.getApplicationContext().openFileOutput("repeat_game_v111.dat", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);

			String s = new String();
			int i;

			s+=resourcesManager.difficulty+",";
			s+=resourcesManager.playerNum+",";
			for(i = 0;  i < resourcesManager.playerNum; i ++){

				s+=resourcesManager.flags[i]+",";
			}
			for(i = 0;  i < resourcesManager.playerNum; i++){
				s+=resourcesManager.team[i]+",";}
			s+=resourcesManager.layout+",";
			s+=(resourcesManager.teamPlay?1:0)+",";
			s+=(resourcesManager.winsByPoints?1:0)+",";
			s+=(resourcesManager.removedead?1:0)+",";
			s+=(resourcesManager.conquer?1:0)+",";
			s+=(resourcesManager.smallerBoard?1:0)+",";

			osw.write(s);

			osw.flush();

		}
		catch (Exception e)
		{
			System.out.println("!!!!!!!!!!!!!!!!!!!!!!error saving in repeat!!!!!!!!!!!!!");
			e.printStackTrace();
		}
		finally
		{
			try
			{
				osw.close();
				fOut.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public void createScene()
	{
		// Example: playerNum 4 and flags {0,1,0,1} give numComputers 2 and numPlayers 1.
		numComputers = 0;
	      for(int i = 0;  i < resourcesManager.playerNum; i ++)
	      numComputers += resourcesManager.flags[i];
	      numPlayers = resourcesManager.playerNum-numComputers-1;
	      if(numComputers>0)
	      {
		// The background is attached first, so the rows drawn after it appear on top.
		createBackground();
		createDifficultyScene();}
		else{
			// Difficulty 5 marks a match with no computer seats.
			resourcesManager.difficulty = 5;
			save();
			// Postpones the dialog to a later update of this scene instead of opening it during
			// construction.
			this.postRunnable(new Runnable() { public void run() {
				
				startAd();
		            
		        }});
			
		}

	}

	@Override
	public void onBackKeyPressed()
	{
		SceneManager.getInstance().loadMenuScene(engine);
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_DIFFICULTY;
	}

	@Override
	public void disposeScene()
	{

		// Each row leaves touch handling before it is detached and disposed; the scene itself goes
		// last. The rows exist only when a seat is a computer, as in createScene.
		if(numComputers>0)
		{
			unregisterTouchArea(one);
			one.detachSelf();
			one.dispose();
			unregisterTouchArea(two);
			two.detachSelf();
			two.dispose();
			unregisterTouchArea(three);
			three.detachSelf();
			three.dispose();
			unregisterTouchArea(four);
			four.detachSelf();
			four.dispose();
			unregisterTouchArea(five);
			five.detachSelf();
			five.dispose();
		}
		this.detachSelf();
		this.dispose();
	}

	/**
	 * Chooses between two background textures using the defaultBackground flag. Dithering is
	 * switched on before every draw, and the sprite is scaled by 1.5.
	 */
	private void createBackground()
	{
		Sprite s = new Sprite(0, 0, resourcesManager.defaultBackground?resourcesManager.background:resourcesManager.background2, vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera)
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		attachChild(s);
		s.setScale(1.5f);
	}
}
