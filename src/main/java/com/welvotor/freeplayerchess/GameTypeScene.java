/*
 * Shows a setup screen where each seat of the chess game is switched between a human player and
 * the computer, and in four-seat team play each seat's team is switched, before moving on to the
 * difficulty scene. createScene draws the background and then either builds the seat controls at
 * once or first shows a directions text, which gives way to them after a tap or three seconds,
 * whichever comes first. Each seat has a player label and a computer label at the same spot;
 * active holds the attached one, and touch swaps them and records the choice in flags. The Next
 * label checks flags and hands the array to resourcesManager, while team choices go straight into
 * resourcesManager.team.
 */
package com.welvotor.freeplayerchess;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class GameTypeScene extends BaseScene
{
	/**
	 * Next button; created with the seat controls, so it exists only once the directions are gone.
	 */
	private Text next;
	private Text back;
	/**
	 * Directions text shown first when resourcesManager.showtap is set; it stays null otherwise.
	 */
	private Text directions;
	/**
	 * Seat labels in pairs: s[2k] is the player label and s[2k+1] the computer label of seat k.
	 */
	private Text[] s;
	/**
	 * The label of each pair that is attached to the scene, one entry per seat; touch compares it
	 * with s to decide which label to swap in.
	 */
	private Text[] active;
	/**
	 * Team labels, one per seat, created only for four seats with team play.
	 */
	private Text[] team;
	// per seat: 1 = computer, 0 = player
	private int[] flags;
	private Sprite layout;
	/**
	 * Set by a tap on the directions, so the three-second timer skips exitTap and the seat
	 * controls are not built twice.
	 */
	private boolean alreadyexited=false;
	 
	private void createGameTypeChildScene() 
	{
		next= new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.next), vbom)
		{
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		        switch(pSceneTouchEvent.getAction())
		        {
		            case TouchEvent.ACTION_UP:
		            	if(!resourcesManager.online)
		            	{
		            		// Offline, at least one seat must be human: with playerNum 4 and flags
		            		// {1,0,1,1}, x is 3 and numPlayers is 1, so the game continues; all
		            		// ones give 0 and the toast.
		            		int x=0;
		            		for(int i=0; i<resourcesManager.playerNum; i++)
		            			x+=flags[i];
		            		final int numPlayers=resourcesManager.playerNum-x;
		            		if(numPlayers>0)
		            		{
		            			// setFlags shares this array itself with resourcesManager, so the
		            			// difficulty scene sees the choices made here.
		            			setFlags();
				            	SceneManager.getInstance().loadDifficultyScene(engine);
		            		}
		            		else
		            			resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.bePlayer));
		            	}
		            	else
		            	{
		            		int x=0;
		            		for(int i=0; i<resourcesManager.playerNum; i++)
		            			x+=flags[i];
		            		// Online, one more seat is subtracted, so two human seats are needed:
		            		// flags {1,0,0,1} give 4-2-1 = 1 and continue, while {1,0,1,1} give 0
		            		// and the toast.
		            		final int numPlayers=resourcesManager.playerNum-x-1;
		            		if(numPlayers>0)
		            		{
		            			setFlags();
				            	SceneManager.getInstance().loadDifficultyScene(engine);
		            		}
		        			else
		            			resourcesManager.game.toastOnUIThread(activity.getApplicationContext().getString(R.string.realOpponents));
		            	}	
		                break;
		        }
		        return true;
		    }
		};
	    // The y axis grows downward, so getYMax minus the height puts Next at the bottom edge, 50
	    // pixels in from the right; Back mirrors it on the left.
	    next.setPosition(camera.getXMax()-next.getWidth()-50, camera.getYMax()-next.getHeight());
	    registerTouchArea(next);
	    attachChild(next);
	    
	    back= new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.back), vbom)
		{
			@Override
		    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		    {
		        switch(pSceneTouchEvent.getAction())
		        {
		            case TouchEvent.ACTION_UP:
		            	SceneManager.getInstance().loadMenuScene(engine);
		                break;
		        }
		        return true;
		    }
		};
	    back.setPosition(50, camera.getYMax()-back.getHeight());
	    registerTouchArea(back);
	    attachChild(back);
	    
	    // The board picture depends on the smaller-board setting, the seat layout (0 or other)
	    // and, for the full board, whether there are four players.
	    if(resourcesManager.smallerBoard)
	    {
	    	if(resourcesManager.layout==0)
	    		layout= new Sprite(0, 0, resourcesManager.layout01, vbom);
	    	else
	    		layout= new Sprite(0, 0, resourcesManager.layout11, vbom);
	    	
	    }
	    else
	    {
	    	if(resourcesManager.playerNum==4)
	    	{ 
	    		if(resourcesManager.layout==0)
	    			layout= new Sprite(0, 0, resourcesManager.layout00, vbom);
	    		else
	    			layout= new Sprite(0, 0, resourcesManager.layout10, vbom);
	    	}
	    	else
	    		layout= new Sprite(0, 0, resourcesManager.layout2, vbom);
	    }
	    attachChild(layout);
	    
	    layout.setScale(0.25f);
	    layout.setPosition(camera.getCenterX()-layout.getWidth()/2, camera.getCenterY()-layout.getHeight()/2);
	    
	    // Four seats get eight labels; any other playerNum takes the two-seat branch below.
	    if(resourcesManager.playerNum==4)
	    {
	    	s=new Text[8];
	    	for(int i=0; i<8; i++)
	    	{
	    		if(i%2==1)
		    	{
		    		// The number is i/2 (integer division) plus 1.5, truncated: i = 0 and 1 give
		    		// 1, i = 6 and 7 give 4, so both labels of a pair show the same seat number.
		    		s[i]=new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.computer)+" "+(int)(1.5f+i/2), vbom)
					{
						@Override
					    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
					    {
					        switch(pSceneTouchEvent.getAction())
					        {
					            case TouchEvent.ACTION_UP:
					            	// Scene coordinates are passed on, and touch finds the seat by
					            	// them.
					            	touch(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					                break;
					        }
					        return true;
					    }
					};
		    	}		    	
		    	else
		    	{
		    		s[i]=new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.player)+" "+(int)(1.5f+i/2), vbom)
					{
						@Override
					    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
					    {
					        switch(pSceneTouchEvent.getAction())
					        {
					            case TouchEvent.ACTION_UP:
					            	touch(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					                break;
					        }
					        return true;
					    }
					};
		    	}	    	
	    	}
	    	active=new Text[4];
	    	// Layout 0 puts seat 0 below the board, seat 1 left, seat 2 above and seat 3 right;
	    	// the even label of a pair is centered with s[0]'s width, the odd one with s[1]'s.
	    	if(resourcesManager.layout==0)
    	    {
    	    	if(!resourcesManager.teamPlay)
    	    	{
    		    	s[0].setPosition(camera.getWidth()/2-s[0].getWidth()/2, 3*camera.getHeight()/4-s[0].getHeight()/4);    		    	
    	    	    s[1].setPosition(camera.getWidth()/2-s[1].getWidth()/2, 3*camera.getHeight()/4-s[1].getHeight()/4);
    	    	    // Only the computer label of each seat is attached and registered at first,
    	    	    // which matches flags starting as all ones.
    	    	    registerTouchArea(s[1]);
    	    	    attachChild(s[1]);
    	    	    active[0]=s[1];
    	    	    	    	    
    	    	    s[2].setPosition(camera.getWidth()/4-s[0].getWidth()/2-50, camera.getHeight()/2-s[0].getHeight()/2);
    	    	    s[3].setPosition(camera.getWidth()/4-s[1].getWidth()/2-50, camera.getHeight()/2-s[1].getHeight()/2);
    	    	    registerTouchArea(s[3]);
    	    	    attachChild(s[3]);
    	    	    active[1]=s[3];
    	    	    
    	    	    s[4].setPosition(camera.getWidth()/2-s[0].getWidth()/2, camera.getHeight()/4-s[0].getHeight());
    	    	    s[5].setPosition(camera.getWidth()/2-s[1].getWidth()/2, camera.getHeight()/4-s[1].getHeight());
    	    	    registerTouchArea(s[5]);
    	    	    attachChild(s[5]);
    	    	    active[2]=s[5];
    	    	    
    	    	    s[6].setPosition((3*camera.getWidth()/4)-s[0].getWidth()/2+30, camera.getHeight()/2-s[0].getHeight()/2);
    	    	    s[7].setPosition((3*camera.getWidth()/4)-s[1].getWidth()/2+30, camera.getHeight()/2-s[1].getHeight()/2);
    	    	    registerTouchArea(s[7]);
    	    	    attachChild(s[7]);
    	    	    active[3]=s[7];
    	    	}
    	    	else
    	    	{
    		    	// With team play the labels sit half a label higher than without, leaving room
    		    	// for the team labels placed under them.
    		    	s[0].setPosition(camera.getWidth()/2-s[0].getWidth()/2, 3*camera.getHeight()/4-s[0].getHeight()/2);    		    	
    	    	    s[1].setPosition(camera.getWidth()/2-s[1].getWidth()/2, 3*camera.getHeight()/4-s[1].getHeight()/2);
    	    	    registerTouchArea(s[1]);
    	    	    attachChild(s[1]);
    	    	    active[0]=s[1];
    	    	    	    	    
    	    	    s[2].setPosition(camera.getWidth()/4-s[0].getWidth()/2-50, camera.getHeight()/2-s[0].getHeight());
    	    	    s[3].setPosition(camera.getWidth()/4-s[1].getWidth()/2-50, camera.getHeight()/2-s[1].getHeight());
    	    	    registerTouchArea(s[3]);
    	    	    attachChild(s[3]);
    	    	    active[1]=s[3];
    	    	    
    	    	    // Seat 2 is lifted above the board by half the layout sprite's height.
    	    	    s[4].setPosition(camera.getWidth()/2-s[0].getWidth()/2, camera.getHeight()/2-s[0].getHeight()-layout.getHeight()/2);
    	    	    s[5].setPosition(camera.getWidth()/2-s[1].getWidth()/2, camera.getHeight()/2-s[1].getHeight()-layout.getHeight()/2);
    	    	    registerTouchArea(s[5]);
    	    	    attachChild(s[5]);
    	    	    active[2]=s[5];
    	    	    
    	    	    s[6].setPosition((3*camera.getWidth()/4)-s[0].getWidth()/2+30, camera.getHeight()/2-s[0].getHeight());
    	    	    s[7].setPosition((3*camera.getWidth()/4)-s[1].getWidth()/2+30, camera.getHeight()/2-s[1].getHeight());
    	    	    registerTouchArea(s[7]);
    	    	    attachChild(s[7]);
    	    	    active[3]=s[7];
    	    	}
    	    }
    	    else
    	    {
    	    	// The other layout puts the seats in the four quadrants: seat 0 lower left, seat 1
    	    	// upper left, seat 2 upper right, seat 3 lower right.
    	    	if(!resourcesManager.teamPlay)
    	    	{
    		    	s[0].setPosition(camera.getWidth()/4-s[0].getWidth()/2, 3*camera.getHeight()/4-s[0].getHeight()/2);    		    	
    	    	    s[1].setPosition(camera.getWidth()/4-s[1].getWidth()/2, 3*camera.getHeight()/4-s[1].getHeight()/2);
    	    	    registerTouchArea(s[1]);
    	    	    attachChild(s[1]);
    	    	    active[0]=s[1];
    	    	    	    	    
    	    	    s[2].setPosition(camera.getWidth()/4-s[0].getWidth()/2, camera.getHeight()/4-s[0].getHeight()/2);
    	    	    s[3].setPosition(camera.getWidth()/4-s[1].getWidth()/2, camera.getHeight()/4-s[1].getHeight()/2);
    	    	    registerTouchArea(s[3]);
    	    	    attachChild(s[3]);
    	    	    active[1]=s[3];
    	    	    
    	    	    s[4].setPosition((3*camera.getWidth()/4)-s[0].getWidth()/2, camera.getHeight()/4-s[0].getHeight()/2);
    	    	    s[5].setPosition((3*camera.getWidth()/4)-s[1].getWidth()/2, camera.getHeight()/4-s[1].getHeight()/2);
    	    	    registerTouchArea(s[5]);
    	    	    attachChild(s[5]);
    	    	    active[2]=s[5];
    	    	    
    	    	    s[6].setPosition((3*camera.getWidth()/4)-s[0].getWidth()/2, 3*camera.getHeight()/4-s[0].getHeight()/2);
    	    	    s[7].setPosition((3*camera.getWidth()/4)-s[1].getWidth()/2, 3*camera.getHeight()/4-s[1].getHeight()/2);
    	    	    registerTouchArea(s[7]);
    	    	    attachChild(s[7]);
    	    	    active[3]=s[7];
    	    	}
    	    	else  	    	    	
    	    	{
    	    		// Here each label's bottom edge sits on a quarter line, where loadTeamGraphics
    	    		// later puts the team label.
    	    		s[0].setPosition(camera.getWidth()/4-s[0].getWidth()/2, 3*camera.getHeight()/4-s[0].getHeight());    		    	
	    	        s[1].setPosition(camera.getWidth()/4-s[1].getWidth()/2, 3*camera.getHeight()/4-s[1].getHeight());
	    	        registerTouchArea(s[1]);
	    	        attachChild(s[1]);
	    	        active[0]=s[1];
	    	    	    	    
	    	        s[2].setPosition(camera.getWidth()/4-s[0].getWidth()/2, camera.getHeight()/4-s[0].getHeight());
	    	        s[3].setPosition(camera.getWidth()/4-s[1].getWidth()/2, camera.getHeight()/4-s[1].getHeight());
	    	        registerTouchArea(s[3]);
	    	        attachChild(s[3]);
	    	        active[1]=s[3];
	    	    	    
	    	        s[4].setPosition((3*camera.getWidth()/4)-s[0].getWidth()/2, camera.getHeight()/4-s[0].getHeight());
	    	        s[5].setPosition((3*camera.getWidth()/4)-s[1].getWidth()/2, camera.getHeight()/4-s[1].getHeight());
	    	        registerTouchArea(s[5]);
	    	        attachChild(s[5]);
	    	        active[2]=s[5];
	    	    	    
	    	        s[6].setPosition((3*camera.getWidth()/4)-s[0].getWidth()/2, 3*camera.getHeight()/4-s[0].getHeight());
	    	        s[7].setPosition((3*camera.getWidth()/4)-s[1].getWidth()/2, 3*camera.getHeight()/4-s[1].getHeight());
	    	        registerTouchArea(s[7]);
	    	        attachChild(s[7]);
	    	        active[3]=s[7];
	    	   }
    	    }
	    	// Every seat starts as a computer; loadTeamGraphics runs after the seats are placed
	    	// because it reads active's positions.
	    	flags= new int[]{1, 1, 1, 1};
	    	if(resourcesManager.teamPlay)
	    		loadTeamGraphics();
	    }
		else
	    {
			active=new Text[2];
			s=new Text[4];
			// Two seats get four labels built the same way: s[0] and s[1] for seat 0, s[2] and
			// s[3] for seat 1.
			for(int i=0; i<4; i++)
	    	{
	    		if(i%2==1)
		    	{
		    		s[i]=new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.computer)+" "+(int)(1.5f+i/2), vbom)
					{
						@Override
					    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
					    {
					        switch(pSceneTouchEvent.getAction())
					        {
					            case TouchEvent.ACTION_UP:
					            	touch(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					                break;
					        }
					        return true;
					    }
					};
		    	}		    	
		    	else
		    	{
		    		s[i]=new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.player)+" "+(int)(1.5f+i/2), vbom)
					{
						@Override
					    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
					    {
					        switch(pSceneTouchEvent.getAction())
					        {
					            case TouchEvent.ACTION_UP:
					            	touch(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					                break;
					        }
					        return true;
					    }
					};
		    	}	    	
	    	}
			active=new Text[2];
			// Seat 0 is centered in the lower half, seat 1 in the upper half, matching the split
			// that touch uses.
			s[0].setPosition(camera.getWidth()/2-s[0].getWidth()/2, 3*camera.getHeight()/4-s[0].getHeight()/2);    		    	
		    s[1].setPosition(camera.getWidth()/2-s[1].getWidth()/2, 3*camera.getHeight()/4-s[1].getHeight()/2);
		    registerTouchArea(s[1]);
		    attachChild(s[1]);
		    active[0]=s[1];
		    	    	    
		    s[2].setPosition(camera.getWidth()/2-s[0].getWidth()/2, camera.getHeight()/4-s[0].getHeight()/2);
		    s[3].setPosition(camera.getWidth()/2-s[1].getWidth()/2, camera.getHeight()/4-s[1].getHeight()/2);
		    registerTouchArea(s[3]);
		    attachChild(s[3]);
		    active[1]=s[3];		    
		    flags= new int[]{1, 1};
	    }
	}
	
	/**
	 * Builds one team label per seat showing the stored team plus one and places it under that
	 * seat's label.
	 */
	private void loadTeamGraphics()
	{
		team=new Text[4];
		for(int i=0; i<4; i++)
		{
			team[i]=new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.team)+": "+(resourcesManager.team[i]+1), vbom)
			{
				@Override
			    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			    {
			        switch(pSceneTouchEvent.getAction())
			        {
			            case TouchEvent.ACTION_UP:
			            	touchTeam(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			                break;
			        }
			        return true;
			    }
			};
		}
		if(resourcesManager.layout==0)
		{
			// Team labels for seats 0, 1 and 3 are centered horizontally on the seat label that is
			// currently attached.
			team[0].setPosition(active[0].getX()+active[0].getWidth()/2-team[0].getWidth()/2, 3*camera.getHeight()/4+team[0].getHeight()/2);
			registerTouchArea(team[0]);
			attachChild(team[0]);
			
			team[1].setPosition(active[1].getX()+active[1].getWidth()/2-team[1].getWidth()/2, camera.getHeight()/2);
			registerTouchArea(team[1]);
			attachChild(team[1]);
			
			if(resourcesManager.smallerBoard)
			{
				// Seat 2's labels are moved up by one and a half team-label heights first, because
				// team[2] is then placed at active[2]'s new bottom edge.
				s[4].setPosition(s[4].getX(), camera.getHeight()/4-team[0].getHeight()*3/2);
				s[5].setPosition(s[5].getX(), camera.getHeight()/4-team[0].getHeight()*3/2);
			}
			else
			{
				s[4].setPosition(s[4].getX(), camera.getHeight()/4-team[0].getHeight()*3/2);
				s[5].setPosition(s[5].getX(), camera.getHeight()/4-team[0].getHeight()*3/2);
			}
			team[2].setPosition(camera.getWidth()/2-team[2].getWidth()/2, active[2].getY()+active[2].getHeight());
			registerTouchArea(team[2]);
			attachChild(team[2]);
			
			team[3].setPosition(active[3].getX()+active[3].getWidth()/2-team[3].getWidth()/2, camera.getHeight()/2);
			registerTouchArea(team[3]);
			attachChild(team[3]);
		}
		else
		{
			// In the quadrant layout the team labels start on the quarter lines, right under the
			// seat labels whose bottom edges were put there.
			team[0].setPosition(camera.getWidth()/4-team[0].getWidth()/2, 3*camera.getHeight()/4);
			registerTouchArea(team[0]);
			attachChild(team[0]);
			
			team[1].setPosition(camera.getWidth()/4-team[1].getWidth()/2, camera.getHeight()/4);
			registerTouchArea(team[1]);
			attachChild(team[1]);
			
			team[2].setPosition((3*camera.getWidth()/4)-team[2].getWidth()/2, camera.getHeight()/4);
			registerTouchArea(team[2]);
			attachChild(team[2]);
			
			team[3].setPosition((3*camera.getWidth()/4)-team[3].getWidth()/2, 3*camera.getHeight()/4);
			registerTouchArea(team[3]);
			attachChild(team[3]);
		}
	}
	
	/**
	 * The field and resourcesManager.flags then refer to the same array, so later edits through
	 * either are seen by both.
	 */
	private void setFlags()
	{
		resourcesManager.flags=flags;
	}
	
	/**
	 * With four seats the seat is found by testing which attached label contains the point; with
	 * two seats it is found by screen half.
	 */
	private void touch(float x, float y)
	{
		if(resourcesManager.playerNum==4)
		{
			for(int i=0; i<4; i++)
			{
				if(active[i].contains(x, y))
				{
					final Text temp=active[i];
					// If the player label is showing the seat becomes a computer (flag 1),
					// otherwise it becomes a player (flag 0).
					if(temp.equals(s[i*2]))
					{
						// The old label is both detached and unregistered before the new one is
						// attached and registered, so only the visible label of the pair takes
						// touches.
						detachChild(temp);
						unregisterTouchArea(temp);
						attachChild(s[i*2+1]);
						registerTouchArea(s[i*2+1]);
						active[i]=s[i*2+1];
						flags[i]=1;
					}
					else
					{
						detachChild(temp);
						unregisterTouchArea(temp);
						attachChild(s[i*2]);
						registerTouchArea(s[i*2]);
						active[i]=s[i*2];
						flags[i]=0;
					}
				}
			}
		}
		else
		{
			// two seats: the lower half of the screen is seat 0, the upper half seat 1
			final int p;
			// Here the label that was hit does not matter, and the touch areas are left as they
			// are; only the attached label changes.
			if(y>=camera.getHeight()/2)
				p=0;
			else
				p=1;
			final Text temp=active[p];
			if(temp.equals(s[p*2]))
			{
				detachChild(temp);
				attachChild(s[p*2+1]);
				active[p]=s[p*2+1];
				flags[p]=1;
			}
			else
			{
				detachChild(temp);
				attachChild(s[p*2]);
				active[p]=s[p*2];
				flags[p]=0;
			}
		}
	}
	
	/**
	 * Switches the team of every team label containing the point and rewrites its text.
	 */
	private void touchTeam(float x, float y)
	{
		for(int i=0; i<4; i++)
		{
			if(team[i].contains(x,y))
			{
				// Stored values 0 and 1 swap, so the label shows 2 after 1 and 1 after 2.
				resourcesManager.team[i]=(resourcesManager.team[i]+1)%2;
				team[i].setText(activity.getApplicationContext().getString(R.string.team)+": "+(resourcesManager.team[i]+1));
			}
		}
	}
	
	/**
	 * Draws the chosen background picture at the origin, scaled 1.5 times, under everything
	 * attached later.
	 */
	private void createBackground() 
	{
	    final Sprite s= new Sprite(0, 0, resourcesManager.defaultBackground?resourcesManager.background:resourcesManager.background2, vbom)
	    {
	        @Override
	        protected void preDraw(GLState pGLState, Camera pCamera)
	        {
	            super.preDraw(pGLState, pCamera);
	            // Dithering is switched on just before the background is drawn.
	            pGLState.enableDither();
	        }
	    };
	    attachChild(s);
	    s.setScale(1.5f);
	}
	
	/**
	 * Ends the directions step, called either by a tap on the text or by the timer, and then
	 * builds the seat controls.
	 */
	public void exitTap()
	{
		// Clearing the shared flag means a later createScene that checks it goes straight to the
		// seat controls.
		ResourcesManager.getInstance().showtap=false;
		unregisterTouchArea(directions);
	    detachChild(directions);
	    createGameTypeChildScene();
	}
	
	@Override
	public void createScene() 
	{
		createBackground();
		// The background is attached first so the directions or the seat controls are drawn on top
		// of it.
		if(resourcesManager.showtap)
		{
			directions= new Text(0, 0, resourcesManager.font, activity.getApplicationContext().getString(R.string.directions), vbom)
		    {
		        @Override
		        public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
		        {
		            switch(pSceneTouchEvent.getAction())
		            {
		                case TouchEvent.ACTION_UP:
                            // Set before exitTap so the pending timer finds it and does nothing.
                            alreadyexited=true;
		                	exitTap();
		                	
		            }
		            return true;
		        }
		    };
		    directions.setPosition(camera.getCenterX()-directions.getWidth()/2, camera.getCenterY()-directions.getHeight()/2);
		    registerTouchArea(directions);
			attachChild(directions);
			// After three seconds the directions are removed on their own unless a tap has already
			// done so.
			registerUpdateHandler(new TimerHandler(3f, new ITimerCallback()
			{
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					// The handler unregisters itself, so the callback runs at most once.
					unregisterUpdateHandler(pTimerHandler);
                    if(alreadyexited==false)
					    exitTap();
				}
			}));
		}
		else	
			createGameTypeChildScene();
	}

	@Override
	public void onBackKeyPressed()
	{
		// The hardware back key goes to the menu, the same as the Back label.
		SceneManager.getInstance().loadMenuScene(engine);		
	}

	@Override
	public SceneManager.SceneType getSceneType() 
	{
		return SceneManager.SceneType.SCENE_GAME_TYPE;
	}

	@Override
	public void disposeScene() 
	{
		try
		{
			// s, active and layout are null if the scene is disposed while the directions are
			// still showing. The resulting NullPointerException is caught below, so the rest of
			// the cleanup still runs.
			for(int i=0; i<s.length; i++)
			{
				if(s[i]!=null)
				{	
				    unregisterTouchArea(s[i]);
				    detachChild(s[i]); 
				}
			}
			for(int i=0; i<active.length; i++)
			{
				if(active[i]!=null)
				{
					unregisterTouchArea(active[i]);
					detachChild(active[i]); 	
				}
			}
			// The board sprite is both detached and disposed, so this scene cannot reuse it
			// afterwards.
			layout.detachSelf();
			layout.dispose();
		}
		catch(Exception e)
		{
			System.out.println("PLAYING WITH ATTACH DETACH...ERRORS HERE");
			System.err.println(e);
		}
		try
		{
			// Only this field is cleared; resourcesManager.flags still refers to the array handed
			// over by setFlags.
			flags=null;
			unregisterTouchArea(next);
			unregisterTouchArea(back);
    		detachChild(next);
    		detachChild(back);
    		// Inner try: by now the directions were already removed by exitTap or never created,
    		// and an error here is reported without reaching the outer catch.
    		try
    		{
    			unregisterTouchArea(directions);
    			detachChild(directions);
    		}
    		catch(Exception e)
    		{
    			System.out.println("ERRORS HERE WITH DETACH DIRECTIONS");
    			System.err.println(e);
    		}
    		System.out.println("all good disposing in gametypescene");
		}
		catch(Exception e)
		{
			System.out.println("error disposing in gametypescene");
			System.err.println(e);
		}
	}
}
