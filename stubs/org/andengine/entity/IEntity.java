// Stand-in for AndEngine (GLES2) IEntity: a node of the scene graph (position, transform, colour, children, updates).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.IDisposable;
import org.andengine.util.color.Color;

/**
 * This stub declares only part of AndEngine's IEntity, which also has members such as getScaleX,
 * setZIndex, sortChildren, onAttached and onDetached.
 */
public interface IEntity extends IDisposable {
	public float getX();
	public float getY();
	public void setX(final float pX);
	public void setY(final float pY);
	public void setPosition(final float pX, final float pY);

	public float getRotation();
	public void setRotation(final float pRotation);
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY);

	public void setScale(final float pScale);
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public boolean isVisible();
	public void setVisible(final boolean pVisible);
	public void setIgnoreUpdate(final boolean pIgnoreUpdate);

	public Color getColor();
	public void setColor(final Color pColor);
	public void setAlpha(final float pAlpha);

	public boolean hasParent();
	public IEntity getParent();
	public void setParent(final IEntity pEntity);
	public int getChildCount();
	public IEntity getChildByIndex(final int pIndex);
	public void attachChild(final IEntity pEntity) throws IllegalStateException;
	public boolean detachChild(final IEntity pEntity);
	public boolean detachSelf();

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);
	public void registerEntityModifier(final IEntityModifier pEntityModifier);

	public void onUpdate(final float pSecondsElapsed);

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);
}
