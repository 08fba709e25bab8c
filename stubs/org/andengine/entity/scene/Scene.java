// Stand-in for AndEngine (GLES2) Scene: root entity with touch areas, a scene touch listener, a non-modal child scene and posted runnables.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Scene mChildScene;

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private boolean mOnAreaTouchTraversalFrontToBack;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private final HashMap<Integer, IOnSceneTouchListener> mOnSceneTouchListenerBindings = new HashMap<Integer, IOnSceneTouchListener>();

	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	public Scene() {
	}

	/** A Scene never gets a parent entity. */
	@Override
	public void setParent(final IEntity pEntity) {
	}

	// Background

	/** Nothing is drawn, so the background is not kept. */
	public void setBackground(final IBackground pBackground) {
	}

	// Child scene (non-modal: the parent keeps updating and gets the touches the child does not consume)

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene) {
		this.mChildScene = pChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	// Runnables

	/** Runs pRunnable at the start of this scene's next update. */
	public void postRunnable(final Runnable pRunnable) {
		synchronized(this.mRunnables) {
			this.mRunnables.add(pRunnable);
		}
	}

	/** Posted runnables, then entity modifiers, update handlers and children, then the child scene. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized(this.mRunnables) {
			runnables = new ArrayList<Runnable>(this.mRunnables);
			this.mRunnables.clear();
		}
		for(int i = 0; i < runnables.size(); i++) {
			runnables.get(i).run();
		}
		super.onManagedUpdate(pSecondsElapsed);
		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	// Touch areas and listener

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	/** Touch areas are tried last registered first (default: in registration order). */
	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalFrontToBack = true;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
		if(this.mTouchAreaBindingOnActionDownEnabled && !pTouchAreaBindingOnActionDownEnabled) {
			this.mTouchAreaBindings.clear();
		}
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pTouchAreaBindingOnActionMoveEnabled) {
		this.mTouchAreaBindingOnActionMoveEnabled = pTouchAreaBindingOnActionMoveEnabled;
	}

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pOnSceneTouchListenerBindingOnActionDownEnabled) {
		if(this.mOnSceneTouchListenerBindingOnActionDownEnabled && !pOnSceneTouchListenerBindingOnActionDownEnabled) {
			this.mOnSceneTouchListenerBindings.clear();
		}
		this.mOnSceneTouchListenerBindingOnActionDownEnabled = pOnSceneTouchListenerBindingOnActionDownEnabled;
	}

	/**
	 * Dispatches a touch event in scene coordinates. Order:
	 * 1. not a DOWN: the listener bound to this pointer, then the touch area bound to it (bindings end on UP/CANCEL);
	 * 2. the child scene;
	 * 3. the registered touch areas that contain the point (registration order, or reversed after
	 *    setOnAreaTouchTraversalFrontToBack), until one returns true;
	 * 4. the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int pointerID = pSceneTouchEvent.getPointerID();
		final boolean isActionDown = pSceneTouchEvent.isActionDown();
		final boolean isActionUpOrCancel = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();

		if(!isActionDown) {
			if(this.mOnSceneTouchListenerBindingOnActionDownEnabled) {
				final IOnSceneTouchListener boundListener = this.mOnSceneTouchListenerBindings.get(pointerID);
				if(boundListener != null) {
					if(isActionUpOrCancel) {
						this.mOnSceneTouchListenerBindings.remove(pointerID);
					}
					if(boundListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
						return true;
					}
				}
			}
			if(this.mTouchAreaBindingOnActionDownEnabled) {
				final ITouchArea boundTouchArea = this.mTouchAreaBindings.get(pointerID);
				if(boundTouchArea != null) {
					if(isActionUpOrCancel) {
						this.mTouchAreaBindings.remove(pointerID);
					}
					if(this.onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
						return true;
					}
				}
			}
		}

		final Scene childScene = this.mChildScene;
		if(childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}

		final float sceneX = pSceneTouchEvent.getX();
		final float sceneY = pSceneTouchEvent.getY();
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		final int count = touchAreas.size();
		for(int i = 0; i < count; i++) {
			final ITouchArea touchArea = touchAreas.get(this.mOnAreaTouchTraversalFrontToBack ? count - 1 - i : i);
			if(!this.mTouchAreas.contains(touchArea)) {
				continue;
			}
			if(touchArea.contains(sceneX, sceneY) && this.onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if((this.mTouchAreaBindingOnActionDownEnabled && isActionDown) || (this.mTouchAreaBindingOnActionMoveEnabled && pSceneTouchEvent.isActionMove())) {
					this.mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}

		final IOnSceneTouchListener listener = this.mOnSceneTouchListener;
		if(listener != null && listener.onSceneTouchEvent(this, pSceneTouchEvent)) {
			if(this.mOnSceneTouchListenerBindingOnActionDownEnabled && isActionDown) {
				this.mOnSceneTouchListenerBindings.put(pointerID, listener);
			}
			return true;
		}
		return false;
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
