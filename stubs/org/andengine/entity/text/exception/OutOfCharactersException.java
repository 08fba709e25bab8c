// Stand-in for AndEngine (GLES2) OutOfCharactersException: a Text was given more characters than its capacity.
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public OutOfCharactersException(final String pMessage) {
		super(pMessage);
	}
}
