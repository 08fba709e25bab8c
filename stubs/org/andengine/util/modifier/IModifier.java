// Stand-in for AndEngine (GLES2) IModifier: a change applied to an item over time, advanced by the update loop.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances the modifier and returns the seconds it used. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	public boolean isAutoUnregisterWhenFinished();

	public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished);
}
