// Stand-in for AndEngine (GLES2) ScreenOrientation: the orientation the activity requests.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED;
}
