// Stand-in for AndEngine (GLES2) AutoWrap: how a Text breaks lines at its auto-wrap width.
package org.andengine.entity.text;

public enum AutoWrap {
	NONE,
	WORDS;
}
