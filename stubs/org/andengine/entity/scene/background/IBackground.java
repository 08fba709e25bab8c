// Stand-in for AndEngine (GLES2) IBackground: what a Scene clears the screen with (nothing is drawn).
package org.andengine.entity.scene.background;

public interface IBackground {
}
