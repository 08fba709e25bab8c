/*
 * Abstract base for the game's scenes. The constructor copies the engine, activity, vertex buffer
 * manager and camera from the ResourcesManager singleton and then calls createScene, so each
 * subclass builds its content while it is being constructed, before its own field initializers
 * run.
 */
package com.welvotor.freeplayerchess;

import android.app.Activity;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------

	protected Engine engine;
	protected Activity activity;
	protected VertexBufferObjectManager vbom;
	public ZoomCamera camera;
	public ResourcesManager resourcesManager;
	public Activity getActivity() {
		return activity;
	}

	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------

	public BaseScene()
	{
		// ResourcesManager must already be prepared, because every scene reads its shared objects
		// from it here.
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
		createScene();
	}

	//---------------------------------------------
	// ABSTRACTION
	//---------------------------------------------

	public abstract void createScene();
	public abstract void onBackKeyPressed();
	public abstract SceneManager.SceneType getSceneType();
	public abstract void disposeScene();
	/**
	 * Does nothing by default; a subclass overrides it only when it needs its own back step.
	 */
	public void setBack()
	{};
}
