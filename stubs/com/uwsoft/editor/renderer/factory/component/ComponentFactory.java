// Stand-in for the scene runtime's ComponentFactory: the base of the per-type factories that give
// an item entity its components.
package com.uwsoft.editor.renderer.factory.component;

import com.badlogic.ashley.core.Entity;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.NodeComponent;
import com.uwsoft.editor.renderer.components.ParentNodeComponent;
import com.uwsoft.editor.renderer.components.TintComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.ZIndexComponent;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

import java.util.Arrays;

public abstract class ComponentFactory {
    protected IResourceRetriever rm;

    public void setResourceRetriever(IResourceRetriever rm) {
        this.rm = rm;
    }

    /** rootEntity is the composite the item is placed in, null for a scene's root. */
    public abstract void createComponents(Entity rootEntity, Entity entity, MainItemVO vo);

    protected void createCommonComponents(Entity entity, MainItemVO vo, int entityType) {
        MainItemComponent main = new MainItemComponent();
        main.itemIdentifier = vo.itemIdentifier;
        main.tags.addAll(Arrays.asList(vo.tags));
        main.entityType = entityType;
        entity.add(main);

        TransformComponent transform = new TransformComponent();
        transform.x = vo.x;
        transform.y = vo.y;
        transform.scaleX = vo.scaleX;
        transform.scaleY = vo.scaleY;
        transform.rotation = vo.rotation;
        transform.originX = vo.originX;
        transform.originY = vo.originY;
        entity.add(transform);

        createDimensionsComponent(entity, vo);
        entity.add(new TintComponent());

        ZIndexComponent zIndex = new ZIndexComponent();
        zIndex.layerName = vo.layerName;
        zIndex.zIndex = vo.zIndex;
        entity.add(zIndex);
    }

    protected DimensionsComponent createDimensionsComponent(Entity entity, MainItemVO vo) {
        DimensionsComponent dimensions = new DimensionsComponent();
        dimensions.width = vo.width;
        dimensions.height = vo.height;
        dimensions.boundBox.set(vo.x, vo.y, vo.width, vo.height);
        entity.add(dimensions);
        return dimensions;
    }

    protected void createParentNodeComponent(Entity rootEntity, Entity entity) {
        if (rootEntity == null) return;
        ParentNodeComponent parent = new ParentNodeComponent();
        parent.parentEntity = rootEntity;
        entity.add(parent);
    }

    /** Makes the item a child of rootEntity, so ItemWrapper finds it there. */
    protected void createNodeComponent(Entity rootEntity, Entity entity) {
        if (rootEntity == null) return;
        NodeComponent node = rootEntity.getComponent(NodeComponent.class);
        if (node == null) {
            node = new NodeComponent();
            rootEntity.add(node);
        }
        node.children.add(entity);
    }

    /** The stand-in has no physics; items get no physics components. */
    protected void createPhysicsComponents(Entity entity, MainItemVO vo) {
    }
}
