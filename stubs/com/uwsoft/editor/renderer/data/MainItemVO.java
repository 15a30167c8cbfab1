// Stand-in for the scene runtime's MainItemVO: the values an item is built from, in the units of
// the scene (or, for a CompositeActor, the stage) it is placed in.
package com.uwsoft.editor.renderer.data;

import com.badlogic.ashley.core.Entity;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.ZIndexComponent;

public class MainItemVO {
    public String itemIdentifier = "";
    public String[] tags = new String[0];
    public String layerName = "";
    public int zIndex;
    public float x;
    public float y;
    public float width;
    public float height;
    public float originX;
    public float originY;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotation;

    /** Reads the values back from an item entity's components. */
    public void loadFromEntity(Entity entity) {
        MainItemComponent main = entity.getComponent(MainItemComponent.class);
        itemIdentifier = main.itemIdentifier;
        tags = main.tags.toArray(new String[0]);
        TransformComponent transform = entity.getComponent(TransformComponent.class);
        x = transform.x;
        y = transform.y;
        originX = transform.originX;
        originY = transform.originY;
        scaleX = transform.scaleX;
        scaleY = transform.scaleY;
        rotation = transform.rotation;
        DimensionsComponent dimensions = entity.getComponent(DimensionsComponent.class);
        width = dimensions.width;
        height = dimensions.height;
        ZIndexComponent zIndexComponent = entity.getComponent(ZIndexComponent.class);
        layerName = zIndexComponent.layerName;
        zIndex = zIndexComponent.zIndex;
    }
}
