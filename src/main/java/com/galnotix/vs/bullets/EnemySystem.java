/*
 * Drives every entity that carries a ZombieComponent, once per engine update. processEntity caps
 * the frame time at 0.1 s, points the shared state field at the entity's component and picks a
 * handler by configName. Most handlers repeat the same steps on each call: they advance elapsed,
 * switch to DEAD when health is at or below zero, apply or expire a status effect, then step a
 * state machine from NONE through IDLE and WALKING into ATTACKING and back. WALKING looks for a
 * plant whose label equals the zombie's name and whose box overlaps, and a walker that goes below
 * x 0 costs a life. In most handlers DEAD removes the entity after deathDelay or when its death
 * animation ends, lowering GameState's enemyCount and paying 100 to 199 coins, and some handlers
 * spawn further entities through the SceneLoader: children on a split, a guard after an explosion,
 * a bullet from the shooter and a bomb from the flyer.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnotix.vs.component.BulletComponent;
import com.galnotix.vs.component.PlantComponent;
import com.galnotix.vs.component.ScalarComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.game.SoundManager;
import com.galnotix.vs.util.MathUtil;
import com.jallara.component.SpineComponent;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TintComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

import java.util.Iterator;
import java.util.Random;

public class EnemySystem extends IteratingSystem
{
    /**
     * Looks up the ZombieComponent of the processed entity, and in updateGuardEnemy of every enemy
     * it scans. Every entity this system iterates has one, because the family requires it.
     */
    private ComponentMapper<ZombieComponent> stateMapper;
    /**
     * Looks up PlantComponent on the plant entities from the scans and on the stored target while
     * attacking. ComponentMapper.get returns null for an entity that lacks the component.
     */
    private ComponentMapper<PlantComponent> targetMapper;
    /**
     * Shared per-call pointer, not per-entity storage: processEntity overwrites it with the
     * current entity's ZombieComponent before dispatch. updateAnimationEnemy, updateMoveEnemy,
     * updateMoveUpperEnemy, updateRunsEnemy, updateRunsEnemyB and updateRunsEnemyC read and write
     * timers, health and states through it. They must therefore run only after processEntity has
     * set it for the same entity; called any other way, they would change another enemy's
     * component.
     */
    private ZombieComponent state;
    /**
     * Each update method except updateBombEnemy reassigns this to the current entity's
     * SpineComponent from its "anim" child. Between calls it still holds the component of the last
     * entity that set it.
     */
    private SpineComponent animation;

    /**
     * Supplies the library VOs, the entity factory and the scene root for every spawn in this
     * class: guards, bullets, children, bombs and bomb explosions.
     */
    private SceneLoader sceneLoader;
    /**
     * One unseeded generator serves every death reward; nextInt(100) + 100 yields 100 to 199
     * coins.
     */
    private Random random;

    /**
     * Matches every entity with a ZombieComponent and excludes none, so processEntity runs for
     * regular enemies, guards, children and bombs alike, once each per engine update.
     */
    public EnemySystem(SceneLoader sceneLoader, Viewport viewport)
    {
        super(Family.all(ZombieComponent.class).get());

        // Both mappers are built once here and shared by every handler for the life of the system.
        stateMapper = ComponentMapper.getFor(ZombieComponent.class);
        targetMapper = ComponentMapper.getFor(PlantComponent.class);
        this.sceneLoader = sceneLoader;
        random = new Random();
    }

    /**
     * Handles z31. It stays in NONE until elapsed reaches 3 and IDLE until 5, then walks left. It
     * attacks the first overlapping plant in its lane until that plant is DEAD, and on death it
     * waits deathDelay seconds before removal. "animation" is used for idle and walking, "atk" for
     * attacking and "die" for death.
     */
    private void updateAnimationEnemy(Entity entity, float delta)
    {
        // A second copy of processEntity's ceiling. Every timer below (elapsed, effectTimer,
        // cooldown, deathDelay) uses the capped value. A 0.5 s stall advances them by only 0.1 s,
        // so game time falls behind wall time during hitches.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        ZombieComponent zomb;
        // zomb is the same object as the state field; here it only serves the name comparison in
        // the plant scan.
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        // The wrapper is rebuilt on every call to reach the child item named "anim", which carries
        // the Spine skeleton and animation state. The enemy entity itself holds the transform and
        // bounds.
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        // elapsed is cumulative from spawn and is never reset here, so the thresholds below are
        // absolute. IDLE starts at 3 s and WALKING at 5 s, which gives about 2 s of idling, not 3
        // s and then 5 more.
        state.elapsed += delta;
        // Placed before both switches so that the state machine sees DEAD on the same call that
        // health reaches zero or below; health of exactly 0 already counts. The DEAD test keeps
        // "die", which is set without looping, from being restarted on every frame.
        if (state.health <= 0 && state.zombieState != ZombieComponent.ZombieState.DEAD ) {
            state.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "die", false);
        }

        // The timer drains every frame, but while no effect is active the NONE case below refills
        // it to effectDuration. An effect set from outside therefore lasts effectDuration seconds
        // of game time from the frame it appears. Example: effectDuration 2 with capped 0.1 s
        // frames ends the effect after 20 frames.
        state.effectTimer -= delta;
        // Expiry and refill meet here. Once the timer runs out, an active effect becomes NONE, and
        // the NONE case just below restores speed, tint and direction in the same call.
        if (state.effectTimer <= 0 && state.effect != ZombieComponent.StatusEffect.NONE)
            state.effect = ZombieComponent.StatusEffect.NONE;
        // BANANA, SLOWLY, FREEZE, BURN, BACKWALL and BASIC apply their changes once and mark the
        // effect IN_EFFECT. IN_EFFECT has no case, so nothing is redone while the timer runs.
        // ROLLBACK stays as it is and sets direction on every call.
        switch (state.effect) {
            case BANANA:
                // Movement and animation stop together: currentSpeed 0 makes the walk step zero,
                // and time scale 0 freezes the pose. The tint is a packed RGBA int passed to
                // libGDX's Color constructor, and a new Color is built each time the effect
                // starts.
                state.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                // A fixed cut of 0.2, not a ratio: speed 1.0 walks at 0.8. timeScale is 1 after
                // spawn-in, so the value passed to setTimeScale is 0.8.
                state.currentSpeed = state.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Halts the zombie like BANANA, with its own packed tint. No effect ever touches
            // cooldown, so a zombie that is already in ATTACKING keeps hitting its plant at the
            // usual rate while frozen.
            case FREEZE:
                state.currentSpeed = 0;
                animation.skeleton.setColor(new Color(1353968097));
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                // Full speed is kept; only the tint and the value passed to setTimeScale change.
                state.currentSpeed = state.speed;
                animation.skeleton.setColor(new Color(-652471583));
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Turns the walker around: direction 1 walks right, negating scaleX mirrors the
            // sprite, and x moves right by originX once, on the frame the effect starts. When the
            // effect ends, NONE restores direction and scaleX but leaves x where it is.
            case BACKWALL:
                state.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*state.scaleFactor;
                transform.x += transform.originX;
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Only the direction flips, with no tint or mirror. Because this case never moves to
            // IN_EFFECT, it reapplies on each call until the timer turns the effect back to NONE.
            case ROLLBACK:
                state.direction = 1;
                break;
            // Changes the tint only; movement, direction and animation speed keep the values they
            // had when the effect began.
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Runs on every call while no effect is active and resets everything the effect cases
            // change, except x. Because it rewrites the Spine time scale from state.timeScale on
            // each call, any other setTimeScale on this skeleton lasts until the next call at
            // most.
            case NONE:
                state.currentSpeed = state.speed;
                state.effectTimer = state.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(state.timeScale);
                state.direction = -1;
                transform.scaleX = state.scaleFactor*1;
                break;
        }
        // Runs after the effect switch, so this call's movement already uses the speed and
        // direction chosen above.
        switch (state.zombieState) {
            case NONE:
                // timeScale becomes 1 here, and the NONE effect case passes it to setTimeScale on
                // every frame after that.
                if (state.elapsed >= 3.0f) {
                    // The spawn-in ends: the looping walk animation starts at normal speed, and
                    // timeScale becomes 1, the base that SLOWLY and BURN subtract from.
                    state.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "animation", true);
                    animation.animationState.setTimeScale(1);
                    state.timeScale = 1;
                }

                break;
            case IDLE:
                // Example: with 0.1 s calls, IDLE begins near call 30 and WALKING near call 50. At
                // that point "animation" is set again, which restarts the loop.
                if (state.elapsed >= 5.0f) {
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "animation", true);
                }
                break;
            case WALKING:
                // Worked example: currentSpeed 0.5 and a 0.1 s frame move x by 0.05; direction -1
                // moves left.
                float walkDelta = state.currentSpeed * delta;
                transform.x += walkDelta * state.direction;

                // Rectangle.setPosition moves the box's lower-left corner to the transform
                // position. Each candidate plant's box is placed the same way, so the overlap test
                // compares both at their current positions.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                // Ashley returns the same Family for the same component set, and getEntitiesFor
                // returns the engine's live array of plant entities, so no list is built here.
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // A plant counts only when its label equals this zombie's name; the spawn
                    // helpers in this class set name from the VO layer name. A null plant, label
                    // or name skips the plant instead of throwing.
                    if (targetPlant != null && targetPlant.label != null && zomb.name != null && targetPlant.label.equals(zomb.name)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetPlant = targetMapper.get(targetEntity);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first candidate in engine order that overlaps and whose state is not
                        // NONE is chosen, and the break leaves the while loop, so later plants are
                        // not tested on this call. A candidate in state NONE is passed over even
                        // when it overlaps.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            state.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            state.target = targetEntity;
                            animation.animationState.setAnimation(0, "atk", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // cooldown is not reset when an attack starts, so the first hit lands when the
                // leftover value runs out, and after that there is one hit per 1.0 s. Example:
                // attackDamage 20 against 100 health takes five hits, the last about 4 s after the
                // first.
                state.cooldown -= delta;
                // target was set when the attack began and must still hold a PlantComponent.
                PlantComponent targetPlant = targetMapper.get(state.target);
                if (state.cooldown <= 0) {
                    // Only health is lowered here. The zombie keeps hitting until the plant's
                    // state reads DEAD, so health can go below zero before it walks on.
                    targetPlant.health -= state.attackDamage;
                    state.cooldown = 1.0f;
                }
                // Dropping the target and returning to WALKING lets the next call's scan pick
                // another plant. The walk animation is set again through SpineComponent's own
                // setAnimation, and the leftover cooldown carries into the next attack.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    state.target = null;
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("animation");
                }
                break;
            case DEAD:
                // deathDelay is how long the body stays after death. Example: deathDelay 1.5 with
                // 0.1 s frames is removed after 15 frames.
                state.deathDelay -= delta;

                // Sound, removal and payout happen together once the delay runs out. Ashley
                // removes the entity when the engine update ends, after which the family no longer
                // yields it, so the payout happens once.
                if (state.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    // The count and the coins change only while enemyCount is 0 or more. Example:
                    // 0 becomes -1 and still pays, while -1 changes nothing. nextInt(100) + 100
                    // adds 100 to 199 coins.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Only a walking zombie can cost a life; one that is attacking or dying past the edge does
        // not. Setting health to -1 makes the death check at the top of the next call switch it to
        // DEAD, so the life is taken once and the body later pays the normal reward.
        if (state.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                // A negative lives count is raised to 0 first, so this never takes lives below -1.
                // Example: 3 becomes 2, while -4 becomes 0 and then -1.
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                state.health = -1;
            }
        }
    }

    /**
     * Creates the guard left behind by updateExplodeEnemy at (x, y + 0.1). Its ZombieComponent is
     * built with "z17_gaurd", the string processEntity routes to updateGuardEnemy. Unlike
     * spawnChild it leaves enemyCount unchanged, and updateGuardEnemy's removal does not lower the
     * count either.
     */
    private void spawnGuard(String name, float x, float y)
    {
        CompositeItemVO vo = sceneLoader.loadVoFromLibrary("z17_gaurd");
        // The layer name is copied into the component's name below, so the guard inherits the
        // exploded enemy's name, which updateGuardEnemy compares with other enemies' names.
        vo.layerName = name;
        // Sets the origin at the bottom centre: half the width across and 0 up. The VO is edited
        // before createEntity, so the entity is built with these values.
        vo.originX = vo.width / 2;
        vo.originY = 0;
        // Draw order 30, which puts the guard between the children's 20 and the bombs' 50.
        vo.zIndex = 30;
        vo.x = x;
        vo.y = 0.1f + y;
        // Build order: create the entity under the scene root, build its child items into this
        // engine, then add the parent. The ZombieComponent goes on last. Ashley updates family
        // membership when a component is added, so this system picks the guard up from then on.
        Entity entity = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), vo);
        sceneLoader.entityFactory.initAllChildren(getEngine(), entity, vo.composite);
        sceneLoader.getEngine().addEntity(entity);
        ZombieComponent zombie = new ZombieComponent("z17_gaurd");
        zombie.name = vo.layerName;
        entity.add(zombie);
    }

    /**
     * Spawns the projectile fired by updateDamagedEnemy at pos, centred on both axes and drawn at
     * order 80. It gets a BulletComponent rather than a ZombieComponent, so this system never
     * processes it.
     */
    private void spawnBullet(final String name, final Vector2 pos)
    {
        CompositeItemVO vo = sceneLoader.loadVoFromLibrary("z19bullet");
        // The layer name carries the shooter's name, the same string the shooter compared with
        // plant labels before firing.
        vo.layerName = name;
        vo.zIndex = 80;
        vo.originX = vo.width / 2;
        vo.originY = vo.height / 2;
        vo.x = pos.x;
        vo.y = pos.y;
        Entity entity = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), vo);
        sceneLoader.entityFactory.initAllChildren(getEngine(), entity, vo.composite);
        sceneLoader.getEngine().addEntity(entity);
        entity.add(new BulletComponent("bullet_z19"));
    }

    /**
     * Handles z30 with the steps of updateAnimationEnemy. It uses the shared state field for
     * everything but the name, "move" for idle and walking, "atk" for attacks and "die" for death.
     * FREEZE tints YELLOW, BURN tints FIREBRICK, and the body is removed deathDelay seconds after
     * death.
     */
    private void updateMoveEnemy(Entity entity, float delta)
    {
        // Capped again, so elapsed, effectTimer, cooldown and deathDelay all advance by at most
        // 0.1 s per call.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        ZombieComponent zomb;
        // Only the name lookup in the plant scan uses zomb. Timers, health, effects and states go
        // through state, which processEntity set to this same component.
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        state.elapsed += delta;
        // Death is noticed first, so the state switch below already takes the DEAD branch on this
        // call and no walk step or attack happens.
        if (state.health <= 0 && state.zombieState != ZombieComponent.ZombieState.DEAD ) {
            state.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "die", false);
        }

        // Refilled to effectDuration by the NONE case each frame, so an effect lasts
        // effectDuration seconds of game time.
        state.effectTimer -= delta;
        if (state.effectTimer <= 0 && state.effect != ZombieComponent.StatusEffect.NONE)
            state.effect = ZombieComponent.StatusEffect.NONE;
        switch (state.effect) {
            case BANANA:
                state.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Movement drops by a fixed 0.2 and animation speed by 0.2 as well. Example: speed 0.6
            // and timeScale 1 give currentSpeed 0.4 and time scale 0.8. A speed below 0.2 gives a
            // negative currentSpeed, which with direction -1 moves the zombie right.
            case SLOWLY:
                state.currentSpeed = state.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Halts movement and pose like BANANA, tinted YELLOW here instead of a packed int.
            case FREEZE:
                state.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // A burning zombie keeps full speed; only the FIREBRICK tint and an animation 0.2
            // slower change.
            case BURN:
                state.currentSpeed = state.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                state.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*state.scaleFactor;
                transform.x += transform.originX;
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                state.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Refills the effect timer and restores speed, white tint, base time scale, leftward
            // direction and the unmirrored scale on every call without an effect.
            case NONE:
                state.currentSpeed = state.speed;
                state.effectTimer = state.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(state.timeScale);
                state.direction = -1;
                transform.scaleX = state.scaleFactor*1;
                break;
        }
        switch (state.zombieState) {
            case NONE:
                // The looping "move" animation starts at normal speed, and timeScale becomes 1 for
                // the effect cases that subtract from it.
                if (state.elapsed >= 3.0f) {
                    state.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "move", true);
                    animation.animationState.setTimeScale(1);
                    state.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s the same "move" animation is set again, restarting it, and walking
                // begins.
                if (state.elapsed >= 5.0f) {
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "move", true);
                }
                break;
            case WALKING:
                // Distance per frame is currentSpeed times capped delta; leftward unless an effect
                // set direction to 1.
                float walkDelta = state.currentSpeed * delta;
                transform.x += walkDelta * state.direction;

                // The zombie's box is moved to this call's position before testing; both boxes are
                // placed by their lower-left corners.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // A null plant, label or name skips the candidate; otherwise the label and the
                    // name must be equal.
                    if (targetPlant != null && targetPlant.label != null && zomb.name != null && targetPlant.label.equals(zomb.name)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetPlant = targetMapper.get(targetEntity);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first match in engine order wins, and the break exits the while loop
                        // with target set.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            state.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            state.target = targetEntity;
                            animation.animationState.setAnimation(0, "atk", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Effects never touch cooldown, so a frozen or slowed attacker still hits on its
                // normal 1.0 s rhythm.
                state.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(state.target);
                if (state.cooldown <= 0) {
                    targetPlant.health -= state.attackDamage;
                    state.cooldown = 1.0f;
                }
                // Walking resumes with the "move" loop once the plant reads DEAD. The leftover
                // cooldown carries into the next attack, so that attack's first hit can come
                // early.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    state.target = null;
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("move");
                }
                break;
            case DEAD:
                // The body stays for deathDelay seconds, then the sound plays and the entity is
                // removed.
                state.deathDelay -= delta;

                // Sound, removal and reward all wait for deathDelay to reach 0 or below.
                if (state.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // The edge check uses x after this call's step, so a walker crossing 0 loses the life on
        // the same call.
        if (state.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                state.health = -1;
            }
        }
    }

    /**
     * Creates one of the three children a z16 leaves when it dies, at (x, y), with draw order 20
     * and a bottom-centre origin. It is the only spawn helper that raises enemyCount, and
     * updateChildEnemy lowers the count again when the child is removed.
     */
    private void spawnChild(final String name, float x, float y)
    {
        CompositeItemVO vo = sceneLoader.loadVoFromLibrary("z16_child");
        // The child's name comes from the layer name, so it keeps the parent's name and only
        // attacks plants with that label.
        vo.layerName = name;
        vo.originX = vo.width / 2;
        vo.originY = 0;
        vo.zIndex = 20;
        vo.x = x;
        vo.y = y;
        Entity entity = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), vo);
        sceneLoader.entityFactory.initAllChildren(getEngine(), entity, vo.composite);
        sceneLoader.getEngine().addEntity(entity);
        // The constructor string "z16_child" matches processEntity's case for updateChildEnemy.
        ZombieComponent zombie = new ZombieComponent("z16_child");
        zombie.name = vo.layerName;
        entity.add(zombie);
        // Paired with the decrement in updateChildEnemy's DEAD case. Together with the parent's
        // own decrement, each split adds two to the count.
        GameState.getInstance().enemyCount += 1;
    }

    /**
     * Creates the bomb dropped by updateFlyingEnemy at pos, drawn at order 50. Its ZombieComponent
     * is built with "z18_bomb", which processEntity routes to updateBombEnemy; enemyCount does not
     * change.
     */
    private void spawnBomb(final String name, final Vector2 pos)
    {
        CompositeItemVO vo = sceneLoader.loadVoFromLibrary("z18_bomb");
        vo.layerName = name;
        vo.zIndex = 50;
        // Only the horizontal origin is set; originY keeps the library item's value.
        vo.originX = vo.width / 2;
        vo.x = pos.x;
        vo.y = pos.y;
        Entity entity = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), vo);
        sceneLoader.entityFactory.initAllChildren(getEngine(), entity, vo.composite);
        sceneLoader.getEngine().addEntity(entity);
        ZombieComponent zombie = new ZombieComponent("z18_bomb");
        // The bomb keeps the flyer's name, and updateBombEnemy only harms plants whose label
        // equals it.
        zombie.name = vo.layerName;
        entity.add(zombie);
    }

    /**
     * Handles z29 like updateMoveEnemy, except that the idle and walk animation is named "MOVE" in
     * upper case. Spine finds animations by exact name, so the case matters.
     */
    private void updateMoveUpperEnemy(Entity entity, float delta)
    {
        // processEntity has already capped delta with a > 0.1 test; this >= check keeps the same
        // bound.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        ZombieComponent zomb;
        // zomb only serves the name check in the plant scan; every other field goes through state.
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        // Counts capped seconds since spawn, which set the 3 s and 5 s thresholds below.
        state.elapsed += delta;
        // Health at or below 0 sends the zombie to DEAD on this call, before any movement or
        // attack.
        if (state.health <= 0 && state.zombieState != ZombieComponent.ZombieState.DEAD ) {
            state.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "die", false);
        }

        // Effect duration is effectDuration, because the NONE case refills the timer every frame.
        state.effectTimer -= delta;
        // When the timer runs out, any active effect becomes NONE here, and NONE's reset runs a
        // few lines below in the same call.
        if (state.effectTimer <= 0 && state.effect != ZombieComponent.StatusEffect.NONE)
            state.effect = ZombieComponent.StatusEffect.NONE;
        switch (state.effect) {
            case BANANA:
                state.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                state.currentSpeed = state.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Tints YELLOW and halts both the walk step and the pose.
            case FREEZE:
                state.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                state.currentSpeed = state.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Mirrors and reverses the walker. The shift by originX happens only on this first
            // frame, because the effect then becomes IN_EFFECT.
            case BACKWALL:
                state.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*state.scaleFactor;
                transform.x += transform.originX;
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                state.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Every call without an effect restores the defaults and keeps the timer full.
            case NONE:
                state.currentSpeed = state.speed;
                state.effectTimer = state.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(state.timeScale);
                state.direction = -1;
                transform.scaleX = state.scaleFactor*1;
                break;
        }
        switch (state.zombieState) {
            case NONE:
                // A 3 s spawn-in, after which "MOVE" loops at normal speed.
                if (state.elapsed >= 3.0f) {
                    state.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "MOVE", true);
                    animation.animationState.setTimeScale(1);
                    state.timeScale = 1;
                }

                break;
            case IDLE:
                // WALKING begins 5 s after spawn, with "MOVE" set again.
                if (state.elapsed >= 5.0f) {
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "MOVE", true);
                }
                break;
            case WALKING:
                // Leftward by default: x falls by currentSpeed times delta each frame.
                float walkDelta = state.currentSpeed * delta;
                transform.x += walkDelta * state.direction;

                // The zombie's box is repositioned first, so the overlap uses this call's x.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label and the name must match, and neither may be null.
                    if (targetPlant != null && targetPlant.label != null && zomb.name != null && targetPlant.label.equals(zomb.name)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetPlant = targetMapper.get(targetEntity);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // A plant in PlantState NONE never becomes a target here, even when it
                        // overlaps.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            state.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            state.target = targetEntity;
                            animation.animationState.setAnimation(0, "atk", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // One hit per 1.0 s once the leftover cooldown is spent.
                state.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(state.target);
                if (state.cooldown <= 0) {
                    targetPlant.health -= state.attackDamage;
                    state.cooldown = 1.0f;
                }
                // Walking resumes only when the plant's state reads DEAD, not when its health
                // drops.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    state.target = null;
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("MOVE");
                }
                break;
            case DEAD:
                // Removal waits for deathDelay to run out.
                state.deathDelay -= delta;

                if (state.deathDelay <= 0) {
                    // The death sound plays at removal, not at the moment of death.
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    // The reward is paid only while enemyCount is not negative.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Crossing x 0 while walking costs a life and kills the zombie through health -1.
        if (state.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                state.health = -1;
            }
        }
    }

    /**
     * Handles z28 with the state-field pipeline: "runs" for idle and walking, "atk" for attacks
     * and "die" for death. FREEZE tints YELLOW, BURN tints FIREBRICK, and the body stays
     * deathDelay seconds before removal.
     */
    private void updateRunsEnemy(Entity entity, float delta)
    {
        // Uses the same 0.1 s ceiling as processEntity.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The shared animation field now holds this entity's skeleton for the rest of the call.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        state.elapsed += delta;
        // The DEAD test keeps the non-looping "die" from restarting while the body waits out
        // deathDelay.
        if (state.health <= 0 && state.zombieState != ZombieComponent.ZombieState.DEAD ) {
            state.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "die", false);
        }

        // The timer is refilled by the NONE case, so effects last effectDuration seconds.
        state.effectTimer -= delta;
        // Expiry is checked before the switch, so the call that ends an effect also applies NONE's
        // reset.
        if (state.effectTimer <= 0 && state.effect != ZombieComponent.StatusEffect.NONE)
            state.effect = ZombieComponent.StatusEffect.NONE;
        switch (state.effect) {
            case BANANA:
                state.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Example: speed 1.0 gives 0.8 movement and time scale 0.8 once the spawn-in has set
            // timeScale to 1.
            case SLOWLY:
                state.currentSpeed = state.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE halts the zombie and tints it YELLOW.
            case FREEZE:
                state.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Full speed is kept; only the tint and animation speed change.
            case BURN:
                state.currentSpeed = state.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // x shifts by originX once, as the mirror is applied; NONE does not undo the shift.
            case BACKWALL:
                state.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*state.scaleFactor;
                transform.x += transform.originX;
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                state.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Resets speed, tint, time scale, direction and scale on each call with no active
            // effect.
            case NONE:
                state.currentSpeed = state.speed;
                state.effectTimer = state.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(state.timeScale);
                state.direction = -1;
                transform.scaleX = state.scaleFactor*1;
                break;
        }
        switch (state.zombieState) {
            case NONE:
                // At 3 s "runs" starts looping at normal speed, and timeScale becomes 1.
                if (state.elapsed >= 3.0f) {
                    state.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "runs", true);
                    animation.animationState.setTimeScale(1);
                    state.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s the same "runs" loop is set again and walking starts.
                if (state.elapsed >= 5.0f) {
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            // Worked example: currentSpeed 0.8 with a 0.1 s call moves x from 5.00 to 4.92.
            case WALKING:
                float walkDelta = state.currentSpeed * delta;
                transform.x += walkDelta * state.direction;

                // The zombie's box is moved to its current position before the overlap tests.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // A plant is a candidate only when the plant, its label and the name are all
                    // non-null and the label equals the name.
                    if (targetPlant != null && targetPlant.label != null && zomb.name != null && targetPlant.label.equals(zomb.name)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetPlant = targetMapper.get(targetEntity);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping candidate not in PlantState NONE is taken, and the
                        // break stops the scan there.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            state.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            state.target = targetEntity;
                            animation.animationState.setAnimation(0, "atk", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown runs down by capped delta whatever effect is active.
                state.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(state.target);
                if (state.cooldown <= 0) {
                    targetPlant.health -= state.attackDamage;
                    state.cooldown = 1.0f;
                }
                // Once the plant is DEAD the zombie returns to "runs", and cooldown keeps its
                // leftover for the next bite.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    state.target = null;
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // The body stays deathDelay seconds after death.
                state.deathDelay -= delta;

                // Sound, removal and reward come after deathDelay.
                if (state.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // A life is lost only while walking past x 0.
        if (state.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                state.health = -1;
            }
        }
    }

    /**
     * Handles z27 with exactly the steps and animation names of updateRunsEnemy, reading the
     * shared state field in the same way.
     */
    private void updateRunsEnemyB(Entity entity, float delta)
    {
        // Capped to 0.1 s, the same as processEntity.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        ZombieComponent zomb;
        // zomb is fetched only for the name in the plant scan.
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" child's SpineComponent is stored in the shared field before any effect or
        // state change touches it.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        // elapsed drives the spawn-in thresholds and is never reset.
        state.elapsed += delta;
        // The zombie dies as soon as health is at or below 0, and the death animation is set once.
        if (state.health <= 0 && state.zombieState != ZombieComponent.ZombieState.DEAD ) {
            state.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "die", false);
        }

        // Effect duration comes from effectDuration through the refill in the NONE case.
        state.effectTimer -= delta;
        // An expired effect drops back to NONE here, before the switch.
        if (state.effectTimer <= 0 && state.effect != ZombieComponent.StatusEffect.NONE)
            state.effect = ZombieComponent.StatusEffect.NONE;
        switch (state.effect) {
            case BANANA:
                state.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // A fixed 0.2 cut to both movement and animation speed.
            case SLOWLY:
                state.currentSpeed = state.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Halted and tinted YELLOW.
            case FREEZE:
                state.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                state.currentSpeed = state.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Reverses, mirrors and tints VIOLET, with a one-time shift by originX.
            case BACKWALL:
                state.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*state.scaleFactor;
                transform.x += transform.originX;
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                state.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Restores the defaults and refills the timer on each call.
            case NONE:
                state.currentSpeed = state.speed;
                state.effectTimer = state.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(state.timeScale);
                state.direction = -1;
                transform.scaleX = state.scaleFactor*1;
                break;
        }
        switch (state.zombieState) {
            case NONE:
                // The 3 s spawn-in ends with "runs" at normal speed.
                if (state.elapsed >= 3.0f) {
                    state.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "runs", true);
                    animation.animationState.setTimeScale(1);
                    state.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking starts at 5 s.
                if (state.elapsed >= 5.0f) {
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            // Distance is currentSpeed times delta, so a 0.1 s cap bounds each step.
            case WALKING:
                // Distance per frame is currentSpeed times capped delta.
                float walkDelta = state.currentSpeed * delta;
                transform.x += walkDelta * state.direction;

                // The box is moved to the transform before the scan.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The plant must have a label equal to this zombie's name.
                    if (targetPlant != null && targetPlant.label != null && zomb.name != null && targetPlant.label.equals(zomb.name)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetPlant = targetMapper.get(targetEntity);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant in engine order becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            state.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            state.target = targetEntity;
                            animation.animationState.setAnimation(0, "atk", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // One hit per 1.0 s after the leftover cooldown runs out.
                state.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(state.target);
                if (state.cooldown <= 0) {
                    targetPlant.health -= state.attackDamage;
                    state.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    state.target = null;
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                state.deathDelay -= delta;

                // The body is removed and the reward paid once deathDelay runs out.
                if (state.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Crossing x 0 while walking takes a life and sets health to -1.
        if (state.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                state.health = -1;
            }
        }
    }

    /**
     * Handles z26 with the state-field pipeline of updateRunsEnemy and the same "runs", "atk" and
     * "die" animations. The component lookups come before the delta cap, which changes nothing,
     * since delta is read only afterwards.
     */
    private void updateRunsEnemyC(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The Spine state of the "anim" child is stored in the shared animation field for this
        // call.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        // Capped after the lookups; every use of delta follows this point.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        // Cumulative capped seconds since spawn drive the NONE and IDLE thresholds.
        state.elapsed += delta;
        // Death takes priority over walking and attacking on this call.
        if (state.health <= 0 && state.zombieState != ZombieComponent.ZombieState.DEAD ) {
            state.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "die", false);
        }

        // Drains the effect time. While the effect is NONE the refill below undoes this, so only
        // an active effect ever runs the timer down to 0.
        state.effectTimer -= delta;
        if (state.effectTimer <= 0 && state.effect != ZombieComponent.StatusEffect.NONE)
            state.effect = ZombieComponent.StatusEffect.NONE;
        // Effects apply once and then stay in IN_EFFECT, except ROLLBACK, which reapplies on each
        // call.
        switch (state.effect) {
            case BANANA:
                state.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                state.currentSpeed = state.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Halted and tinted YELLOW.
            case FREEZE:
                state.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                state.currentSpeed = state.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(state.timeScale-0.2f);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Turns the zombie right and tints it VIOLET.
            case BACKWALL:
                state.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*state.scaleFactor;
                transform.x += transform.originX;
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                state.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                state.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Every call without an effect reapplies the defaults.
            case NONE:
                state.currentSpeed = state.speed;
                state.effectTimer = state.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(state.timeScale);
                state.direction = -1;
                transform.scaleX = state.scaleFactor*1;
                break;
        }
        switch (state.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (state.elapsed >= 3.0f) {
                    state.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "runs", true);
                    animation.animationState.setTimeScale(1);
                    state.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking starts at 5 s.
                if (state.elapsed >= 5.0f) {
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times delta unless an effect reversed the direction.
                float walkDelta = state.currentSpeed * delta;
                transform.x += walkDelta * state.direction;

                // Both boxes are placed at their transforms before overlap.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The plant's label must equal the zombie's name, with nulls skipped.
                    if (targetPlant != null && targetPlant.label != null && zomb.name != null && targetPlant.label.equals(zomb.name)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetPlant = targetMapper.get(targetEntity);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping plant not in state NONE is attacked.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            state.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            state.target = targetEntity;
                            animation.animationState.setAnimation(0, "atk", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown counts down in capped seconds.
                state.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(state.target);
                if (state.cooldown <= 0) {
                    targetPlant.health -= state.attackDamage;
                    state.cooldown = 1.0f;
                }
                // Once the plant is DEAD, the zombie walks on with "runs".
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    state.target = null;
                    state.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // deathDelay counts down the time before removal.
                state.deathDelay -= delta;

                // Removal and reward wait for deathDelay.
                if (state.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // A walker past x 0 costs a life and dies on the next call.
        if (state.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                state.health = -1;
            }
        }
    }

    /**
     * Handles z24. Unlike the methods above, it reads and writes its own zomb lookup rather than
     * the state field, though both hold the same component. It idles with "idle", walks with "go",
     * attacks with "skill" and dies with "dead"; FREEZE tints BLUE, and the body stays deathDelay
     * seconds.
     */
    private void updateSkillEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The Spine state of the "anim" child is stored in the shared field for this call.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // The death test runs before the effects, so the effect switch still manages the tint and
        // time scale while "dead" plays.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD ) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }

        // Effects last effectDuration seconds, because the NONE case refills the timer every
        // frame.
        zomb.effectTimer -= delta;
        // An expired effect becomes NONE before the switch runs.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE here tints BLUE and halts both movement and pose.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.BLUE);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // NONE reapplies the base values on each call, and the refilled timer gives the next
            // effect a full effectDuration.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // At 3 s "idle" starts looping at normal speed.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s the zombie switches to the looping "go" animation and starts walking.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "go", true);
                }
                break;
            case WALKING:
                // Worked example: currentSpeed 0.4 with a 0.1 s frame moves 0.04 to the left.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is moved to this call's position.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label and name nulls are tested before equals, so a missing label or
                    // name skips the plant.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping plant not in PlantState NONE is attacked with the
                        // looping "skill" animation.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "skill", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Example: a leftover 0.4 s puts the first hit four 0.1 s calls after contact;
                // later hits come every 1.0 s.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Only PlantState DEAD ends the attack; "go" resumes and the scan runs again on
                // the next call.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("go");
                }
                break;
            case DEAD:
                // The body stays deathDelay seconds before removal.
                zomb.deathDelay -= delta;

                // The body is removed with the sound and reward once deathDelay runs out.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // A walker below x 0 loses the player a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z23. It uses "idle", "run", "attack" and "dead", FREEZE tints BLUE, and the body
     * stays for deathDelay seconds.
     */
    private void updateRunEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        // Uses its own zomb for all state; the shared state field holds the same component.
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The shared animation field now holds this entity's "anim" skeleton.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // The cap comes after the lookups; only the uses below read delta.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Counts capped seconds since spawn.
        zomb.elapsed += delta;
        // On the call health reaches 0 or below, the zombie turns DEAD and "dead" plays once;
        // later calls skip this branch because the state is already DEAD.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Refilled by the NONE case, so effects last effectDuration seconds.
        zomb.effectTimer -= delta;
        // An expired effect becomes NONE before the effect switch.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        // Effects apply on their first frame and then stay in IN_EFFECT until the timer clears
        // them.
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.BLUE);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // NONE restores speed, tint, time scale, direction and scale on each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // At 3 s the zombie switches to looping "idle", and timeScale becomes 1.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s the loop becomes "run" and walking begins.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "run", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The zombie's box is placed at its current position.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // A plant with a null label is skipped before equals is called.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping plant not in state NONE starts "attack".
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Hits come every 1.0 s after the leftover cooldown is used up.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes with "run" once the plant reads DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("run");
                }
                break;
            case DEAD:
                // Removal after deathDelay runs out.
                zomb.deathDelay -= delta;

                // Removal, sound and reward come after deathDelay.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z22 exactly as updateRunEnemy handles z23: "idle" from 3 s, "run" from 5 s, "attack"
     * on contact and "dead" on death. FREEZE tints BLUE, and the body is removed deathDelay
     * seconds after death.
     */
    private void updateAttackEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        // The 0.1 s ceiling, the same as processEntity's.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        // Seconds since spawn, capped per call.
        zomb.elapsed += delta;
        // A health of 0 or below turns the zombie DEAD before anything else happens this call.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }

        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects end here when their timer is used up.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE stops the walk and the pose with a BLUE tint.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.BLUE);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Restores the defaults on each call without an effect.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in lasts 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking begins at 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "run", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box follows the transform each call.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The plant is matched by label, with null labels and names skipped.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown keeps counting regardless of effects.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // The zombie walks on when the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("run");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                zomb.deathDelay -= delta;

                // Removed after deathDelay with the usual reward.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life and kills the walker.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z21 with the same pipeline: the looping "go" animation from 3 s onward, set again at
     * 5 s when walking begins, "attack" on contact and "dead" on death. FREEZE tints BLUE, and the
     * body is removed deathDelay seconds after death.
     */
    private void updateGoEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" child supplies the skeleton for this call.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // The per-call cap keeps timers and steps within 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // elapsed is counted in capped seconds.
        zomb.elapsed += delta;
        // Health at or below 0 switches the zombie to DEAD once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effects last effectDuration seconds through the refill in the NONE case.
        zomb.effectTimer -= delta;
        // An expired effect falls back to NONE here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints BLUE and stops both movement and animation.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.BLUE);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Restores the base values each call while no effect is active.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // At 3 s "go" loops at normal speed even though the zombie does not move yet.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "go", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s "go" restarts and the zombie moves.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "go", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // Box to position before testing plants.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // Matches plants by label, with null labels skipped.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping plant not in state NONE becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Once the plant is DEAD, "go" resumes.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("go");
                }
                break;
            case DEAD:
                // Removal after deathDelay runs out.
                zomb.deathDelay -= delta;

                // Removal after deathDelay with the reward.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // A walker past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z20: "runs" loops from 3 s and again from 5 s when walking starts, "attack" on
     * contact and "dead" on death. FREEZE tints BLUE, and the body is removed after deathDelay.
     */
    private void updateRunsEnemyD(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The Spine state of the "anim" child is stored in the shared field.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // The death check comes before effects and states.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }

        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE halts the zombie with a BLUE tint.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.BLUE);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored while no effect is active.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "runs", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label must equal the name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant starts the attack.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown counts down in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes when the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                zomb.deathDelay -= delta;

                // Removal after deathDelay.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z19, the shooter. After the usual spawn-in it walks left with no plant scan until x
     * falls below 9, then aims at the first active plant with a matching label and enters
     * SPECIAL_ATTACING, which fires one bullet partway through "attack" and moves on to DAMAGED.
     * DAMAGED is its melee walk: it moves, scans for overlapping plants and alternates with
     * ATTACKING, which returns to DAMAGED. Within this method WALKING is entered only from IDLE,
     * so each z19 fires at most one bullet.
     */
    private void updateDamagedEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);

        // Capped to 0.1 s; the shot's timing reads the Spine track time, not delta.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // On death "dead" plays once, whatever state the shooter was in, including
        // SPECIAL_ATTACING.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }

        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire before the switch.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and halts movement and animation; a frozen "attack" also holds
            // back the shot, since the track time stops.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Reversal also applies in DAMAGED, which uses the same direction.
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call while no effect is active.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s with "idle".
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s the shooter starts walking with "runs".
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Worked example: currentSpeed 0.5 with a 0.1 s frame moves 0.05 to the left.
                float walkDelta = zomb.currentSpeed * delta;
                // Unlike the other walkers, WALKING here moves without any overlap test, so the
                // zombie cannot start a melee attack before x drops below 9.
                transform.x += walkDelta * zomb.direction;
                // once in range, pick the first active plant in the lane as the shooting target
                if (transform.x < 9) {
                    // Takes all plants in the engine; the label test below does the filtering.
                    ImmutableArray<Entity> entities = getEngine().getEntitiesFor( Family.all(PlantComponent.class).get());
                    // With at least one plant in the engine the case ends at the break after the
                    // loop, so the DAMAGED fallback is reached only when there are no plants at
                    // all. If plants exist but none matches, the zombie stays WALKING and repeats
                    // the test on the next call.
                    if (entities.size() > 0) {
                        for (Entity plant : entities) {
                            PlantComponent targetPlant = targetMapper.get(plant);
                            // Active means any state but NONE. A matching label and an active
                            // state are enough, with no distance or overlap test.
                            if (targetPlant.state != PlantComponent.PlantState.NONE && targetPlant.label.equals(zomb.name)) {
                                // The shooter stops here, because SPECIAL_ATTACING has no movement
                                // step. The target stored below is not read by the shot.
                                zomb.zombieState = ZombieComponent.ZombieState.SPECIAL_ATTACING;
                                zomb.target = plant;
                                animation.animationState.setAnimation(0, "attack", true);
                                break;
                            }
                        }
                        // Leaves the switch, not just the for loop.
                        break;
                    }
                    // Reached only when there are no plants at all: the zombie skips the shot and
                    // goes straight to the melee walk.
                    if (zomb.zombieState != ZombieComponent.ZombieState.SPECIAL_ATTACING) {
                        zomb.zombieState = ZombieComponent.ZombieState.DAMAGED;
                    }
                }
                break;
            case ATTACKING:
                // Melee hits come every 1.0 s after the leftover cooldown.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // When the plant dies this method returns to DAMAGED, not WALKING, so the shot
                // below x 9 is not repeated.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.DAMAGED;
                    // The "runs" loop resumes for the melee walk.
                    animation.setAnimation("runs");
                }
                break;
            case DAMAGED:
                // DAMAGED steps like the other types' WALKING, by currentSpeed and direction, then
                // runs the overlap scan.
                walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity) iter.next();
                    PlantComponent target = targetMapper.get(targetEntity);
                    // A null label or name skips the plant.
                    if (target.label != null && zomb.name != null && zomb.name.equals(target.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant in engine order starts a melee
                        // attack.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && target.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                zomb.deathDelay -= delta;

                // Removal after deathDelay with the usual reward.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
            case SPECIAL_ATTACING:
                // fire the bullet once the attack animation reaches its midpoint
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 2) >= MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd() / 2, 2)) {
                    // The bullet starts 0.5 above the shooter's transform position and carries its
                    // name.
                    spawnBullet(zomb.name, new Vector2(transform.x, transform.y + 0.5f));
                    // Leaves SPECIAL_ATTACING on the frame of the shot, so each pass through this
                    // state fires one bullet. The shot comes on the first frame at or past the
                    // midpoint: a frame longer than 0.01 s can step over the rounded midpoint.
                    zomb.zombieState = ZombieComponent.ZombieState.DAMAGED;
                    // "runs" loops again for the DAMAGED walk that follows the shot.
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
        }
        // The life check covers the WALKING phase before x drops below 9.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Steps a bomb dropped by updateFlyingEnemy through a fixed timeline measured by elapsed. It
     * is WALKING from 0.1 s, which moves it along y, IDLE from 0.5 s, then at 2.0 s it turns
     * FIREBRICK and enters ATTACKING. ATTACKING runs for one call to place an explosion and set at
     * most one plant's health to -1, then DAMAGED removes the bomb on the next call. It has no
     * health check, no effect switch and no delta cap of its own, and it never writes the shared
     * animation field.
     */
    private void updateBombEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // Reads the TintComponent of the "anim" child rather than a SpineComponent.
        TintComponent tint = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), TintComponent.class);
        // Not capped here, but processEntity has already limited delta to 0.1 s. Example: 0.1 s
        // calls reach 0.1 on the first call, so WALKING starts at once, IDLE comes around call 5
        // and ATTACKING around call 20.
        zomb.elapsed += delta;

        switch (zomb.zombieState) {
            case NONE:
                if (zomb.elapsed >= 0.1f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;

                }
                break;
            case IDLE:
                if (zomb.elapsed >= 2.0f) {
                    // tint.color now refers to the shared Color.FIREBRICK constant itself, not a
                    // copy, so changing this color in place would alter that constant everywhere.
                    tint.color = Color.FIREBRICK;
                    zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                }
                break;
            case WALKING:
                // This method has no effect switch, so currentSpeed and direction are never set
                // here.
                // They are whatever the component already holds, and they move the bomb along y,
                // not x.
                float walkDelta = zomb.currentSpeed * delta;
                transform.y += walkDelta * zomb.direction;
                // The check follows the step, so the call that reaches 0.5 s still moves.
                if (zomb.elapsed >= 0.5f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                }
                break;
            case ATTACKING:
                // The explosion is a separate scene entity, built the same way the spawn helpers
                // build theirs, centred on the bomb and drawn at order 99.
                CompositeItemVO vo = sceneLoader.loadVoFromLibrary("p18_bomb_expo");
                // The explosion shares the bomb's name.
                vo.layerName = zomb.name;
                vo.zIndex = 99;
                vo.originX = vo.width / 2;
                vo.originY = vo.height / 2;
                vo.x = transform.x;
                vo.y = transform.y;
                Entity expo = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), vo);
                sceneLoader.entityFactory.initAllChildren(getEngine(), expo, vo.composite);
                sceneLoader.getEngine().addEntity(expo);
                // A ScalarComponent with value 0.5 is attached to the explosion; this class never
                // reads it again.
                ScalarComponent lifetime = new ScalarComponent();
                lifetime.value = 0.5f;
                expo.add(lifetime);
                // The bomb's box is placed at its transform. A plant is hit when its own transform
                // point lies inside that box, not when the two boxes overlap.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                    PlantComponent target = targetMapper.get(targetEntity);
                    // equals is called on the bomb's name, which spawnBomb copied from the flyer.
                    if (dimensions.boundBox.contains(targetTransform.x, targetTransform.y) && zomb.name.equals(target.label)) {
                        // Only health is set. The break limits the blast to the first matching
                        // plant in engine order.
                        target.health = -1;
                        break;
                    }
                }
                // ATTACKING lasts exactly one call; DAMAGED removes the bomb on the next.
                zomb.zombieState = ZombieComponent.ZombieState.DAMAGED;
                break;
            case DAMAGED:
                // No enemyCount change and no reward, matching spawnBomb, which did not raise the
                // count.
                getEngine().removeEntity(entity);
                break;
        }
        // The bomb is WALKING only between about 0.1 and 0.5 s, so only then can it take a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z18, the flyer. It loops "flying" from 3 s and flies left from 5 s. Once it reaches
     * or passes the x of a plant with its label, it stops in ATTACKING and plays "adle"; when the
     * rounded track time matches half the rounded animation end, it drops a bomb through spawnBomb
     * and moves to DAMAGED, where it only keeps flying. It dies with "dead" and is removed
     * deathDelay seconds later.
     */
    private void updateFlyingEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // Death overrides every state, including the hover in ATTACKING.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE halts the flight and the animation with a YELLOW tint; a frozen track also
            // delays the bomb drop.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);
                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored on each call without an effect.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // At 3 s "flying" loops at normal speed.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "flying", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s "flying" restarts and the flyer starts moving.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "flying", true);
                }
                break;
            case WALKING:
                // The step uses currentSpeed and direction from the effect switch above.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is still repositioned, though the trigger below compares x positions
                // only.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // Plants with a null label are skipped. The plant's state is not checked, so
                    // any plant with a matching label can trigger the drop.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        // Triggers when the flyer's x is at or left of the plant's x, ignoring y.
                        // Example: a flyer at 6.2 over a plant at 6.5 triggers; a flyer at 6.6
                        // does not.
                        if (transform.x <= targetTransform.x && zomb.name.equals(targetPlant.label)) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            // The flyer stops here, because ATTACKING has no movement step.
                            animation.animationState.setAnimation(0, "adle", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // drop the bomb once the animation reaches its midpoint
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd() / 2, 1)) {
                    // DAMAGED is set before the bomb is created. The flyer leaves ATTACKING on
                    // this call, so only one bomb is dropped per pass.
                    zomb.zombieState = ZombieComponent.ZombieState.DAMAGED;
                    // The bomb appears at the flyer's position and takes its name, which limits
                    // its blast to plants with the same label.
                    spawnBomb(zomb.name, new Vector2(transform.x, transform.y));
                    animation.animationState.setAnimation(0, "flying", true);
                }
                break;
            case DAMAGED:
                // DAMAGED only moves, with no plant test and no bomb, so each flyer drops at most
                // one bomb within this method.
                walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;
                break;
            case DEAD:
                // Removal after deathDelay runs out, with the same reward as the walkers.
                zomb.deathDelay -= delta;

                // Removal after deathDelay with the usual reward.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // The life check covers only WALKING, before the bomb drop.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z17_gaurd, the entity spawned by updateExplodeEnemy. It has no delta cap of its own,
     * no effect switch and no movement. It waits in NONE for 0.5 s, then in IDLE looks for an
     * overlapping same-named ZombieComponent entity, stores it in target and switches to WALKING,
     * which has no case in this method.
     */
    private void updateGuardEnemy(Entity entity, float delta)
    {
        // Reads its own zomb lookup; nothing here uses the state field.
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        // The animation field is set so that the DEAD case can read this guard's "dead" track.
        animation = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        // Not capped here beyond processEntity's 0.1 s limit. Example: the 0.5 s wait in NONE
        // takes five 0.1 s calls.
        zomb.elapsed += delta;
        // As for z17: "dead" plays once, and DEAD removes the guard when it ends.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }
        // No effect switch runs, so status effects set on a guard change nothing here.
        switch (zomb.zombieState) {
            case NONE:
                if (zomb.elapsed >= 0.5f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                }
                break;
            case IDLE:

                // The guard's box is placed at its transform before comparing.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                // The scan runs over enemies, not plants: every entity with a ZombieComponent, of
                // any type.
                Family family = Family.all(ZombieComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    ZombieComponent targetZombie = stateMapper.get(targetEntity);
                    // Names must be non-null and equal; spawnGuard gave the guard the exploded
                    // enemy's name.
                    if (targetZombie.name != null && zomb.name != null && zomb.name.equals(targetZombie.name)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping match in engine order is stored as target and ends
                        // the scan.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox)) {
                            zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                            zomb.target = targetEntity;
                            break;
                        }
                    }
                }
                break;
            case DEAD:
                // Removal waits for the rounded track time of "dead" to equal its rounded
                // animation end. It pays nothing and leaves enemyCount alone.
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                    getEngine().removeEntity(entity);
                }
                break;
        }
    }

    /**
     * Handles z17. It walks and attacks like the "runs" walkers, but its death plays the sound at
     * once, forces timeScale to 1 and waits for "dead" to reach its end. Removal then leaves a
     * guard at the same spot through spawnGuard and pays the usual reward.
     */
    private void updateExplodeEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" skeleton is stored in the shared field for this call.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // The death branch runs once, on the call health first reaches 0 or below.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            // timeScale is 0 until the spawn-in ends, and the NONE effect case passes it to the
            // time scale: without this, a zombie killed in its first 3 s would play "dead" at 0 and
            // stay.
            zomb.timeScale = 1;
            // The death sound plays as the zombie dies, not at removal as in the deathDelay types.
            SoundManager.getInstance().play("MonkDie");
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here, including one that began during the death animation.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and sets time scale 0. During death this pauses "dead", and with
            // it the removal, until the effect expires.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Reversal, mirror and the one-time shift by originX.
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Here the forced timeScale of 1 reaches the Spine state on each call without an
            // effect.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // At 3 s "idle" loops at normal speed.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s the zombie starts walking with "runs".
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is moved to the transform before testing.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label must equal the name, with nulls skipped.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping plant not in state NONE is attacked.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Hits come every 1.0 s after the leftover cooldown.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes once the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // Removal waits until the two animation values compared here round to the same
                // value at one place, rather than counting down deathDelay.
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                    // The guard appears where the body is, with this zombie's name, before the
                    // body is removed.
                    spawnGuard(zomb.name, transform.x, transform.y);
                    getEngine().removeEntity(entity);
                    // The reward and count change follow the same enemyCount test as elsewhere.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }

        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z12: "idle" from 3 s, "runs" from 5 s and "attack" on contact. On death the sound
     * plays at once, timeScale is forced to 1, and the entity is removed when the "dead" track
     * reaches its end. FREEZE tints YELLOW.
     */
    private void updateRunsEnemyE(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" child's skeleton is stored in the shared field.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // The branch runs once per zombie, on the call health first reaches 0 or below.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            // Set to 1 so that the NONE effect case plays "dead" at normal speed.
            zomb.timeScale = 1;
            // The sound plays at death; removal comes later, silently.
            SoundManager.getInstance().play("MonkDie");
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and pauses the pose, which also pauses the death animation that
            // removal waits on.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Reverses and mirrors with a VIOLET tint.
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call with no effect.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            // The step is leftward unless an effect reversed it.
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label must equal the name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant starts "attack".
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // The zombie walks on after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // Removal waits until the two animation values compared here round to the same
                // value, not for deathDelay.
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                    // Removed once the animation condition holds; the reward follows.
                    getEngine().removeEntity(entity);
                    // Paid only while enemyCount is 0 or more.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z13 with the same steps and animation names as updateRunsEnemyE: sound and timeScale
     * 1 at death, and removal when the "dead" track reaches its end.
     */
    private void updateRunsEnemyF(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        zomb.elapsed += delta;
        // Death is handled first, once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            // Forced to 1 so that "dead" plays at normal speed while no effect is active.
            zomb.timeScale = 1;
            // The sound plays at the moment of death.
            SoundManager.getInstance().play("MonkDie");
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // A YELLOW freeze that also pauses "dead" during death.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Reverses and mirrors with a VIOLET tint.
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            // The step is leftward by default.
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label must equal the name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // Removal follows the death animation, not deathDelay.
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                    // Removal follows the animation condition above.
                    getEngine().removeEntity(entity);
                    // The reward is paid while enemyCount is not negative.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z14. It matches updateRunsEnemyF, except that its attack animation is "attacks".
     */
    private void updateAttacksEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        zomb.elapsed += delta;
        // Death is handled first, once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            // Forced to 1 so that "dead" runs at normal speed.
            zomb.timeScale = 1;
            SoundManager.getInstance().play("MonkDie");
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and halts movement and animation.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Example: currentSpeed 0.6 with a 0.1 s call moves 0.06 left.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label must equal the name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            // This type's Spine data names its attack loop "attacks".
                            animation.animationState.setAnimation(0, "attacks", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // Removal follows the death animation, not deathDelay.
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                    // Removal follows the "dead" animation.
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }

        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z15 with the same steps as updateRunsEnemyE: "idle", "runs", "attack" and "dead",
     * with removal when the "dead" track reaches its end.
     */
    private void updateAttackEnemyB(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        zomb.elapsed += delta;
        // Death is handled first, once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            // Forced to 1 so that "dead" plays at normal speed.
            zomb.timeScale = 1;
            SoundManager.getInstance().play("MonkDie");
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and halts.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label must equal the name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant starts "attack".
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // Removal follows the death animation, not deathDelay.
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                    // Removal follows the "dead" animation.
                    getEngine().removeEntity(entity);
                    // The reward is paid while enemyCount is not negative.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }

        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z16, the splitter. It walks and attacks like the "runs" walkers, plays the sound and
     * forces timeScale to 1 on death, and when "dead" reaches its end it spawns three children
     * behind itself before being removed with the usual reward.
     */
    private void updateSplitEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" skeleton is stored in the shared field.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // Death is handled once, on the first call with health at or below 0.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD ) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            // Forced to 1 so that "dead" plays at normal speed and the split is not held back.
            zomb.timeScale = 1;
            SoundManager.getInstance().play("MonkDie");
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color(-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and halts, which also delays the split while dying.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get( targetEntity);
                    // The label must equal the name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // Removal waits until the two animation values compared here round to the same
                // value at one place, so the timing depends on the death animation rather than on
                // deathDelay.
                if (MathUtil.round(animation.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(animation.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                    // split into three children behind the dying enemy
                    for (int i = 0; i < 3; i++) {
                        // Offsets behind the parent: i = 0, 1 and 2 give x + 1.8, x + 2.6 and x +
                        // 3.4, all at the parent's y. Each spawnChild raises enemyCount by 1
                        // before the parent's decrement, so a split adds two. Example: enemyCount
                        // 5 becomes 8, then 7.
                        spawnChild(zomb.name, transform.x + 1 + 0.8f * (i + 1), transform.y);
                    }
                    // The parent is removed after its children exist.
                    getEngine().removeEntity(entity);
                    // The test sees the count already raised by the children.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }

        // Walking past x 0 costs a life, and that death still splits.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z16_child, the children from updateSplitEnemy. It follows the deathDelay pipeline
     * with a shorter timeline, idling from 0.3 s and walking from 3.0 s, and its removal lowers
     * the enemyCount that spawnChild raised.
     */
    private void updateChildEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }

        // elapsed starts at the child's own spawn, not the parent's.
        zomb.elapsed += delta;
        // Death is handled once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD ) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            // "dead" plays once, with no forced timeScale, unlike the parent.
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and halts.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The child's spawn-in lasts 0.3 s instead of 3 s.
                if (zomb.elapsed >= 0.3f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking begins at 3 s, so the child idles for about 2.7 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The child matches plants by the parent's name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds, then counts down enemyCount, which
                // spawnChild raised.
                zomb.deathDelay -= delta;

                // Removal after deathDelay.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    // The decrement that balances spawnChild's increment.
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z11, the same walker as updateTypedEnemy plus an armor overlay that depends on
     * health. It uses "idle", "runs", "attack" and "dead", FREEZE tints YELLOW, and the body stays
     * for deathDelay seconds before removal.
     */
    private void updateTintEnemy(Entity entity, float delta)
    {
        // Reads its own zomb; the state field holds the same component.
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" child's skeleton is stored in the shared field.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // The armor is the child item named "self"; its TintComponent alpha shows or hides it.
        ItemWrapper armor = wrapper.getChild("self");
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // the armor overlay is hidden once health drops to 30 or below
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            // On the call the zombie dies, the armor alpha is left as it was; on later calls a
            // health at or below 0 also passes the 30 test, so alpha becomes 0.
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        } else if (zomb.health <= 30) {
            // Example: health 30 hides the armor and 31 shows it. The alpha is rewritten on every
            // call, so healing above 30 shows the armor again.
            armor.getComponent(TintComponent.class).color.a = 0;
        } else {
            // Above 30 the armor is fully opaque.
            armor.getComponent(TintComponent.class).color.a = 1;
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints the skeleton YELLOW; the armor's tint is not changed.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // The label must equal the name.
                    if (targetPlant.label != null && zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant starts "attack".
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                zomb.deathDelay -= delta;

                // Removal after deathDelay.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z10: "runs" loops from 3 s and again from 5 s when walking starts, with "attack" on
     * contact and "dead" on death. FREEZE tints BLUE, and the body is removed after deathDelay.
     */
    private void updateSkillEnemyB(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" skeleton is stored in the shared field.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // Death is handled once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints BLUE and halts.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.BLUE);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    // "runs" already loops during the idle phase.
                    animation.animationState.setAnimation(0, "runs", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // Calls equals on the zombie's name directly, after a null test on the plant's
                    // label only.
                    if (targetPlant.label != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            animation.animationState.setAnimation(0, "attack", true);
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Walking resumes after the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                zomb.deathDelay -= delta;

                // Removal after deathDelay.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z8, a flyer that only flies. WALKING moves left with no plant scan, so this method
     * never switches it to ATTACKING itself; the ATTACKING case handles that state as the walkers
     * do. It loops "flying", dies with "dead" and is removed after deathDelay, and crossing x 0
     * while flying costs a life.
     */
    private void updateFlyingEnemyB(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        // The "anim" skeleton is stored in the shared field.
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // Death is handled once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }
        // Effect duration equals effectDuration.
        zomb.effectTimer -= delta;
        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints BLUE and halts the flight.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.BLUE);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Unlike the other types, BACKWALL here leaves the tint alone and only reverses,
            // mirrors and shifts by originX.
            case BACKWALL:
                zomb.direction = 1;
                transform.scaleX = zomb.scaleFactor*-1;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // At 3 s "flying" loops at normal speed.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "flying", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // At 5 s flight begins.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "flying", true);
                }
                break;
            case WALKING:
                // Worked example: currentSpeed 0.3 and a 0.1 s call move 0.03 left.
                float walkDelta = zomb.currentSpeed * delta;
                // Nothing else happens while flying; the edge check below follows.
                transform.x += walkDelta * zomb.direction;
                break;
            case ATTACKING:
                // One hit per 1.0 s while target holds a plant.
                zomb.cooldown -= delta;
                // target must hold a PlantComponent when this state is entered.
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Flight resumes with "flying" once the plant is DEAD.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("flying");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                zomb.deathDelay -= delta;

                // Removal after deathDelay.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Flying past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * Handles z1 to z7 and z9: "idle" from 3 s, "runs" from 5 s, an attack animation chosen by
     * configName, and "dead" on death. FREEZE tints YELLOW, and the body is removed deathDelay
     * seconds after death.
     */
    private void updateTypedEnemy(Entity entity, float delta)
    {
        ZombieComponent zomb;
        zomb = stateMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);
        ItemWrapper wrapper = new ItemWrapper(entity);
        animation = ComponentRetriever.get(wrapper.getChild("anim").getEntity(), SpineComponent.class);
        // Capped to 0.1 s.
        if (delta >= 0.1f) {
            delta = 0.1f;
        }
        // Capped seconds since spawn.
        zomb.elapsed += delta;
        // Death is handled once.
        if (zomb.health <= 0 && zomb.zombieState != ZombieComponent.ZombieState.DEAD ) {
            zomb.zombieState = ZombieComponent.ZombieState.DEAD;
            animation.animationState.setAnimation(0, "dead", false);
        }

        // Refilled by the NONE case, so effects last effectDuration seconds.
        zomb.effectTimer -= delta;

        // Effects expire here.
        if (zomb.effectTimer <= 0 && zomb.effect != ZombieComponent.StatusEffect.NONE)
            zomb.effect = ZombieComponent.StatusEffect.NONE;
        switch (zomb.effect) {
            case BANANA:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(new Color (-304060673));
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case SLOWLY:
                zomb.currentSpeed = zomb.speed - 0.2f;
                animation.skeleton.setColor(Color.SKY);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // FREEZE tints YELLOW and halts.
            case FREEZE:
                zomb.currentSpeed = 0;
                animation.skeleton.setColor(Color.YELLOW);
                animation.animationState.setTimeScale(0);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BURN:
                zomb.currentSpeed = zomb.speed;
                animation.skeleton.setColor(Color.FIREBRICK);
                animation.animationState.setTimeScale(zomb.timeScale-0.2f);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case BACKWALL:
                zomb.direction = 1;
                animation.skeleton.setColor(Color.VIOLET);

                transform.scaleX = -1*zomb.scaleFactor;
                transform.x += transform.originX;
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            case ROLLBACK:
                zomb.direction = 1;
                break;
            case BASIC:
                animation.skeleton.setColor(Color.LIGHT_GRAY);
                zomb.effect = ZombieComponent.StatusEffect.IN_EFFECT;
                break;
            // Defaults are restored each call.
            case NONE:
                zomb.currentSpeed = zomb.speed;
                zomb.effectTimer = zomb.effectDuration;
                animation.skeleton.setColor(Color.WHITE);
                animation.animationState.setTimeScale(zomb.timeScale);
                zomb.direction = -1;
                transform.scaleX = zomb.scaleFactor*1;
                break;
        }
        switch (zomb.zombieState) {
            case NONE:
                // The spawn-in ends at 3 s.
                if (zomb.elapsed >= 3.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.IDLE;
                    animation.animationState.setAnimation(0, "idle", true);
                    animation.animationState.setTimeScale(1);
                    zomb.timeScale = 1;
                }

                break;
            case IDLE:
                // Walking from 5 s.
                if (zomb.elapsed >= 5.0f) {
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.animationState.setAnimation(0, "runs", true);
                }
                break;
            // The step is leftward unless an effect reversed it.
            case WALKING:
                // Leftward by currentSpeed times capped delta.
                float walkDelta = zomb.currentSpeed * delta;
                transform.x += walkDelta * zomb.direction;

                // The box is placed at the transform.
                dimensions.boundBox.setPosition(transform.x, transform.y);
                Family family = Family.all(PlantComponent.class).get();
                Iterator iter = (getEngine().getEntitiesFor(family)).iterator();

                while (iter.hasNext()) {
                    Entity targetEntity = (Entity)iter.next();
                    PlantComponent targetPlant = targetMapper.get(targetEntity);
                    // equals is called on the zombie's name, so a plant with a null label compares
                    // false instead of throwing; a null name skips the test.
                    if (zomb.name != null && zomb.name.equals(targetPlant.label)) {
                        TransformComponent targetTransform = ComponentRetriever.get(targetEntity, TransformComponent.class);
                        DimensionsComponent targetDimensions = ComponentRetriever.get(targetEntity, DimensionsComponent.class);
                        targetDimensions.boundBox.setPosition(targetTransform.x, targetTransform.y);
                        // The first overlapping active plant becomes the target.
                        if (dimensions.boundBox.overlaps(targetDimensions.boundBox) && targetPlant.state != PlantComponent.PlantState.NONE) {
                            zomb.zombieState = ZombieComponent.ZombieState.ATTACKING;
                            zomb.target = targetEntity;
                            // Only z4 uses "attacks"; z1, z2, z3, z5, z6 and every other name,
                            // including z7 and z9, use "attack".
                            switch (zomb.configName) {
                                case "z1":
                                case "z2":
                                case "z3":
                                    animation.animationState.setAnimation(0, "attack", true);
                                    break;
                                case "z4":
                                    animation.animationState.setAnimation(0, "attacks", true);
                                    break;
                                case "z5":
                                    animation.animationState.setAnimation(0, "attack", true);
                                    break;
                                case "z6":
                                    animation.animationState.setAnimation(0, "attack", true);
                                    break;
                                default:
                                    animation.animationState.setAnimation(0, "attack", true);
                                    break;
                            }
                            // The earlier breaks only left the inner switch; this one leaves the
                            // while loop.
                            break;
                        }
                    }
                }
                break;
            case ATTACKING:
                // Cooldown drains in capped seconds.
                zomb.cooldown -= delta;
                PlantComponent targetPlant = targetMapper.get(zomb.target);
                if (zomb.cooldown <= 0) {
                    targetPlant.health -= zomb.attackDamage;
                    zomb.cooldown = 1.0f;
                }
                // Every type returns to "runs", whichever attack name it used.
                if (targetPlant.state == PlantComponent.PlantState.DEAD) {
                    zomb.target = null;
                    zomb.zombieState = ZombieComponent.ZombieState.WALKING;
                    animation.setAnimation("runs");
                }
                break;
            case DEAD:
                // The body lingers for deathDelay seconds.
                zomb.deathDelay -= delta;

                // Removal after deathDelay.
                if (zomb.deathDelay <= 0) {
                    SoundManager.getInstance().play("MonkDie");
                    getEngine().removeEntity(entity);
                    if (GameState.getInstance().enemyCount >= 0) {
                        GameState.getInstance().enemyCount -= 1;
                        GameState.getInstance().coins += random.nextInt(100) + 100;
                    }
                }
                break;
        }
        // Walking past x 0 costs a life.
        if (zomb.zombieState == ZombieComponent.ZombieState.WALKING) {
            if (transform.x < 0) {
                if (GameState.getInstance().lives < 0) {
                    GameState.getInstance().lives = 0;
                }
                GameState.getInstance().lives--;
                zomb.health = -1;
            }
        }
    }

    /**
     * IteratingSystem calls this once per matching entity on each engine update.
     */
    @Override
    protected void processEntity(Entity entity, float delta)
    {
        // Must come first: six handlers read the state field instead of looking the component up
        // themselves.
        state = stateMapper.get(entity);

        // Caps long frames at 0.1 s before any handler sees them. Example: a 0.25 s hitch is
        // processed as 0.1 s.
        if (delta > 0.1f)
            delta = 0.1f;
        // A configName with no case leaves the entity untouched for this update. A null configName
        // makes the String switch throw NullPointerException.
        switch (state.configName) {
            // z8 goes to updateFlyingEnemyB further down; every other name from z1 to z9 shares
            // updateTypedEnemy.
            case "z1":
            case "z2":
            case "z3":
            case "z4":
            case "z5":
            case "z6":
            case "z7":
            case "z9":
                updateTypedEnemy(entity, delta);
                break;
            case "z27":
                updateRunsEnemyB(entity, delta);
                break;
            case "z10":
                updateSkillEnemyB(entity, delta);
                break;
            case "z8":
                updateFlyingEnemyB(entity, delta);
                break;
            case "z26":
                updateRunsEnemyC(entity, delta);
                break;
            case "z24":
                updateSkillEnemy(entity, delta);
                break;
            case "z31":
                updateAnimationEnemy(entity, delta);
                break;
            case "z30":
                updateMoveEnemy(entity, delta);
                break;
            case "z29":
                updateMoveUpperEnemy(entity, delta);
                break;
            case "z11":
                updateTintEnemy(entity, delta);
                break;
            case "z28":
                updateRunsEnemy(entity, delta);
                break;
            case "z23":
                updateRunEnemy(entity, delta);
                break;
            case "z15":
                updateAttackEnemyB(entity, delta);
                break;
            case "z22":
                updateAttackEnemy(entity, delta);
                break;
            case "z14":
                updateAttacksEnemy(entity, delta);
                break;
            case "z13":
                updateRunsEnemyF(entity, delta);
                break;
            case "z12":
                updateRunsEnemyE(entity, delta);
                break;
            // z17 and its guard, z16 and its children, and z18 and its bomb each have separate
            // handlers; the suffixed names match the strings the spawn helpers pass to
            // ZombieComponent.
            case "z17":
                updateExplodeEnemy(entity, delta);
                break;
            case "z17_gaurd":
                updateGuardEnemy(entity, delta);
                break;
            case "z16":
                updateSplitEnemy(entity, delta);
                break;
            case "z16_child":
                updateChildEnemy(entity, delta);
                break;
            case "z21":
                updateGoEnemy(entity, delta);
                break;
            case "z20":
                updateRunsEnemyD(entity, delta);
                break;
            case "z19":
                updateDamagedEnemy(entity, delta);
                break;
            case "z18":
                updateFlyingEnemy(entity, delta);
                break;
            case "z18_bomb":
                updateBombEnemy(entity, delta);
                break;
        }


    }
}
