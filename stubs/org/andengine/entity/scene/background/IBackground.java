// Stand-in for AndEngine (GLES2) IBackground: what a Scene clears the screen with (nothing is drawn).
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public interface IBackground {
	public Color getColor();
}
