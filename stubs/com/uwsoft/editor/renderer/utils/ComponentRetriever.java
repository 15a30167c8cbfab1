// Stand-in for the scene runtime's ComponentRetriever: a component of an entity by its class.
package com.uwsoft.editor.renderer.utils;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

public class ComponentRetriever {
    public static <T extends Component> T get(Entity entity, Class<T> type) {
        return entity.getComponent(type);
    }
}
