// Stand-in for AndEngine (GLES2) AlphaModifier: changes an entity's alpha linearly over a duration (one clock per instance).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Fades an entity's alpha linearly over the duration; unlike AndEngine's AlphaModifier, it takes
 * no ease function or listener and has no reset.
 */
public class AlphaModifier implements IEntityModifier {
	private final float mDuration;
	private final float mFromAlpha;
	private final float mToAlpha;
	private float mSecondsElapsed;
	private boolean mFinished;
	private boolean mAutoUnregisterWhenFinished = true;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this.mDuration = pDuration;
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(this.mSecondsElapsed == 0) {
			pItem.setAlpha(this.mFromAlpha);
		}
		final float secondsElapsedUsed = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += secondsElapsedUsed;
		final float percentage = (this.mDuration <= 0) ? 1 : this.mSecondsElapsed / this.mDuration;
		pItem.setAlpha(this.mFromAlpha + (this.mToAlpha - this.mFromAlpha) * percentage);
		if(this.mSecondsElapsed >= this.mDuration) {
			this.mSecondsElapsed = this.mDuration;
			this.mFinished = true;
		}
		return secondsElapsedUsed;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public boolean isAutoUnregisterWhenFinished() {
		return this.mAutoUnregisterWhenFinished;
	}

	@Override
	public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
		this.mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
	}
}
