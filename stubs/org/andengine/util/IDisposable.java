// Stand-in for AndEngine (GLES2) IDisposable: something that can be disposed once.
package org.andengine.util;

public interface IDisposable {
	public boolean isDisposed();

	public void dispose() throws AlreadyDisposedException;

	public static class AlreadyDisposedException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public AlreadyDisposedException() {
			super("Already disposed.");
		}
	}
}
