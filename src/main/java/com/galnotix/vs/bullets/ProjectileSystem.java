/*
 * Drives the rolling bomb units, each entity with a UnitStateComponent passing through the NONE,
 * IDLE, MOVING and EXPLODING states. While IDLE it waits for a zombie of the same layer to touch
 * it, kills that zombie and starts rolling. While MOVING it advances along x, killing at most one
 * touching same-layer zombie per frame. Once past x = 7 it is removed and replaced by an explosion
 * entity built from the scene library. That explosion carries the components EffectSystem
 * iterates, so the damage continues there.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.galnotix.vs.component.AmmoComponent;
import com.galnotix.vs.component.StateTimerComponent;
import com.galnotix.vs.component.UnitStateComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.galnotix.vs.game.SoundManager;
import com.jallara.component.SpineComponent;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.ZIndexComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

public class ProjectileSystem extends IteratingSystem {
    private ComponentMapper<UnitStateComponent> bombMapper;
    private ComponentMapper<ZombieComponent> targetMapper;
    private Pool<Rectangle> rectanglePool = new Pool<Rectangle>() {
        protected Rectangle newRectangle() {
            return new Rectangle();
        }

        @Override
        protected Rectangle newObject() {
            return newRectangle();
        }
    };

    /**
     * Builds explosion entities from the library and gives access to the scene root and engine.
     */
    private SceneLoader sceneLoader;

    public ProjectileSystem(SceneLoader sceneLoader) {
        super(Family.all(UnitStateComponent.class).get());

        bombMapper = ComponentMapper.getFor(UnitStateComponent.class);
        targetMapper = ComponentMapper.getFor(ZombieComponent.class);

        this.sceneLoader = sceneLoader;
    }

    /**
     * Builds the explosion from the library item "bums", puts it in the given layer at z index 20
     * under the scene root, and adds it to the engine. It then attaches the components
     * EffectSystem needs; the name "bombposion" routes it to EffectSystem's bomb handler.
     */
    private void spawnExplosion(String type, Vector2 position) {
        SoundManager.getInstance().play("Shot4", 0.3f);

        CompositeItemVO itemVO = this.sceneLoader.loadVoFromLibrary("bums");
        itemVO.layerName = type;

        itemVO.x = position.x;
        itemVO.y = position.y;

        itemVO.zIndex = 20;
        Entity entity = this.sceneLoader.entityFactory.createEntity(this.sceneLoader.getRoot(), itemVO);

        this.sceneLoader.entityFactory.initAllChildren(this.getEngine(), entity, itemVO.composite);
        this.sceneLoader.getEngine().addEntity(entity);

        AmmoComponent effectComponent = new AmmoComponent();
        effectComponent.name = "bombposion";
        effectComponent.type = itemVO.layerName;

        entity.add(effectComponent);

        // Until this component is added, the entity does not match EffectSystem's family.
        entity.add(new StateTimerComponent("default"));
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ZIndexComponent zIndex = ComponentRetriever.get(entity, ZIndexComponent.class);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent bound = ComponentRetriever.get(entity, DimensionsComponent.class);
        // Expects a child item named "anim" with a SpineComponent; its animation is switched when
        // the bomb starts rolling.
        ItemWrapper animChildBomb = new ItemWrapper(entity).getChild("anim");

        UnitStateComponent bomb = bombMapper.get(entity);
        SpineComponent anim = ComponentRetriever.get(animChildBomb.getEntity(), SpineComponent.class);

        bomb.timer -= deltaTime;
        // The targets are fetched once per processed bomb and shared by the IDLE and MOVING
        // checks.
        Family targetFamily = Family.all(ZombieComponent.class).get();
        ImmutableArray<Entity> targets = this.getEngine().getEntitiesFor(targetFamily);

        switch (bomb.state) {
            case IDLE:
                // An idle bomb does not move, but its box is still placed from the transform each
                // frame before testing.
                bound.boundBox.setPosition(transform.x, transform.y);

                for (Entity zombieEntity : targets) {
                    ZombieComponent target = targetMapper.get(zombieEntity);
                    if (target.name != null) {
                        // Only zombies whose name equals this bomb's layer name are candidates;
                        // zombies with a null name are skipped.
                        if (zIndex.layerName.equals(target.name)) {
                            TransformComponent zombieTransform = ComponentRetriever.get(zombieEntity, TransformComponent.class);
                            DimensionsComponent zombieBounds = ComponentRetriever.get(zombieEntity, DimensionsComponent.class);

                            zombieBounds.boundBox.setPosition(zombieTransform.x, zombieTransform.y);
                            if (bound.boundBox.overlaps(zombieBounds.boundBox)) {
                                target.health = -1;
                                bomb.state = UnitStateComponent.UnitState.MOVING;
                                anim.animationState.setAnimation(0, "runs & bang", true);
                                // This break leaves only the for loop, not the switch. The first
                                // touching zombie is killed and the bomb starts rolling with the
                                // looping "runs & bang" animation.
                                break;
                            }
                        }
                    }
                }
                break;
            case MOVING:
                // friction serves as speed along x: with friction 3 and a delta of 0.02, the bomb
                // moves 0.06 world units this frame.
                transform.x += bomb.friction * deltaTime;

                bound.boundBox.setPosition(transform.x, transform.y);

                for (Entity zombieEntity : targets) {
                    ZombieComponent target = targetMapper.get(zombieEntity);
                    if (target.name != null) {
                        if (zIndex.layerName.equals(target.name)) {
                            TransformComponent zombieTransform = ComponentRetriever.get(zombieEntity, TransformComponent.class);
                            DimensionsComponent zombieBounds = ComponentRetriever.get(zombieEntity, DimensionsComponent.class);

                            zombieBounds.boundBox.setPosition(zombieTransform.x, zombieTransform.y);
                            if (bound.boundBox.overlaps(zombieBounds.boundBox)) {
                                target.health = -1;
                                // This break again leaves only the loop, so at most one zombie is
                                // killed per frame; others still touching are handled in following
                                // frames.
                                break;
                            }
                        }
                    }
                }

                // past the limit: remove the bomb and leave an explosion behind
                if (transform.x > 7) {
                    // EXPLODING is set before removal, and the EXPLODING case does nothing.
                    bomb.state = UnitStateComponent.UnitState.EXPLODING;
                    this.getEngine().removeEntity(entity);
                    // The explosion is offset by half the bomb's size: a 1 by 1 bomb at x 7.05
                    // places it at (6.55, y - 0.5). The transform is still held locally after
                    // removeEntity, so it can be read here.
                    spawnExplosion("default", new Vector2(transform.x - bound.width / 2, transform.y - bound.height / 2));
                }
                break;

            case EXPLODING:
                break;
            // A bomb starting in NONE becomes IDLE after one frame, with no collision test in that
            // frame.
            case NONE:
                bomb.state = UnitStateComponent.UnitState.IDLE;
                break;
        }

    }

}
