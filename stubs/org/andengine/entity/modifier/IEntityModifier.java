// Stand-in for AndEngine (GLES2) IEntityModifier: a modifier run in an entity's update.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
}
