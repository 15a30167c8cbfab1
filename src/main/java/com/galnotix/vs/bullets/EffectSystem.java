/*
 * Runs the short-lived area effects left by shots, each entity carrying an AmmoComponent and a
 * StateTimerComponent. processEntity picks a handler by the AmmoComponent name. Every handler
 * counts spawnRate down as a remaining lifetime and removes the entity when it reaches zero.
 * Otherwise the handler moves the effect's bounding box to its transform and tests it against
 * every zombie's box. The bomb and stun handlers set an overlapping zombie's health to -1, the
 * freeze handler sets its status effect to FREEZE, and the freeze and bomb handlers also pick the
 * animation key from the projectile mode.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.galnotix.vs.component.AmmoComponent;
import com.galnotix.vs.component.StateTimerComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;

public class EffectSystem extends IteratingSystem {
    /**
     * The zombie mapper is used on other entities found through the engine, not on the processed
     * effect entity.
     */
    ComponentMapper<StateTimerComponent> animationMapper;
    ComponentMapper<ZombieComponent> targetMapper;
    ComponentMapper<AmmoComponent> effectMapper;

    public EffectSystem() {
        // Both components are required, so an effect entity is processed only once a
        // StateTimerComponent has been attached as well.
        super(Family.all(AmmoComponent.class, StateTimerComponent.class).get());
        animationMapper = ComponentMapper.getFor(StateTimerComponent.class);
        targetMapper = ComponentMapper.getFor(ZombieComponent.class);
        effectMapper = ComponentMapper.getFor(AmmoComponent.class);
    }

    private void applyFreezeEffect(Entity entity, float deltaTime) {
        AmmoComponent effect = effectMapper.get(entity);
        StateTimerComponent anim = animationMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);


        // spawnRate is spent as a lifetime: an effect with 0.5 left survives until frame deltas
        // summing to 0.5 have been subtracted.
        effect.spawnRate -= deltaTime;
        if (effect.spawnRate <= 0) {
            getEngine().removeEntity(entity);
        } else {
            // Boxes are placed from the transforms right before the test, so the overlap uses this
            // frame's positions for both sides.
            dimensions.boundBox.setPosition(transform.x, transform.y);

            Family family = Family.all(ZombieComponent.class).get();

            for (Entity targetEntity : getEngine().getEntitiesFor(family)) {
                TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);

                ZombieComponent zombie = targetMapper.get(targetEntity);

                if (dimensions.boundBox.overlaps(targetDimensions.boundBox)) {
                    // Only the status is written, and this system never clears it again.
                    zombie.effect = ZombieComponent.StatusEffect.FREEZE;
                }
            }
        }

        // In NONE the "none" key plays until the timer's elapsed value passes 3; then the mode
        // turns to EXPO and the "expo" key is used from the next frame on.
        switch (effect.mode) {

            case NONE:
                anim.setKey("none");
                if(anim.getElapsed() > 3)
                {
                    effect.mode = AmmoComponent.ProjectileMode.EXPO;
                }
                break;
            case EXPO:
                anim.setKey("expo");
                break;
        }
    }

    /**
     * Same lifetime and overlap handling as the bomb effect but with no animation change, so the
     * StateTimerComponent matters here only for the family match.
     */
    private void applyStunEffect(Entity entity, float deltaTime) {
        AmmoComponent effect = effectMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);


        effect.spawnRate -= deltaTime;
        if (effect.spawnRate <= 0) {
            getEngine().removeEntity(entity);
        } else {
            dimensions.boundBox.setPosition(transform.x, transform.y);

            Family family = Family.all(ZombieComponent.class).get();

            for (Entity targetEntity : getEngine().getEntitiesFor(family)) {
                TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);

                ZombieComponent zombie = targetMapper.get(targetEntity);

                if (dimensions.boundBox.overlaps(targetDimensions.boundBox)) {
                    // Health is set to -1 outright rather than reduced, so a single overlapping
                    // frame is enough.
                    zombie.health = -1;
                }
            }
        }
    }

    private void applyBombEffect(Entity entity, float deltaTime) {
        AmmoComponent effect = effectMapper.get(entity);
        StateTimerComponent anim = animationMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);


        effect.spawnRate -= deltaTime;
        if (effect.spawnRate <= 0) {
            getEngine().removeEntity(entity);
        } else {
            dimensions.boundBox.setPosition(transform.x, transform.y);

            Family family = Family.all(ZombieComponent.class).get();

            for (Entity targetEntity : getEngine().getEntitiesFor(family)) {
                TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);

                ZombieComponent zombie = targetMapper.get(targetEntity);

                if (dimensions.boundBox.overlaps(targetDimensions.boundBox)) {
                    zombie.health = -1;
                }
            }
        }

        // Same two-stage animation as the freeze effect: "none" until elapsed exceeds 3, then
        // "expo".
        switch (effect.mode) {
            case EXPO:
                anim.setKey("expo");
                break;
            case NONE:
                anim.setKey("none");
                if(anim.getElapsed() > 3)
                {
                    effect.mode = AmmoComponent.ProjectileMode.EXPO;
                }
                break;
        }
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        AmmoComponent effectComponent = effectMapper.get(entity);

        // "bombposion", the name ProjectileSystem gives its explosions, goes to the bomb handler,
        // "dongbang" goes to freeze, and any other name goes to stun. Switching on a null name
        // throws NullPointerException.
        switch (effectComponent.name) {
            case "bombposion":
                applyBombEffect(entity, deltaTime);
                break;
            case "dongbang":
                applyFreezeEffect(entity, deltaTime);
                break;
            default:
                applyStunEffect(entity, deltaTime);
                break;

        }
    }
}
