// Stand-in for AndEngine (GLES2) Entity: scene-graph node with top-left origin; scale and rotation act about their centres.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.IDisposable;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	private boolean mDisposed;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;

	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	private float mX;
	private float mY;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private final Color mColor = new Color(1, 1, 1, 1);

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// Disposal

	@Override
	public boolean isDisposed() {
		return this.mDisposed;
	}

	/** Only marks the entity disposed (no detach, no cascade); a second call throws. */
	@Override
	public void dispose() {
		if(this.mDisposed) {
			throw new IDisposable.AlreadyDisposedException();
		}
		this.mDisposed = true;
	}

	// Position

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setX(final float pX) {
		this.mX = pX;
	}

	@Override
	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// Rotation (degrees, clockwise on screen) and scale

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	// Visibility, update flag, colour

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public Color getColor() {
		return this.mColor;
	}

	/** Copies red, green, blue and alpha of pColor. */
	@Override
	public void setColor(final Color pColor) {
		this.mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mColor.set(this.mColor.getRed(), this.mColor.getGreen(), this.mColor.getBlue(), pAlpha);
	}

	// Parent and children (draw order = child-list order)

	@Override
	public boolean hasParent() {
		return this.mParent != null;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public int getChildCount() {
		return this.mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if(pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
		}
		// Unlike AndEngine's Entity, this stub makes no onAttached call on the child, and
		// detachChild makes no onDetached call.
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if(pEntity != null && this.mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		if(parent == null) {
			return false;
		}
		return parent.detachChild(this);
	}

	// Update handlers and entity modifiers

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Entity modifiers, then update handlers (each list last to first), then the children in child-list order. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(!this.mEntityModifiers.isEmpty()) {
			final ArrayList<IEntityModifier> modifiers = new ArrayList<IEntityModifier>(this.mEntityModifiers);
			for(int i = modifiers.size() - 1; i >= 0; i--) {
				final IEntityModifier modifier = modifiers.get(i);
				if(this.mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if(modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
						this.mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if(!this.mUpdateHandlers.isEmpty()) {
			final ArrayList<IUpdateHandler> handlers = new ArrayList<IUpdateHandler>(this.mUpdateHandlers);
			for(int i = handlers.size() - 1; i >= 0; i--) {
				final IUpdateHandler handler = handlers.get(i);
				if(this.mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if(!this.mChildren.isEmpty()) {
			final ArrayList<IEntity> children = new ArrayList<IEntity>(this.mChildren);
			for(int i = 0; i < children.size(); i++) {
				final IEntity child = children.get(i);
				if(child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	// Coordinates: local (unscaled, unrotated box, origin top-left) <-> scene

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		// This stub returns a new array on every call, while AndEngine's Entity returns one shared
		// static array that the next conversion overwrites.
		float x = (pX - this.mScaleCenterX) * this.mScaleX + this.mScaleCenterX;
		float y = (pY - this.mScaleCenterY) * this.mScaleY + this.mScaleCenterY;
		if(this.mRotation != 0) {
			final double angle = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(angle);
			final float sin = (float) Math.sin(angle);
			final float dX = x - this.mRotationCenterX;
			final float dY = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dX * cos - dY * sin;
			y = this.mRotationCenterY + dX * sin + dY * cos;
		}
		x += this.mX;
		y += this.mY;
		if(this.mParent != null) {
			return this.mParent.convertLocalToSceneCoordinates(x, y);
		}
		return new float[] {x, y};
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		// This also returns a new array each time, whereas AndEngine reuses one shared static
		// array for scene-to-local results.
		float x = pX;
		float y = pY;
		if(this.mParent != null) {
			final float[] parentLocal = this.mParent.convertSceneToLocalCoordinates(pX, pY);
			x = parentLocal[0];
			y = parentLocal[1];
		}
		x -= this.mX;
		y -= this.mY;
		if(this.mRotation != 0) {
			final double angle = Math.toRadians(-this.mRotation);
			final float cos = (float) Math.cos(angle);
			final float sin = (float) Math.sin(angle);
			final float dX = x - this.mRotationCenterX;
			final float dY = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dX * cos - dY * sin;
			y = this.mRotationCenterY + dX * sin + dY * cos;
		}
		x = (x - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
		y = (y - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
		return new float[] {x, y};
	}
}
