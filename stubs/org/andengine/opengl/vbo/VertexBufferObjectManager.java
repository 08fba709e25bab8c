// Stand-in for AndEngine (GLES2) VertexBufferObjectManager: handed to every shape; holds no GPU buffers here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
