// Stand-in for AndEngine (GLES2) IShape: an entity that is also a touch area and has a blend function.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface IShape extends IEntity, ITouchArea {
	public static final int BLENDFUNCTION_SOURCE_DEFAULT = 0x0302; // GL_SRC_ALPHA
	public static final int BLENDFUNCTION_DESTINATION_DEFAULT = 0x0303; // GL_ONE_MINUS_SRC_ALPHA

	public int getBlendFunctionSource();

	public int getBlendFunctionDestination();

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination);

	public VertexBufferObjectManager getVertexBufferObjectManager();
}
