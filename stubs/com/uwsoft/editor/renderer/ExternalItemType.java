// Stand-in for the scene runtime's way of adding an item type from outside (the game's Spine
// item type): the type's id, the factory that builds its components, the system that animates it
// and the drawable that draws it.
package com.uwsoft.editor.renderer;

import com.badlogic.ashley.core.EntitySystem;
import com.uwsoft.editor.renderer.factory.component.ComponentFactory;
import com.uwsoft.editor.renderer.systems.render.logic.Drawable;

public interface ExternalItemType {
    int getTypeId();

    ComponentFactory getComponentFactory();

    EntitySystem getSystem();

    Drawable getDrawable();
}
