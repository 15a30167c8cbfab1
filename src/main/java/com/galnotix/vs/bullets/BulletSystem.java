/*
 * Moves every bullet entity on each update, resolves its hits against zombies, or against plants
 * for the Z19 type, and removes it on a hit or once it leaves the playfield. processEntity stores
 * the bullet's component in currentBullet, picks one handler by the bulletType string, and then
 * runs the bounds cull. Most handlers follow the same steps: move the transform, place the
 * bullet's boundBox, and scan the zombies whose name equals the bullet's tag, placing each one's
 * boundBox before testing it. On an overlap the handler subtracts damage, sets or applies a status
 * effect, and sometimes spawns a particle effect through one of the two spawn methods. Several
 * handlers read currentBullet instead of looking up their own component, so it must be set before
 * dispatch.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.galnotix.vs.component.BulletComponent;
import com.galnotix.vs.component.PlantComponent;
import com.galnotix.vs.component.ScalarComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.particle.ParticleComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

/**
 * IteratingSystem calls processEntity once per update for each entity in the family passed to the
 * constructor. Every private method here is reached only from processEntity.
 */
public class BulletSystem extends IteratingSystem {

    /**
     * Looks up the bullet's own component. processEntity and most handlers fetch the same
     * BulletComponent through this mapper, so bc and currentBullet inside a handler are one
     * object.
     */
    private ComponentMapper<BulletComponent> bulletMapper = ComponentMapper.getFor(BulletComponent.class);
    /**
     * Reads each zombie in a scan. Its name is matched against the bullet's tag, and its health
     * and effect are changed on a hit.
     */
    private ComponentMapper<ZombieComponent> enemyMapper = ComponentMapper.getFor(ZombieComponent.class);
    /**
     * Used only by the Z19 handler, whose bullets damage plants instead of zombies.
     */
    private ComponentMapper<PlantComponent> targetMapper = ComponentMapper.getFor(PlantComponent.class);

    /**
     * Set at the start of processEntity and read by the P11, P12, P14, P21, P22 and Z19 handlers.
     * It is only valid during the processEntity call that set it, because the next entity
     * overwrites it.
     */
    private BulletComponent currentBullet;

    /**
     * A libGDX Pool of reusable Rectangles. obtain returns a previously freed rectangle when one
     * is available and otherwise calls newObject. Only the Z19 handler uses it, for its scaled hit
     * boxes.
     */
    private Pool<Rectangle> rectanglePool = new Pool<Rectangle>() {
        protected Rectangle createRectangle () {
            return new Rectangle();
        }

        @Override
        protected Rectangle newObject () {
            return createRectangle();
        }
    };

    /**
     * Gives access to the scene library, the entity factory, the root and the engine used to build
     * hit effects.
     */
    private SceneLoader sceneLoader;

    public BulletSystem(SceneLoader sceneLoader) {
        // Limits processing to entities that carry a BulletComponent. The handlers also
        // dereference TransformComponent and DimensionsComponent directly, so bullets are expected
        // to carry those components as well.
        super(Family.all(BulletComponent.class).get());
        this.sceneLoader = sceneLoader;
    }

    /**
     * Spawns Hit3 effect
     */
    private void spawnHit3Effect(float x, float y) {
        // Builds the "hit3" library item as a new entity under the scene root, on the effects
        // layer at zIndex 20, initialises its children and adds it to the engine. Unlike
        // spawnHitEffect, it attaches no ScalarComponent. The entity is disposed and removed here
        // only if its particle effect already reports complete right after reset.
        CompositeItemVO effect = sceneLoader.loadVoFromLibrary("hit3");
        effect.layerName = "effects";

        effect.x = x;
        effect.y = y;
        effect.zIndex = 20;

        Entity effectEntity = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), effect);
        sceneLoader.entityFactory.initAllChildren(getEngine(), effectEntity, effect.composite);
        sceneLoader.getEngine().addEntity(effectEntity);

        // The child must be named "par" and carry a ParticleComponent, because the lookup chain
        // has no null checks. The effect is scaled to 0.4 and then reset so it plays from the
        // start at the smaller size.
        ParticleComponent pc = ComponentRetriever.get(new ItemWrapper(effectEntity).getChild("par").getEntity(), ParticleComponent.class);
        pc.particleEffect.scaleEffect(0.4f);
        pc.particleEffect.reset();

        if(pc.particleEffect.isComplete()) {
            pc.particleEffect.dispose();

            getEngine().removeEntity(effectEntity);
        }
    }


    /**
     * Updates p25bullet bullets
     */
    private void updateBulletP25(Entity entity, float deltaTime) {
        // Straight-line shot. It moves right, then damages the first zombie whose name equals the
        // bullet's tag and whose box overlaps the bullet's.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        // speed is in world units per second, and damage is what gets subtracted from zombie
        // health on a hit. For example, speed 5 at deltaTime 0.016 moves the bullet 0.08 units to
        // the right.
        tc.x += bc.speed * deltaTime;
        // The box is moved to the new transform position before any overlap test, so the test uses
        // this frame's position.
        dc.boundBox.setPosition(tc.x, tc.y);

        // Only zombies are scanned. The null guards make untagged bullets and unnamed zombies skip
        // the match instead of throwing.
        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (bc.tag.equals(ec.name)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    // The zombie's box is placed at its transform just before the test, so the
                    // result does not depend on any other code having moved it.
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        if (ec.name.equals(bc.tag)) {
                            // Zombies whose configName is z8 or z18 never take this hit. The loop
                            // moves on and the bullet keeps flying through them. configName must
                            // be non-null for any zombie that reaches this check.
                            if (!(ec.configName.equals("z8") || ec.configName.equals("z18"))) {

                                // On a hit the bullet is removed and health drops by the bullet's
                                // damage, so health 10 with damage 3 leaves 7. The effect field is
                                // assigned BASIC directly rather than through applyEffect, and the
                                // full-size "hit" effect is spawned at the bullet's position.
                                getEngine().removeEntity(entity);
                                ec.health -= bc.damage;
                                ec.effect = ZombieComponent.StatusEffect.BASIC;

                                // Spawn hit effect
                                spawnHitEffect(tc.x, tc.y);
                                // Stopping here means one bullet damages at most one zombie per
                                // frame.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Spawns hit effect when
     * a bullet hits a zombie
     *
     * @param x : X location
     * @param y : Y location
     */
    private void spawnHitEffect(float x, float y) {
        // Built the same way as spawnHit3Effect, but from the "hit" library item at full particle
        // scale. Instead of an immediate completion check, it attaches a ScalarComponent holding
        // 4.0 to the effect entity.
        CompositeItemVO effect = sceneLoader.loadVoFromLibrary("hit");
        effect.layerName = "effects";

        effect.x = x;
        effect.y = y;
        effect.zIndex = 20;

        Entity effectEntity = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), effect);
        sceneLoader.entityFactory.initAllChildren(getEngine(), effectEntity, effect.composite);
        sceneLoader.getEngine().addEntity(effectEntity);

        ParticleComponent pc = ComponentRetriever.get(new ItemWrapper(effectEntity).getChild("par").getEntity(), ParticleComponent.class);
        pc.particleEffect.scaleEffect(1.0f);
        pc.particleEffect.reset();

        // This class neither reads this value nor removes the effect entity afterwards.
        ScalarComponent lifetime = new ScalarComponent();
        lifetime.value = 4.0f;
        effectEntity.add(lifetime);
    }

    /**
     * Updates p22_bullet bullets
     */
    private void updateBulletP22(Entity entity, float deltaTime) {
        // Lobbed shot that follows the arc described below and damages the first tagged zombie it
        // touches. bc.tag is dereferenced without a null check, so p22 bullets need a tag, while a
        // zombie with a null name just fails the match.
        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);
        BulletComponent bc = bulletMapper.get(entity);

        // This is a ballistic arc. Horizontal speed is verticalSpeed + 1, and vertical speed is
        // verticalSpeed - 9.8 * flightTime. With verticalSpeed 5 and flightTime 0.5, the bullet
        // moves at 6 across and 0.1 up, and it peaks when flightTime reaches about 0.51.
        tc.x += (currentBullet.verticalSpeed + 1) * deltaTime;
        tc.y += (currentBullet.verticalSpeed - (9.8f * currentBullet.flightTime)) * deltaTime;
        // Time advances after both velocities are computed, so the first frame uses the starting
        // flightTime.
        currentBullet.flightTime += deltaTime;

        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for(Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);
            // No z8 or z18 exclusion applies to this type.
            if(bc.tag.equals(ec.name)) {
                TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                edc.boundBox.setPosition(etc.x, etc.y);

                // The zombie's y is kept so the code can detect a bullet that has fallen below it
                // without touching it.
                float zombie_y = etc.y;
                if(dc.boundBox.overlaps(edc.boundBox)) {
                    // Only damage is applied for this type: no status effect and no hit particle.
                    ec.health -= currentBullet.damage;
                    getEngine().removeEntity(entity);
                    break;
                }else {
                    // A miss that has dropped below a matching zombie removes the bullet. For
                    // example, with the zombie at y 2.0 and the bullet at y 1.9 and no overlap,
                    // the bullet is removed. The loop then goes on through the remaining zombies.
                    if(tc.y < zombie_y) {
                        getEngine().removeEntity(entity);
                        continue;
                    }
                }

            }
        }
    }

    /**
     * Updates p21_bullet bullets
     */
    private void updateBulletP21(Entity entity, float deltaTime) {
        // Plain straight shot. bc and currentBullet come from the same mapper lookup on the same
        // entity, so mixing them reads one component. As with P22, bc.tag must be non-null. A hit
        // subtracts damage and removes the bullet with no effect or particle, and z8 and z18 are
        // not excluded.
        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);
        BulletComponent bc = bulletMapper.get(entity);

        // Straight horizontal flight at speed units per second, read from the cached
        // currentBullet.
        tc.x += currentBullet.speed * deltaTime;

        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for(Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);
            if(bc.tag.equals(ec.name)) {
                TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                edc.boundBox.setPosition(etc.x, etc.y);
                if(dc.boundBox.overlaps(edc.boundBox)) {
                    ec.health -= currentBullet.damage;
                    getEngine().removeEntity(entity);
                    break;
                }
            }
        }
    }

    /**
     * Updates the Z19 bullets
     */
    private void updateBulletZ19(Entity entity, float deltaTime) {
        // Projectile aimed at plants. It moves left, builds pooled hit boxes, and damages the
        // first plant whose box overlaps. There is no tag matching, so any plant entity can be
        // hit.
        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        // This bullet travels leftward toward plants.
        tc.x -= currentBullet.speed * deltaTime;

        Rectangle bulletBox  = rectanglePool.obtain();
        // The bullet box is anchored at the transform and scaled to 30 percent, so a 1.0 by 0.5
        // bullet gives a 0.3 by 0.15 box. dc.boundBox is neither used nor updated for this type.
        bulletBox.set(tc.x, tc.y, (dc.width  * 0.3f), (dc.height * 0.3f));

        Family family = Family.all(PlantComponent.class).get();
        for(Entity target : getEngine().getEntitiesFor(family)) {
            TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
            DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
            PlantComponent ec = targetMapper.get(target);

            Rectangle plantBox  = rectanglePool.obtain();
            // The plant box takes 30 percent of the plant's width but a fixed height of 0.8,
            // whatever the plant's real height. For example, a plant 2.0 wide gets a 0.6 by 0.8
            // box.
            plantBox.set(etc.x, etc.y, (edc.width * 0.3f), 0.8f);
            if(bulletBox.overlaps(plantBox)) {
                getEngine().removeEntity(entity);
                // Plants take the same damage zombies lose on a hit.
                ec.health -= currentBullet.damage;
                break;
            }

            // After a miss, the plant box goes back to the pool so the next iteration can reuse
            // it.
            rectanglePool.free(plantBox);
        }

        // The bullet box is returned to the pool once the scan finishes.
        rectanglePool.free(bulletBox);
    }

    /**
     * Updates the bullets for P14
     */
    private void updateBulletP14(Entity entity, float deltaTime) {
        // Stationary damage zone. The bullet never moves here; only its box is placed where the
        // bullet sits. It is removed only by the bounds cull in processEntity. Zombies with
        // configName z8 or z18 are excluded.
        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for(Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if(ec.name != null && ec.name.equals(currentBullet.tag)) {
                if (!(ec.configName.equals("z8") || ec.configName.equals("z18"))) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    // There is no break and no removal, so every overlapping matching zombie loses
                    // damage on every frame the overlap lasts.
                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        // Damage is not scaled by deltaTime, so it counts per frame. Damage 1 at
                        // 60 frames per second removes 60 health per second, and a lower frame
                        // rate removes less.
                        ec.health -= currentBullet.damage;
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p15
     */
    private void updateBulletP15(Entity entity, float deltaTime) {
        // Moves right like P25 but can hit any matching zombie, z8 and z18 included. It calls
        // applyEffect with ROLLBACK instead of assigning the effect field, and spawns no particle.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        tc.x += bc.speed * deltaTime;
        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (bc.tag.equals(ec.name)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        getEngine().removeEntity(entity);
                        ec.health -= bc.damage;
                        ec.applyEffect(ZombieComponent.StatusEffect.ROLLBACK);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p13
     */
    private void updateBulletP13(Entity entity, float deltaTime) {
        // Same flow as P15, except the effect applied is BURN.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        tc.x += bc.speed * deltaTime;
        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (bc.tag.equals(ec.name)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        getEngine().removeEntity(entity);
                        ec.health -= bc.damage;
                        ec.applyEffect(ZombieComponent.StatusEffect.BURN);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p12
     */
    private void updateBulletP12(Entity entity, float deltaTime) {
        // Lobbed shot with two lifetime limits, followed by the same tag and overlap scan as the
        // straight shots. A hit assigns BANANA to the effect field.
        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        // The lifetime has two limits: maxFlightTime, compared against the accumulated flightTime,
        // and launchY, the lowest y the bullet may reach. Passing either one ends the bullet.
        if(currentBullet.flightTime < currentBullet.maxFlightTime) {
            if(tc.y > currentBullet.launchY) {
                // Same arc as P22. With verticalSpeed 4 and flightTime 0.2, the bullet moves 5
                // across and 2.04 up per second, each scaled by deltaTime.
                tc.x += (currentBullet.verticalSpeed + 1) * deltaTime;
                tc.y += (currentBullet.verticalSpeed - (9.8f * currentBullet.flightTime)) * deltaTime;
                currentBullet.flightTime += deltaTime;

                dc.boundBox.setPosition(tc.x, tc.y);
            }else {
                // Removal does not return from the method, so the zombie scan below still runs
                // this frame using the box from the last frame the bullet moved.
                getEngine().removeEntity(entity);
            }
        }else {
            getEngine().removeEntity(entity);
        }

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null) {
                // currentBullet.tag is dereferenced directly, so p12 bullets need a non-null tag.
                // Unnamed zombies are already skipped by the guard above.
                if (currentBullet.tag.equals(ec.name)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if(entity != null) {
                        if (dc.boundBox.overlaps(edc.boundBox)) {
                            getEngine().removeEntity(entity);
                            ec.health -= currentBullet.damage;
                            ec.effect = ZombieComponent.StatusEffect.BANANA;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p11
     */
    private void updateBulletP11(Entity entity, float deltaTime) {
        // Stationary like P14 but single-use. The first matching zombie outside z8 and z18 that
        // overlaps the bullet removes it and loses damage. That zombie's effect field is assigned
        // SLOWLY, and the small hit3 particle is spawned.
        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for(Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if(ec.name != null) {
                if(ec.name.equals(currentBullet.tag)) {
                    if (!(ec.configName.equals("z8") || ec.configName.equals("z18"))) {
                        TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                        DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);

                        edc.boundBox.setPosition(etc.x, etc.y);
                        if (dc.boundBox.overlaps(edc.boundBox)) {
                            getEngine().removeEntity(entity);

                            ec.health -= currentBullet.damage;
                            ec.effect = ZombieComponent.StatusEffect.SLOWLY;


                            // Spawn hit effect
                            spawnHit3Effect(tc.x, tc.y);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p8
     */
    private void updateBulletP8(Entity entity, float deltaTime) {
        // Moving shot. A matching overlap with any zombie outside z8 and z18 removes the bullet,
        // applies damage, assigns BASIC and spawns hit3.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        tc.x += bc.speed * deltaTime;
        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (ec.name.equals(bc.tag)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        // continue skips only this zombie, so a later matching zombie in the same
                        // scan can still take the hit.
                        if (ec.configName.equals("z8") || ec.configName.equals("z18")) {
                            continue;
                        }else {
                            getEngine().removeEntity(entity);
                            ec.health -= bc.damage;
                            ec.effect = ZombieComponent.StatusEffect.BASIC;

                            spawnHit3Effect(tc.x, tc.y);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p7
     */
    private void updateBulletP7(Entity entity, float deltaTime) {
        // Has no movement, so the bullet stays where it was placed until a matching zombie
        // overlaps it. The hit path excludes z8 and z18, then removes the bullet, subtracts damage
        // and applies ROLLBACK through applyEffect.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (bc.tag.equals(ec.name)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        if (ec.configName.equals("z8") || ec.configName.equals("z18")) {
                            continue;
                        }else {
                            getEngine().removeEntity(entity);
                            ec.health -= bc.damage;
                            ec.applyEffect(ZombieComponent.StatusEffect.ROLLBACK);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p6
     */
    private void updateBulletP6(Entity entity, float deltaTime) {
        // Same body as P7: a stationary bullet that applies ROLLBACK once and is then removed.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (ec.name.equals(bc.tag)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        if (ec.configName.equals("z8") || ec.configName.equals("z18")) {
                            continue;
                        }else {
                            getEngine().removeEntity(entity);
                            ec.health -= bc.damage;
                            ec.applyEffect(ZombieComponent.StatusEffect.ROLLBACK);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p5
     */
    private void updateBulletP5(Entity entity, float deltaTime) {
        // Moving shot that excludes z8 and z18 and applies SLOWLY through applyEffect on a hit.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        tc.x += bc.speed * deltaTime;
        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (ec.name.equals(bc.tag)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        if (ec.configName.equals("z8") || ec.configName.equals("z18")) {
                            continue;
                        }else {
                            getEngine().removeEntity(entity);
                            ec.health -= bc.damage;
                            ec.applyEffect(ZombieComponent.StatusEffect.SLOWLY);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p4
     */
    private void updateBulletP4(Entity entity, float deltaTime) {
        // Moving shot that applies BURN through applyEffect. Unlike the other handlers, it calls
        // ec.name.equals without a null guard, so every zombie needs a non-null name while a p4
        // bullet is in play. A null bullet tag only fails the match.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        tc.x += bc.speed * deltaTime;
        dc.boundBox.setPosition(tc.x, tc.y);


        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name.equals(bc.tag)) {
                TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                edc.boundBox.setPosition(etc.x, etc.y);

                if (dc.boundBox.overlaps(edc.boundBox)) {
                    if (ec.configName.equals("z8") || ec.configName.equals("z18")) {
                        continue;
                    }else {
                        getEngine().removeEntity(entity);
                        ec.health -= bc.damage;
                        ec.applyEffect(ZombieComponent.StatusEffect.BURN);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p3
     */
    private void updateBulletP3(Entity entity, float deltaTime) {
        // Moving, spinning shot with no z8 or z18 exclusion. A hit assigns BASIC and spawns hit3.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        tc.x += bc.speed * deltaTime;
        // Rotation advances 500 per second, so at deltaTime 0.02 it turns 10. The collision box is
        // only repositioned, never rotated, so the spin does not change hits.
        tc.rotation += 500 * deltaTime;
        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (bc.tag.equals(ec.name)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        getEngine().removeEntity(entity);
                        ec.health -= bc.damage;
                        ec.effect = ZombieComponent.StatusEffect.BASIC;
                        spawnHit3Effect(tc.x, tc.y);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Updates bullet_p2
     */
    private void updateBulletP2(Entity entity, float deltaTime) {
        // Moving shot and the fallback for unrecognised types. It skips z8 and z18 with continue.
        // On a hit it assigns BASIC and spawns the full-size hit effect.
        BulletComponent bc = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(entity, DimensionsComponent.class);

        tc.x += bc.speed * deltaTime;
        dc.boundBox.setPosition(tc.x, tc.y);

        Family family = Family.all(ZombieComponent.class).get();
        for (Entity target : getEngine().getEntitiesFor(family)) {
            ZombieComponent ec = enemyMapper.get(target);

            if (ec.name != null && bc.tag != null) {
                if (bc.tag.equals(ec.name)) {
                    TransformComponent etc = ComponentRetriever.get(target, TransformComponent.class);
                    DimensionsComponent edc = ComponentRetriever.get(target, DimensionsComponent.class);
                    edc.boundBox.setPosition(etc.x, etc.y);

                    if (dc.boundBox.overlaps(edc.boundBox)) {
                        if (ec.name.equals(bc.tag)) {
                            if (ec.configName.equals("z8") || ec.configName.equals("z18")) {
                                continue;
                            }else {
                                getEngine().removeEntity(entity);
                                ec.health -= bc.damage;
                                ec.effect = ZombieComponent.StatusEffect.BASIC;

                                // Spawn hit effect
                                spawnHitEffect(tc.x, tc.y);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        // Must run before dispatch, because several handlers read currentBullet rather than
        // fetching their own component.
        currentBullet = bulletMapper.get(entity);

        TransformComponent tc = ComponentRetriever.get(entity, TransformComponent.class);

        // A switch on a null String throws NullPointerException, so every bullet needs a
        // bulletType. An unrecognised type falls to the default case and behaves as bullet_p2.
        switch(currentBullet.bulletType) {
            case "bullet_p2":
                updateBulletP2(entity, deltaTime);
                break;
            case "bullet_p3":
                updateBulletP3(entity, deltaTime);
                break;
            case "bullet_p4":
                updateBulletP4(entity, deltaTime);
                break;
            case "bullet_p5":
                updateBulletP5(entity, deltaTime);
                break;
            case "bullet_p6":
                updateBulletP6(entity, deltaTime);
                break;
            case "bullet_p7":
                updateBulletP7(entity, deltaTime);
                break;
            case "bullet_p8":
                updateBulletP8(entity, deltaTime);
                break;
            case "bullet_p11":
                updateBulletP11(entity, deltaTime);
                break;
            case "bullet_p12":
                updateBulletP12(entity, deltaTime);
                break;
            case "bullet_p13":
                updateBulletP13(entity, deltaTime);
                break;
            case "bullet_p14":
                updateBulletP14(entity, deltaTime);
                break;
            case "bullet_p15":
                updateBulletP15(entity, deltaTime);
                break;
            case "bullet_z19":
                updateBulletZ19(entity, deltaTime);
                break;
            case "p21_bullet":
                updateBulletP21(entity, deltaTime);
                break;
            case "p22_bullet":
                updateBulletP22(entity, deltaTime);
                break;
            case "p25bullet":
                updateBulletP25(entity, deltaTime);
                break;
            default:
                updateBulletP2(entity, deltaTime);
                break;
        }

        // The bullet is culled once it leaves the playfield, left of x -1, right of x 11 or above
        // y 11. tc is the same component the handlers moved, so the check sees this frame's position.
        if(tc.x < -1.0f || tc.x > 11 || tc.y > 11) {
            getEngine().removeEntity(entity);
        }
    }
}
