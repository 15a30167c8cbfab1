// Stand-in for the scene runtime's ItemWrapper: walks from a composite entity to its children by
// their identifiers.
package com.uwsoft.editor.renderer.utils;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.NodeComponent;

public class ItemWrapper {
    private final Entity entity;

    public ItemWrapper(Entity entity) {
        this.entity = entity;
    }

    /** The direct child with this identifier; a wrapper of no entity if there is none. */
    public ItemWrapper getChild(String itemIdentifier) {
        NodeComponent node = entity == null ? null : entity.getComponent(NodeComponent.class);
        if (node != null) {
            for (Entity child : node.children) {
                MainItemComponent main = child.getComponent(MainItemComponent.class);
                if (main != null && itemIdentifier.equals(main.itemIdentifier)) return new ItemWrapper(child);
            }
        }
        return new ItemWrapper(null);
    }

    public Entity getEntity() {
        return entity;
    }

    public <T extends Component> T getComponent(Class<T> type) {
        return entity.getComponent(type);
    }
}
