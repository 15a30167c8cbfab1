/*
 * Advances each Spine entity's animation every frame and places its skeleton in world space.
 * Entities are selected by SpineDataComponent, but their SpineComponent, TransformComponent and
 * ParentNodeComponent are read too. The skeleton's position is the entity's own x and y minus the
 * stored minX and minY, plus its ancestors' x and y when the direct parent is unscaled and
 * unrotated.
 */
package com.jallara.component;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.uwsoft.editor.renderer.components.ParentNodeComponent;
import com.uwsoft.editor.renderer.components.SpineDataComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;

public class SpineSystem extends IteratingSystem {
    private ComponentMapper<SpineComponent> spineMapper = ComponentMapper.getFor(SpineComponent.class);
    private ComponentMapper<TransformComponent> transformMapper = ComponentMapper.getFor(TransformComponent.class);

    public SpineSystem() {
        super(Family.all(SpineDataComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float delta) {
        TransformComponent transformComponent = transformMapper.get(entity);
        SpineComponent spineComponent = spineMapper.get(entity);

        float parentX = 0;
        float parentY = 0;

        // The direct parent's transform is read in every case, so each Spine entity needs a parent
        // that carries a TransformComponent.
        Entity parentEntity = entity.getComponent(ParentNodeComponent.class).parentEntity;
        TransformComponent parentTransform = transformMapper.get(parentEntity);

        float parentScaleX = parentTransform.scaleX;
        float parentScaleY = parentTransform.scaleY;
        float parentRotation = parentTransform.rotation;

        // Parent offsets are only added up when the direct parent is neither scaled nor rotated
        if(parentScaleX == 1 && parentScaleY == 1 && parentRotation == 0) {
            parentX = parentTransform.x;
            parentY = parentTransform.y;
        }
        if(parentScaleX == 1 && parentScaleY == 1 && parentRotation == 0) {
            // Walks up from the direct parent, adding each further ancestor's x and y, until an
            // entity has no ParentNodeComponent or a null parent; the scale and rotation of those
            // higher ancestors are not checked.
            while (true) {
                ParentNodeComponent parentComponent = parentEntity.getComponent(ParentNodeComponent.class);
                if (parentComponent == null) { //We are probably on top thus should break
                    break;
                }
                parentEntity = parentComponent.parentEntity;
                if (parentEntity == null) { //We are probably on top thus should break
                    break;
                }
                TransformComponent ancestorTransform = transformMapper.get(parentEntity);
                parentX += ancestorTransform.x;
                parentY += ancestorTransform.y;
            }
        }


        spineComponent.skeleton.updateWorldTransform();
        spineComponent.animationState.update(delta);
        spineComponent.animationState.apply(spineComponent.skeleton);
        // Example: ancestors totalling x 100, own x 10 and minX -4 give skeleton x 114, so the
        // leftmost drawn vertex lands at 110.
        spineComponent.skeleton.setPosition(parentX + (transformComponent.x - spineComponent.minX), parentY + (transformComponent.y - spineComponent.minY));
    }

}
