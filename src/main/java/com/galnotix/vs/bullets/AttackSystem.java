package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnotix.vs.component.AmmoComponent;
import com.galnotix.vs.component.BombComponent;
import com.galnotix.vs.component.BulletComponent;
import com.galnotix.vs.component.PlantComponent;
import com.galnotix.vs.component.ScalarComponent;
import com.galnotix.vs.component.StateTimerComponent;
import com.galnotix.vs.component.TreeComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.galnotix.vs.game.SoundManager;
import com.galnotix.vs.util.MathUtil;
import com.jallara.component.SpineComponent;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.particle.ParticleComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

/**
 * An Ashley IteratingSystem whose family is every entity with a PlantComponent, so the engine
 * calls processEntity for each such entity on every update; entities without that component never
 * reach any method here.
 */
public class AttackSystem extends IteratingSystem {
    /**
     * Cached mapper for the plant's own PlantComponent; Ashley mappers return null for entities
     * that lack the component, which the family filter rules out for processed entities.
     */
    private ComponentMapper<PlantComponent> enemyMapper;
    /**
     * Cached mapper for ZombieComponent, used on scanned zombies and on the plant's current
     * target; for an entity without a ZombieComponent it returns null.
     */
    private ComponentMapper<ZombieComponent> targetMapper;
    /**
     * Component of the plant currently being processed, assigned by processEntity just before
     * dispatch and read by most update methods, so it describes the right plant only during one
     * processEntity call.
     */
    private PlantComponent enemy;
    /**
     * Rectangle in world units that a zombie position must fall inside, or for some types whose
     * box must overlap it, for the plant to start or keep attacking; it is taken from
     * rectanglePool and rebuilt from the plant's transform before each scan.
     */
    private Rectangle hitArea;
    /**
     * Pool of Rectangle objects so hit areas can be reused instead of allocated every frame;
     * obtain hands back a previously freed rectangle when one is available and otherwise asks
     * newObject for a fresh one.
     */
    private Pool<Rectangle> rectanglePool = new Pool<Rectangle>() {
        protected Rectangle createRectangle() {
            return new Rectangle();
        }

        // Called by the pool only when it has no free rectangle left; it delegates to
        // createRectangle, which returns a rectangle at the origin with zero width and height.
        @Override
        protected Rectangle newObject() {
            return createRectangle();
        }
    };
    /**
     * Source of library items and of the entity factory used by every spawn helper, and also of
     * the root entity that spawned items are parented under and the engine they are added to.
     */
    private SceneLoader sceneLoader;
    /**
     * Used to turn pointer screen coordinates into world coordinates while a plant is still in the
     * NONE state and follows the pointer.
     */
    private Viewport viewport;

    /**
     * Registers the family of entities with a PlantComponent and caches both mappers; sceneLoader
     * and viewport are stored as given and must be non-null before the first update, since every
     * placement and spawn path dereferences them.
     */
    public AttackSystem(SceneLoader sceneLoader, Viewport viewport) {
        super(Family.all(PlantComponent.class).get());
        enemyMapper = ComponentMapper.getFor(PlantComponent.class);
        targetMapper = ComponentMapper.getFor(ZombieComponent.class);
        this.sceneLoader = sceneLoader;
        this.viewport = viewport;
    }

    /**
     * Type "p25" checks zombies against a long thin strip in front of the plant and loops the
     * "atk" animation while a target stays in the strip. When fireRate counts down to zero it
     * launches a shot from the plant's top-right corner toward the target's position and returns
     * to IDLE. The states are tested in successive if blocks, so one call can move a plant through
     * several states: spotting a zombie in IDLE runs the ATTACK checks in the same frame.
     */
    private void updateP25(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        // Health is checked first, so a plant at zero or below skips placement and attacks this
        // frame and falls straight through to the DEAD block at the end; a health of exactly 0
        // counts as dead.
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        // The strip starts 0.15 of the plant's width to the right of trans.x, and its right edge
        // lands at trans.originX + 10 + 0.15 × width whatever trans.x is. Example: trans.x 2,
        // width 1 and originX 0.5 give x 2.15 and width 8.5, covering x 2.15 to 10.65 and y from
        // trans.y to trans.y + 0.2. If trans.x exceeds originX + 10 the width goes negative and no
        // point is inside.
        hitArea = rectanglePool.obtain();
        hitArea.set(trans.x + dim.width*0.3f / 2, trans.y, (trans.originX + 10) - trans.x, 0.2f);

        // While unplaced the plant tracks the pointer. Gdx.input gives screen pixels with y
        // growing downward, and viewport.unproject rewrites the vector in place as world
        // coordinates. Those are copied into the transform, so the plant's position follows the
        // pointer every frame until its state leaves NONE.
        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        // A time scale of 0.5 plays the animation state at half speed, and it stays set through
        // ATTACK because no branch here changes it; the inequality check avoids setting the same
        // value every frame.
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            // Engine order decides which zombie wins: the scan stops at the first zombie whose
            // transform point lies inside the strip, edges included, makes it the target and
            // starts the looping "atk" animation on track 0.
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    spine.animationState.setAnimation(0, "atk", true);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        // Validates the target on every attacking frame: a missing target, or one whose position
        // has left the strip, sends the plant back to IDLE with the looping idle animation.
        // Because this block leaves ATTACK whenever target is null, the next block can read
        // enemy.target without a null check.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                // The strip was rebuilt from the plant's current transform at the top of this
                // call, so this test uses this frame's position for both plant and target.
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                    enemy.target = null;
                }
            }
        }
        // fireRate is a countdown in seconds that only shrinks while attacking and is refilled
        // from enemy.speed only after a shot. Example: with speed 2 the countdown falls to 0.5 and
        // then the zombie leaves the strip. The plant returns to IDLE still holding 0.5, so the
        // next target is shot after 0.5 s rather than 2.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            // The launch point is the plant's top-right corner (x + width, y + height), and the
            // target's transform position at this moment is the landing point passed to
            // spawnP25Bullet.
            Vector2 vec2 = new Vector2(trans.x + dim.width, trans.y + dim.height);
            if (enemy.fireRate <= 0) {
                spawnP25Bullet(enemy.label, vec2, new Vector2(transZom.x, transZom.y));
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                // After each shot the target is dropped and the plant goes back to IDLE, so a
                // zombie must be found in the strip again before the refilled countdown resumes;
                // that can happen on the very next frame.
                enemy.fireRate = enemy.speed;
            }
        }
        // enemy.attacker must carry a TreeComponent; otherwise mapper.get returns null and the
        // assignment throws NullPointerException. The tree's status is set to NONE before the
        // plant entity is removed from the engine.
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Spawns the hit1 item at (px + 0.2, py) with its origin at the item's centre and z index 50.
     * It then attaches a BulletComponent named "bullet_p6", tagged with the layer name, and a
     * ScalarComponent holding 0.1. Called by updateP6 when it starts an attack, with the plant's
     * transform position.
     */
    private void spawnHit1Effect(String name, float px, float py) {
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("hit1");
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // leaving the layer name null.
        bulletItem.layerName = "" + name;
        bulletItem.originX = bulletItem.width/2;
        bulletItem.originY = bulletItem.height/2;
        bulletItem.x = 0.2f + px;
        bulletItem.y = py;
        bulletItem.zIndex = 50;

        // The entity is built from the item under the scene root and its composite children are
        // initialised before it is added to the engine; the components below are attached after it
        // is already in the engine.
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        // The component name "bullet_p6" differs from the library item name; the tag copies the
        // layer name, including the "null" text when name was null.
        BulletComponent bullet = new BulletComponent("bullet_p6");
        bullet.tag = bulletItem.layerName;

        ScalarComponent lifetime = new ScalarComponent();
        lifetime.value = 0.1f;

        temp.add(bullet);
        temp.add(lifetime);
    }

    /**
     * Plays "Shot4" at volume 0.3 and spawns the dongbang_effect item at z index 20, centred
     * horizontally on point with its origin 0.1 above the item's bottom. It tags the item with an
     * AmmoComponent and a StateTimerComponent set to "default". Called by updateP24 when that
     * plant dies.
     */
    private void spawnDongbangEffect(String name, Vector2 point) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("dongbang" +
                "_effect");
        bulletItem.layerName = "" + name;
        bulletItem.originX = bulletItem.width/2;
        // Example: an item 3 wide gets originX 1.5, so for point (4, 2) it is placed at x 2.5 and
        // y 1.9, putting its origin exactly on point.
        bulletItem.originY = 0.1f;
        bulletItem.x = point.x - bulletItem.originX;
        bulletItem.y = point.y - bulletItem.originY;
        bulletItem.zIndex = 20;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        // The ammo stores the name "dongbang" and a spawnRate of 0.8, and type carries the same
        // layer name the item was given.
        AmmoComponent ammo = new AmmoComponent();
        ammo.name = "dongbang";
        ammo.spawnRate = 0.8f;
        ammo.type = bulletItem.layerName;

        temp.add(ammo);
        temp.add(new StateTimerComponent("default"));
    }

    /**
     * Plays "Shot3" and spawns a p25bullet item 0.3 left of and 0.3 below spawnPoint at z index
     * 20, with a BulletComponent of the same name.
     */
    private void spawnP25Bullet(String name, Vector2 spawnPoint, Vector2 destPoint) {
        SoundManager.getInstance().play("Shot3", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("p25bullet");
        // The name is used as given, so a null label leaves both the layer name and the bullet tag
        // null, unlike the helpers that prepend an empty string.
        bulletItem.layerName = name;

        bulletItem.x = spawnPoint.x - 0.3f;
        bulletItem.y = spawnPoint.y - 0.3f;
        bulletItem.zIndex = 20;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        // Component name and library item name are both "p25bullet"; the tag repeats the layer
        // name.
        BulletComponent bullet = new BulletComponent("p25bullet");
        bullet.tag = bulletItem.layerName;
        temp.add(bullet);
    }

    /**
     * Type "p24" never attacks. It follows the pointer while unplaced and plays idle at half
     * speed. On death it leaves a dongbang effect centred on its bottom edge before being removed.
     * Unlike the shooting types it builds no hit area.
     */
    private void updateP24(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        // On zero or lower health the "die" animation is requested through the component, and the
        // DEAD block later in this same call removes the entity.
        if (enemy.health <= 0) {
            enemy.setAnimation("die", spine);
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        // Each frame while unplaced, the skin name is set back to "default" before the pointer
        // tracking.
        if (enemy.state == PlantComponent.PlantState.NONE) {
            enemy.skinName = "default";
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
        }
        // The effect point is the horizontal middle of the plant's bottom edge: for trans (3, 1)
        // and width 2 it is (4, 1).
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            spawnDongbangEffect(enemy.label, new Vector2(trans.x + dim.width/2, trans.y));
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Spawns the hitp7a item at (px + 0.6, py + 0.3), centred on its origin at z index 50, and
     * restarts the particle effect on its "par" child. It tags the item with a BulletComponent
     * named "bullet_p7" and a ScalarComponent of 0.5. Called by updateP7 when it starts an attack.
     */
    private void spawnHitp7aEffect(String name, float px, float py) {
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("hitp7a");
        bulletItem.layerName = "" + name;
        bulletItem.originX = bulletItem.width/2;
        bulletItem.originY = bulletItem.height/2;
        bulletItem.x = 0.6f + px;
        bulletItem.y = 0.3f + py;
        bulletItem.zIndex = 50;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        // The library item must contain a child named "par" with a ParticleComponent; reset
        // restarts the libGDX ParticleEffect so the new item starts its emission from the
        // beginning.
        ParticleComponent par = ComponentRetriever.get(new ItemWrapper(temp).getChild("par").getEntity(), ParticleComponent.class);
        par.particleEffect.reset();

        BulletComponent bullet = new BulletComponent("bullet_p7");
        bullet.tag = bulletItem.layerName;

        ScalarComponent lifetime = new ScalarComponent();
        lifetime.value = 0.5f;

        temp.add(lifetime);
        temp.add(bullet);
    }

    /**
     * Built the same way as spawnDongbangEffect, but it loads posionbomb_effect and names the ammo
     * "bombposion". Called by updateP23 when that plant dies, with the middle of its bottom edge
     * as point.
     */
    private void spawnPosionBombEffect(String name, Vector2 point) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("posionbomb" +
                "_effect");
        bulletItem.layerName = "" + name;
        bulletItem.originX = bulletItem.width/2;
        bulletItem.originY = 0.1f;
        bulletItem.x = point.x - bulletItem.originX;
        bulletItem.y = point.y - bulletItem.originY;
        bulletItem.zIndex = 20;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        // The ammo has a spawnRate of 0.8 and the layer name as type, and the StateTimerComponent
        // starts from "default".
        AmmoComponent ammo = new AmmoComponent();
        ammo.name = "bombposion";
        ammo.spawnRate = 0.8f;
        ammo.type = bulletItem.layerName;

        temp.add(ammo);
        temp.add(new StateTimerComponent("default"));
    }

    /**
     * Plays "Shot4" and spawns a p22_bullet item 0.2 left of and 0.3 above spawnPoint. It attaches
     * a BulletComponent whose horizontal and vertical speeds and maxFlightTime describe a 45
     * degree lob from spawnPoint to destPoint. The offset only moves the drawn item: launchY and
     * the distance both use the unshifted spawnPoint.
     */
    private void spawnP22Bullet(String name, Vector2 spawnPoint, Vector2 destPoint) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("p22_bullet");
        bulletItem.layerName = "" + name;

        bulletItem.x = spawnPoint.x - 0.2f;
        bulletItem.y = spawnPoint.y + 0.3f;
        bulletItem.zIndex = 20;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        BulletComponent bullet = new BulletComponent("p22_bullet");
        bullet.tag = bulletItem.layerName;
        bullet.launchY = spawnPoint.y;
        // launch speed components for a 45 degree lob toward the target
        float d = Math.abs(destPoint.dst(spawnPoint));
        float angle = 45;
        // Solves the range formula d = v0² · sin(2θ) / 9.8 for v0², which at 45 degrees is d ×
        // 9.8. Example: d 10 gives v02 98, v0 ≈ 9.90, both speed parts ≈ 7.0 and maxFlightTime ≈
        // 1.43. When spawn and destination coincide, d is 0, both parts are 0 and maxFlightTime
        // becomes 0/0, which is NaN in float arithmetic.
        float v02 = d/(float) (Math.sin(Math.toRadians((2*angle)))/9.8f);
        double v0 = Math.sqrt(v02);
        // At 45 degrees cos and sin are equal, so horizontalSpeed and verticalSpeed always get the
        // same value: the horizontal and vertical parts of v0.
        bullet.horizontalSpeed = (float) (v0*Math.cos(Math.toRadians(angle)));
        bullet.verticalSpeed = (float) (v0 * Math.sin(Math.toRadians(angle)));
        // Distance divided by the horizontal part, which is the time needed to cover d at that
        // speed. Example: d 3 and horizontalSpeed 2 give 1.5.
        bullet.maxFlightTime = d/bullet.horizontalSpeed;

        temp.add(bullet);
    }

    /**
     * Type "p23" behaves like p24 with two differences: while idle it keeps its bounding box at
     * its transform, and on death it leaves a posionbomb effect at the middle of its bottom edge.
     */
    private void updateP23(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.setAnimation("die", spine);
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        if (enemy.state == PlantComponent.PlantState.NONE) {
            enemy.skinName = "default";
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            // The box is moved every idle frame so its position matches the plant's current
            // transform; its size is left unchanged.
            dim.boundBox.setPosition(trans.x, trans.y);
        }
        // enemy.attacker must carry a TreeComponent, otherwise the assignment throws
        // NullPointerException; the effect point comes from the plant's transform and half its
        // width.
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            spawnPosionBombEffect(enemy.label, new Vector2(trans.x + dim.width/2, trans.y));
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Spawns the p11bullet item at (px + 0.6, py + 0.2), centred on its origin at z index 50 and
     * tagged with a BulletComponent named "bullet_p11"; unlike most helpers it plays no sound.
     * Called by updateP11 when an attack starts, with the plant's transform position.
     */
    private void spawnP11Bullet(String name, float px, float py) {
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("p11bullet");
        bulletItem.layerName = "" + name;
        bulletItem.originX = bulletItem.width/2;
        bulletItem.originY = bulletItem.height/2;
        bulletItem.x = 0.6f + px;
        bulletItem.y = 0.2f + py;
        bulletItem.zIndex = 50;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        BulletComponent bullet = new BulletComponent("bullet_p11");
        bullet.tag = bulletItem.layerName;

        temp.add(bullet);
    }

    /**
     * Plays "Shot4" and spawns a p21_bullet item exactly at point at z index 20, with a
     * BulletComponent of the same name; no speeds are assigned here.
     */
    private void spawnP21Bullet(String name, Vector2 point) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("p21_bullet");
        bulletItem.layerName = "" + name;
        bulletItem.x = point.x;
        bulletItem.y = point.y;
        bulletItem.zIndex = 20;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        BulletComponent bullet = new BulletComponent("p21_bullet");
        bullet.tag = bulletItem.layerName;

        temp.add(bullet);
    }

    /**
     * name must not be null because its length is read; an empty name falls back to the bullets
     * layer. The launch is raised 0.7, while bullet.launchY keeps the launch y before that shift.
     */
    private void spawnBulletP12(String name, Vector2 spawnPoint, Vector2 destPoint) {
        SoundManager.getInstance().play("Shot1", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("bullet_p12");
        bulletItem.layerName = name.length() == 0 ? "bullets" : name;

        bulletItem.x = spawnPoint.x;
        bulletItem.y = spawnPoint.y + 0.7f;
        bulletItem.zIndex = 50;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        BulletComponent bullet = new BulletComponent("bullet_p12");
        bullet.tag = bulletItem.layerName;
        bullet.launchY = spawnPoint.y;
        // launch speed components for a 45 degree lob toward the target
        float d = Math.abs(destPoint.dst(spawnPoint));
        float angle = 45;
        // Example: d 4 gives v02 39.2, v0 ≈ 6.26, horizontal and vertical parts ≈ 4.43 and
        // maxFlightTime ≈ 0.90 s.
        float v02 = d/(float) (Math.sin(Math.toRadians((2*angle)))/9.8f);
        double v0 = Math.sqrt(v02);
        bullet.horizontalSpeed = (float) (v0*Math.cos(Math.toRadians(angle)));
        bullet.verticalSpeed = (float) (v0 * Math.sin(Math.toRadians(angle)));
        bullet.maxFlightTime = d/bullet.horizontalSpeed;

        temp.add(bullet);
    }

    /**
     * Type "p22" runs the same cycle as p25: a thin strip check, a looping "atk" while the target
     * stays inside and a countdown on fireRate. It fires through spawnP22Bullet, which also
     * computes lob speeds toward the target.
     */
    private void updateP22(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // For trans.x 5, width 2 and originX 1 the strip starts at 5.3 and is 6 wide, reaching
        // 11.3, with a height of 0.2 above trans.y.
        hitArea.set(trans.x + dim.width*0.3f / 2, trans.y, (trans.originX + 10) - trans.x, 0.2f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        // The first zombie in the engine's order whose transform point lies inside the strip
        // becomes the target; once one is found, later zombies are not examined.
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    spine.animationState.setAnimation(0, "atk", true);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        // Dropping a target that has left the strip keeps the countdown block from firing at
        // something out of range, and ensures enemy.target is non-null there.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                    enemy.target = null;
                }
            }
        }
        // The countdown starts in the same frame the target is found, because this block follows
        // the IDLE scan. Example at the capped step: with 0.25 s left it takes three frames of 0.1
        // s to reach -0.05 and launch.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            Vector2 vec2 = new Vector2(trans.x + dim.width, trans.y + dim.height);
            if (enemy.fireRate <= 0) {
                // The lob runs from the plant's top-right corner to the target's transform
                // position as read at the moment of firing.
                spawnP22Bullet(enemy.label, vec2, new Vector2(transZom.x, transZom.y));
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                enemy.fireRate = enemy.speed;
            }
        }
        // The attacker's TreeComponent must exist; its status becomes NONE and the plant entity is
        // removed.
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Plays "Shot4" and spawns the p13bullet item exactly at (px, py) at z index 30 with a
     * BulletComponent named "bullet_p13"; updateP13 passes a point 0.5 right of and 0.5 above its
     * transform.
     */
    private void spawnP13Bullet(String name, float px, float py) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("p13bullet");
        bulletItem.layerName = "" + name;
        bulletItem.x = px;
        bulletItem.y = py;
        bulletItem.zIndex = 30;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        BulletComponent bullet = new BulletComponent("bullet_p13");
        bullet.tag = bulletItem.layerName;

        temp.add(bullet);
    }

    /**
     * Plays "Shot5" and spawns the sun item with z index 99, the highest z index in this class,
     * shared with the p14 shot. Its origin is 0.7 of the item's half size, and only x is shifted
     * by that origin. The origin therefore lands on spawnPoint horizontally, while the item's y is
     * spawnPoint.y without a shift.
     */
    private void spawnSun(String name, Vector2 spawnPoint) {
        SoundManager.getInstance().play("Shot5", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("sun");
        bulletItem.layerName = name;

        // Example: an item 2 wide and 1 high gets origin (0.7, 0.35), so for spawnPoint (4, 3) it
        // is placed at x 3.3 and y 3.
        bulletItem.originX = bulletItem.width*0.7f/2;
        bulletItem.originY = bulletItem.height*0.7f/2;
        bulletItem.x = spawnPoint.x - bulletItem.originX;
        bulletItem.y = spawnPoint.y;
        bulletItem.zIndex = 99;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        // The BombComponent receives spawnPoint itself, and updateP1 builds a new Vector2 for
        // every call, so no two suns are handed the same vector.
        BombComponent bomb = new BombComponent(spawnPoint);

        temp.add(bomb);
    }

    /**
     * Type "p21" runs the strip-and-countdown cycle of p25 and p22 but fires spawnP21Bullet, which
     * takes only the launch point.
     */
    private void updateP21(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // The strip's right edge stays at originX + 10 + 0.15 × width wherever the plant is
        // placed, so a plant further right gets a shorter strip. Example: with originX 0.5 and
        // width 1 the width is 8.5 at trans.x 2 and 4.5 at trans.x 6.
        hitArea.set(trans.x + dim.width*0.3f / 2, trans.y, (trans.originX + 10) - trans.x, 0.2f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    spine.animationState.setAnimation(0, "atk", true);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                    enemy.target = null;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            // The launch point is the plant's top-right corner, passed unchanged to
            // spawnP21Bullet, which places the bullet item exactly there.
            Vector2 vec2 = new Vector2(trans.x + dim.width, trans.y + dim.height);
            if (enemy.fireRate <= 0) {
                spawnP21Bullet(enemy.label, vec2);
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                enemy.fireRate = enemy.speed;
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Plays "Shot4" and spawns the p14bullet item 0.5 right of and 0.4 above (px, py) at z index
     * 99. It attaches a BulletComponent named "bullet_p14" and a ScalarComponent. Called by
     * updateP14 at the start of an attack.
     */
    private void spawnP14Bullet(String name, float px, float py) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("p14bullet");
        bulletItem.layerName = "" + name;
        bulletItem.x = px + 0.5f;
        bulletItem.y = 0.4f + py;
        bulletItem.zIndex = 99;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        BulletComponent bullet = new BulletComponent("bullet_p14");
        bullet.tag = bulletItem.layerName;

        temp.add(bullet);
        // The scalar is attached first and given 0.5 afterwards; the entity holds this same
        // component object, so it carries 0.5 once this method returns.
        ScalarComponent lifetime = new ScalarComponent();
        temp.add(lifetime);
        lifetime.value = 0.5f;
    }

    /**
     * Plays "Shot4" and spawns bullet_p2 exactly at spawnPoint at z index 20 with a
     * BulletComponent of the same name; updateP2 passes the middle of the plant's right edge.
     */
    private void spawnBulletP2(String name, Vector2 spawnPoint) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("bullet_p2");
        bulletItem.layerName = "" + name;
        bulletItem.x = spawnPoint.x;
        bulletItem.y = spawnPoint.y;
        bulletItem.zIndex = 20;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        BulletComponent bullet = new BulletComponent("bullet_p2");
        bullet.tag = bulletItem.layerName;
        temp.add(bullet);
    }

    /**
     * Type "p1" produces suns on a timer instead of shooting. While idle it accumulates
     * cooldownTimer; at 11 s it plays "attack" once, spawns a sun at the centre of its bounds and
     * holds ATTACK until fireRate runs out before idling again. It builds no hit area and never
     * looks at zombies.
     */
    private void updateP1(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        // Idle plays at 0.7 speed here, and the value stays in force during ATTACK because no
        // other branch changes the time scale.
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.7f) {
                spine.getAnimationState().setTimeScale(0.7f);
            }
            // cooldownTimer grows only in IDLE. At 11 s the plant plays its attack animation once
            // and drops a sun at its centre. Resetting to 0 discards any overshoot, so 11.05
            // becomes 0, not 0.05.
            enemy.cooldownTimer += deltaTime;
            if (enemy.cooldownTimer >= 11.0f) {
                enemy.state = PlantComponent.PlantState.ATTACK;
                spine.getAnimationState().setAnimation(0, "attack", false);
                spawnSun(enemy.label, new Vector2(trans.x + dim.width/2, trans.y + dim.height/2));
                enemy.cooldownTimer = 0;
            }
        }
        // How long ATTACK lasts depends on fireRate. The first cycle uses whatever value the
        // component starts with, and each later cycle restarts from the 1.0 set here. At 60 frames
        // a second that is about 60 frames, so a full cycle takes about 12 s.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            if (enemy.fireRate <= 0) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                enemy.fireRate = 1.0f;
            }
        }
        // The attacker's TreeComponent status becomes NONE and the entity leaves the engine; a sun
        // already spawned is a separate entity and is not removed here.
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Plays "Shot4" and spawns the p15bullet item exactly at (px, py) at z index 30 with a
     * BulletComponent named "bullet_p15"; updateP15 passes a point 0.5 right of and 0.5 above its
     * transform.
     */
    private void spawnP15Bullet(String name, float px, float py) {
        SoundManager.getInstance().play("Shot4", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("p15bullet");
        bulletItem.layerName = "" + name;
        bulletItem.x = px;
        bulletItem.y = py;
        bulletItem.zIndex = 30;

        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);

        BulletComponent bullet = new BulletComponent("bullet_p15");
        bullet.tag = bulletItem.layerName;

        temp.add(bullet);
    }

    /**
     * Plays "Shot3" and spawns bullet_p3 0.3 left of and 0.1 below spawnPoint at z index 20. The
     * name is not prefixed with an empty string, so a null label stays null. updateP3 calls it
     * twice per attack.
     */
    private void spawnBulletP3(String name, Vector2 spawnPoint) {
        SoundManager.getInstance().play("Shot3", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("bullet_p3");
        bulletItem.layerName = name;
        bulletItem.x = spawnPoint.x - 0.3f;
        bulletItem.y = spawnPoint.y - 0.1f;
        bulletItem.zIndex = 20;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        BulletComponent bullet = new BulletComponent("bullet_p3");
        bullet.tag = bulletItem.layerName;
        temp.add(bullet);
    }

    /**
     * Type "p2" also handles any unrecognised typeName. It reads its PlantComponent into a local
     * rather than the shared enemy field, and its strip starts past its bounding box. It fires
     * bullet_p2 from the middle of its right edge each time fireRate runs out while a zombie stays
     * in the strip.
     */
    private void updateP2(Entity entity, float deltaTime) {
        // This is the same component processEntity already stored in enemy, fetched again through
        // the mapper; both names refer to one object.
        PlantComponent infantryComponent = enemyMapper.get(entity);
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (infantryComponent.health <= 0) {
            infantryComponent.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // The strip starts at trans.x plus the bounding box width, and its right edge lands at
        // originX + 9.5 + boundBox.width. Example: trans.x 2, box width 1.2 and originX 0.5 give x
        // 3.2 and width 8, covering x 3.2 to 11.2 at a height of 0.2.
        hitArea.set(trans.x + dim.boundBox.width, trans.y, (trans.originX + 9.5f) - trans.x, 0.2f);

        if (infantryComponent.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (infantryComponent.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    infantryComponent.state = PlantComponent.PlantState.ATTACK;
                    // The "attack" animation loops while the target stays in the strip; the shot
                    // itself is timed by fireRate, not by the animation.
                    spine.animationState.setAnimation(0, "attack", true);
                    infantryComponent.target = zombie;
                    break;
                }
            }
        }
        if (infantryComponent.state == PlantComponent.PlantState.ATTACK) {
            if (infantryComponent.target == null) {
                infantryComponent.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(infantryComponent.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    infantryComponent.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                    infantryComponent.target = null;
                }
            }
        }
        if (infantryComponent.state == PlantComponent.PlantState.ATTACK) {
            infantryComponent.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(infantryComponent.target, TransformComponent.class);
            // The launch point is the middle of the right edge: for trans (2, 1), width 1 and
            // height 1.4 the bullet starts at (3, 1.7).
            Vector2 vec2 = new Vector2(trans.x + dim.width, trans.y + dim.height/2);
            if (infantryComponent.fireRate <= 0) {
                spawnBulletP2(infantryComponent.label, vec2);
                infantryComponent.target = null;
                infantryComponent.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                infantryComponent.fireRate = infantryComponent.speed;
            }
        }
        if (infantryComponent.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(infantryComponent.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Plays "Shot1" and spawns bullet_p4 exactly at spawnPoint at z index 50 with a
     * BulletComponent of the same name; updateP4 passes a point 0.3 of its width in from its
     * transform and 0.3 above it.
     */
    private void spawnBulletP4(String name, Vector2 spawnPoint) {
        SoundManager.getInstance().play("Shot1", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("bullet_p4");
        bulletItem.layerName = name;

        bulletItem.x = spawnPoint.x;
        bulletItem.y = spawnPoint.y;
        bulletItem.zIndex = 50;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        BulletComponent bullet = new BulletComponent("bullet_p4");
        bullet.tag = bulletItem.layerName;
        temp.add(bullet);
    }

    /**
     * Type "p3" starts a non-looping "attack" when a zombie enters its strip. It fires two
     * bullet_p3 shots timed by the animation's track time instead of by fireRate, and goes back to
     * idle with the second shot.
     */
    private void updateP3(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // This strip starts at trans.x itself and has a fixed right edge at originX + 10. Example:
        // trans.x 3 and originX 0.4 give width 7.4, covering x 3 to 10.4 and 0.2 upward.
        hitArea.set(trans.x, trans.y, (trans.originX + 10) - trans.x, 0.2f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.6f) {
                spine.getAnimationState().setTimeScale(0.6f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    // Playing the attack without looping lets its track time run up to the
                    // animation end, which the shot checks below compare against.
                    spine.animationState.setAnimation(0, "attack", false);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            Vector2 vec2 = new Vector2(trans.x + dim.width, trans.y + dim.height/2);
            // one shot shortly before the attack animation ends, one more when it ends
            if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd() - 0.1f, 2)) {
                // Both shots start 0.15 to the right of the middle of the plant's right edge.
                spawnBulletP3(enemy.label, new Vector2(vec2.x + 0.15f, vec2.y));
            }
            // This check passes 1 to MathUtil.round where the earlier one passes 2. After the
            // second shot the track is replaced by "idle", so the attack animation starts again
            // only when the IDLE scan finds another zombie.
            if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 1) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd(), 1)) {
                spawnBulletP3(enemy.label, new Vector2(vec2.x + 0.15f, vec2.y));
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Plays "Shot2" and spawns bullet_p5 exactly at spawnPoint at z index 20 with a
     * BulletComponent of the same name; updateP5 passes the middle of its right edge.
     */
    private void spawnBulletP5(String name, Vector2 spawnPoint) {
        SoundManager.getInstance().play("Shot2", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("bullet_p5");
        bulletItem.layerName = name;
        bulletItem.x = spawnPoint.x;
        bulletItem.y = spawnPoint.y;
        bulletItem.zIndex = 20;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        BulletComponent bullet = new BulletComponent("bullet_p5");
        bullet.tag = bulletItem.layerName;
        temp.add(bullet);
    }

    /**
     * Type "p4" runs the strip-and-countdown cycle at full animation speed and fires bullet_p4
     * from a point 0.3 of its width in from its transform and 0.3 above it when fireRate runs out.
     */
    private void updateP4(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // Same strip as p3: from trans.x to originX + 10, and 0.2 high.
        hitArea.set(trans.x , trans.y, (trans.originX + 10) - trans.x, 0.2f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            // A time scale of 1 plays animations at their authored speed; the check avoids setting
            // it again every frame.
            if (spine.getAnimationState().getTimeScale() != 1) {
                spine.getAnimationState().setTimeScale(1);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    spine.animationState.setAnimation(0, "attack", true);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            // Example: trans (2, 1) and width 2 give the launch point (2.6, 1.3).
            Vector2 vec2 = new Vector2(trans.x + dim.width*0.3f, trans.y + 0.3f);
            if (enemy.fireRate <= 0) {
                spawnBulletP4(enemy.label, vec2);
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                enemy.fireRate = enemy.speed;
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Plays "Shot1" and spawns bullet_p8 exactly at spawnPoint at z index 50. Like spawnBulletP12,
     * it falls back to the "bullets" layer for an empty name, and reading name.length() means a
     * null name throws NullPointerException.
     */
    private void spawnBulletP8(String name, Vector2 spawnPoint) {
        SoundManager.getInstance().play("Shot1", 0.3f);
        CompositeItemVO bulletItem = sceneLoader.loadVoFromLibrary("bullet_p8");
        bulletItem.layerName = name.length() == 0 ? "bullets" : name;

        bulletItem.x = spawnPoint.x;
        bulletItem.y = spawnPoint.y;
        bulletItem.zIndex = 50;
        Entity temp = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), bulletItem);
        sceneLoader.entityFactory.initAllChildren(getEngine(), temp, bulletItem.composite);
        sceneLoader.getEngine().addEntity(temp);
        BulletComponent bullet = new BulletComponent("bullet_p8");
        bullet.tag = bulletItem.layerName;
        temp.add(bullet);
    }

    /**
     * Type "p5" runs p4's cycle with a taller strip of 0.3 and fires bullet_p5 from the middle of
     * its right edge.
     */
    private void updateP5(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // A height of 0.3 instead of 0.2 lets a zombie up to 0.3 above the plant's y count as in
        // range. Example: trans.y 1 accepts zombies with y from 1 to 1.3.
        hitArea.set(trans.x , trans.y, (trans.originX + 10) - trans.x, 0.3f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 1) {
                spine.getAnimationState().setTimeScale(1);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    spine.animationState.setAnimation(0, "attack", true);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            Vector2 vec2 = new Vector2(trans.x + dim.width, trans.y + dim.height/2);
            if (enemy.fireRate <= 0) {
                spawnBulletP5(enemy.label, vec2);
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                enemy.fireRate = enemy.speed;
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Type "p6" uses a switch, so each call runs exactly one state's branch and a state change
     * takes effect on the next call. It attacks once its cooldownTimer reaches 2 s and a zombie
     * stands in a 1 × 0.3 box at its position. It then plays "attack", spawns the hit1 effect and
     * sets that zombie's effect to ROLLBACK, setting it again when the animation ends.
     */
    private void updateP6(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }

        // Health is checked before the switch, so a plant whose health reached zero this frame
        // runs the DEAD branch in the same call.
        switch (enemy.state) {
            case IDLE:
                enemy.cooldownTimer += deltaTime;
                hitArea = rectanglePool.obtain();
                // The box covers x from trans.x to trans.x + 1 and y from trans.y to trans.y +
                // 0.3, whatever the plant's size.
                hitArea.set(trans.x , trans.y, 1, 0.3f);
                if (spine.getAnimationState().getTimeScale() != 0.5f) {
                    spine.getAnimationState().setTimeScale(0.5f);
                }
                Family zombieFamily = Family.all(ZombieComponent.class).get();
                for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                    TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                    ZombieComponent zombieC = targetMapper.get(zombie);
                    if (hitArea.contains(transZombie.x, transZombie.y)) {
                        // Only the first zombie inside the box is considered. The break runs
                        // whether or not the cooldown has elapsed, so a zombie found while the
                        // timer is below 2 s ends the scan with no effect.
                        if (enemy.cooldownTimer >= 2.0f) {
                            enemy.setState(PlantComponent.PlantState.ATTACK);
                            spine.animationState.setAnimation(0, "attack", true);
                            spawnHit1Effect(enemy.label, trans.x, trans.y);
                            // zombieC comes from targetMapper on the scanned zombie, which belongs
                            // to the ZombieComponent family, so it is non-null here.
                            zombieC.effect = ZombieComponent.StatusEffect.ROLLBACK;
                            enemy.target = zombie;
                        }
                        break;
                    }
                }
                // The rectangle goes back to the pool at the end of the IDLE branch, so the next
                // obtain can hand it out again.
                rectanglePool.free(hitArea);
                break;
            case NONE:
                float px = Gdx.input.getX();
                float py = Gdx.input.getY();
                Vector2 vec2 = new Vector2(px, py);
                viewport.unproject(vec2);
                trans.x = vec2.x;
                trans.y = vec2.y;
                break;
            case ATTACK:
                // enemy.target was set when ATTACK was entered, so the mapper finds that zombie's
                // component; ROLLBACK is applied again once the attack animation reaches its end.
                ZombieComponent zombieC = targetMapper.get(enemy.target);
                // The attack ends when track time and animation end agree after MathUtil.round
                // with argument 2. The cooldownTimer keeps growing through the attack as well as
                // in IDLE.
                if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd(), 2)) {
                    zombieC.effect = ZombieComponent.StatusEffect.ROLLBACK;
                    enemy.target = null;
                    enemy.setState(PlantComponent.PlantState.IDLE);
                    spine.setAnimation("idle");
                }
                enemy.cooldownTimer += deltaTime;
                break;
            // The attacker must carry a TreeComponent; its status becomes NONE and the plant
            // entity is removed, and the break keeps this from running into anything else.
            case DEAD:
                ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
                TreeComponent tree = mapper.get(enemy.attacker);
                tree.treeStatus = TreeComponent.TreeStatus.NONE;
                getEngine().removeEntity(entity);
                break;
        }
    }

    /**
     * Type "p7" follows p6's cycle with the "attack 1" animation and the hitp7a particle effect.
     * It applies ROLLBACK to the zombie on entry and again at the end of the animation.
     */
    private void updateP7(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }

        switch (enemy.state) {
            case IDLE:
                enemy.cooldownTimer += deltaTime;
                hitArea = rectanglePool.obtain();
                hitArea.set(trans.x , trans.y, 1, 0.3f);
                if (spine.getAnimationState().getTimeScale() != 0.5f) {
                    spine.getAnimationState().setTimeScale(0.5f);
                }
                Family zombieFamily = Family.all(ZombieComponent.class).get();
                for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                    TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                    ZombieComponent zombieC = targetMapper.get(zombie);
                    if (hitArea.contains(transZombie.x, transZombie.y)) {
                        if (enemy.cooldownTimer >= 2.0f) {
                            enemy.setState(PlantComponent.PlantState.ATTACK);
                            // Spine's setAnimation by name throws IllegalArgumentException if the
                            // skeleton data has no animation with that exact name, space included.
                            spine.animationState.setAnimation(0, "attack 1", true);
                            // The effect is spawned from the plant's transform position;
                            // spawnHitp7aEffect shifts it 0.6 right and 0.3 up.
                            spawnHitp7aEffect(enemy.label, trans.x, trans.y);
                            zombieC.effect = ZombieComponent.StatusEffect.ROLLBACK;
                            enemy.target = zombie;
                        }
                        break;
                    }
                }
                rectanglePool.free(hitArea);
                break;
            case NONE:
                float px = Gdx.input.getX();
                float py = Gdx.input.getY();
                Vector2 vec2 = new Vector2(px, py);
                viewport.unproject(vec2);
                trans.x = vec2.x;
                trans.y = vec2.y;
                break;
            case ATTACK:
                ZombieComponent zombieC = targetMapper.get(enemy.target);
                if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd(), 2)) {
                    zombieC.effect = ZombieComponent.StatusEffect.ROLLBACK;
                    enemy.target = null;
                    enemy.setState(PlantComponent.PlantState.IDLE);
                    spine.setAnimation("idle");
                }
                enemy.cooldownTimer += deltaTime;
                break;
            case DEAD:
                ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
                TreeComponent tree = mapper.get(enemy.attacker);
                tree.treeStatus = TreeComponent.TreeStatus.NONE;
                getEngine().removeEntity(entity);
                break;
        }
    }

    /**
     * Type "p8" runs the strip-and-countdown cycle at full speed and fires bullet_p8 from the
     * middle of its bottom edge.
     */
    private void updateP8(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        hitArea.set(trans.x , trans.y, (trans.originX + 10) - trans.x, 0.2f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();

            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE ) {
            if (spine.getAnimationState().getTimeScale() != 1) {
                spine.getAnimationState().setTimeScale(1);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    spine.animationState.setAnimation(0, "attack", true);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        // Same target check as the other strip types: a null target, or one outside the strip,
        // returns the plant to idle, so the countdown block can read the target's transform
        // without a null check.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        // fireRate is kept between attacks and refilled from enemy.speed only after a shot.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            enemy.fireRate -= deltaTime;
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            // Example: trans (4, 2) and width 1.6 give the launch point (4.8, 2).
            Vector2 vec2 = new Vector2(trans.x + dim.width/2, trans.y);
            if (enemy.fireRate <= 0) {
                spawnBulletP8(enemy.label, vec2);
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
                enemy.fireRate = enemy.speed;
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
    }

    /**
     * Type "p9" follows the pointer while unplaced and idles at half speed. It switches to ATTACK
     * as soon as any zombie's position lies in a strip enemy.range wide and 0.3 high starting at
     * its transform. Its hit area goes back to the pool at the end of every call.
     */
    private void updateP9(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // The width comes from enemy.range. Example: range 4 at trans.x 1 covers x 1 to 5. A zero
        // range leaves only points with x equal to trans.x, and a negative range contains nothing.
        hitArea.set(trans.x , trans.y, enemy.range, 0.3f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();

            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE ) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    break;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
        // Freed after the DEAD block, so the rectangle returns to the pool even on the frame the
        // plant is removed.
        rectanglePool.free(hitArea);
    }

    /**
     * Type "p10" plays its non-looping "thoi mien" animation once a zombie enters its range strip.
     * At the animation's midpoint it applies BACKWALL to a walking or attacking target and zeroes
     * its own health; with a target in any other state it returns to idle.
     */
    private void updateP10(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // Same range strip as p9: enemy.range wide and 0.3 high from the plant's transform.
        hitArea.set(trans.x , trans.y, enemy.range, 0.3f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();

            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE ) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    // The animation does not loop, so its track time moves past the midpoint
                    // checked below once per play.
                    spine.animationState.setAnimation(0, "thoi mien", false);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            MainItemVO itemVO = new MainItemVO();
            itemVO.loadFromEntity(entity);
            // Example: an animation ending at 1.2 s triggers the check on the frame where the
            // track time and 0.6 agree after MathUtil.round with argument 2.
            if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd()/2, 2)) {
                ZombieComponent zombieC = targetMapper.get(enemy.target);
                // a moving or attacking zombie is pushed back and this plant is used up
                if (zombieC.zombieState == ZombieComponent.ZombieState.ATTACKING || zombieC.zombieState == ZombieComponent.ZombieState.WALKING) {
                    zombieC.applyEffect(ZombieComponent.StatusEffect.BACKWALL);
                    // Setting health to 0 and returning ends this call early, skipping the DEAD
                    // block. On the next call the health check at the top turns the plant to DEAD,
                    // and it is removed then.
                    enemy.health = 0;
                    return;
                }
                // A target in any other zombie state is left untouched, and the plant goes back to
                // idle to look for a new one.
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
        rectanglePool.free(hitArea);
    }

    /**
     * Type "p11" reacts only to zombies whose name equals its label, testing their bounding boxes
     * against a 3.5 × 0.3 box at its position. With at least 1 s of cooldown it starts a looping
     * attack, fires one p11 shot and restarts the cooldown. It returns to idle when the
     * animation's track time reaches its end.
     */
    private void updateP11(Entity entity, float deltaTime) {
        PlantComponent infantryComponent = enemyMapper.get(entity);
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (infantryComponent.health <= 0) {
            infantryComponent.state = PlantComponent.PlantState.DEAD;
        }

        switch (infantryComponent.state) {
            case IDLE:
                infantryComponent.cooldownTimer += deltaTime;
                hitArea = rectanglePool.obtain();
                hitArea.set(trans.x, trans.y, 3.5f, 0.3f);
                if (spine.getAnimationState().getTimeScale() != 0.5f) {
                    spine.getAnimationState().setTimeScale(0.5f);
                }
                Family zombieFamily = Family.all(ZombieComponent.class).get();
                for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                    ZombieComponent zombieC = targetMapper.get(zombie);
                    // Zombies with a null name, or a name that differs from this plant's label,
                    // are skipped; equals is called on the zombie's name, so a null label matches
                    // nothing.
                    if (zombieC.name == null || !zombieC.name.equals(infantryComponent.label)) continue;
                    TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                    DimensionsComponent zombieDimenComponent = ComponentRetriever.get(zombie, DimensionsComponent.class);
                    // The zombie's box is moved to its transform before the test so the comparison
                    // uses its current position.
                    zombieDimenComponent.boundBox.setPosition(transZombie.x, transZombie.y);
                    // libGDX overlaps uses strict comparisons, so boxes that only touch do not
                    // count. Example: when the plant's box spans x 1 to 4.5, a zombie box starting
                    // at 4.5 does not overlap, while one starting at 4.4 does.
                    if (hitArea.overlaps(zombieDimenComponent.boundBox)) {
                        // cooldownTimer resets to 0 at the shot and ATTACK keeps adding to it, so
                        // the animation's duration counts toward the next 1 s wait. Example: an
                        // attack lasting 0.7 s leaves 0.3 s of idle before the next shot.
                        if (infantryComponent.cooldownTimer >= 1) {
                            infantryComponent.setState(PlantComponent.PlantState.ATTACK);
                            spine.animationState.setAnimation(0, "attack", true);
                            spawnP11Bullet(infantryComponent.label, trans.x, trans.y);
                            infantryComponent.target = zombie;
                            infantryComponent.cooldownTimer = 0;
                        }
                        break;
                    }
                }
                rectanglePool.free(hitArea);
                break;
            case NONE:
                float px = Gdx.input.getX();
                float py = Gdx.input.getY();
                Vector2 vec2 = new Vector2(px, py);
                viewport.unproject(vec2);
                trans.x = vec2.x;
                trans.y = vec2.y;
                break;
            case ATTACK:
                TransformComponent transZom = ComponentRetriever.get(infantryComponent.target, TransformComponent.class);
                MainItemVO itemVO = new MainItemVO();
                itemVO.loadFromEntity(entity);
                // The return to idle waits for the track time to match the animation end after
                // MathUtil.round with argument 2; until then the plant stays in ATTACK and scans
                // no zombies.
                if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd(), 2)) {
                    infantryComponent.target = null;
                    infantryComponent.setState(PlantComponent.PlantState.IDLE);
                    spine.setAnimation("idle");
                }
                infantryComponent.cooldownTimer += deltaTime;
                break;
            case DEAD:
                // infantryComponent.attacker must carry a TreeComponent; its status becomes NONE
                // before the plant is removed from the engine.
                ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
                TreeComponent tree = mapper.get(infantryComponent.attacker);
                tree.treeStatus = TreeComponent.TreeStatus.NONE;
                getEngine().removeEntity(entity);
                break;
        }
    }

    /**
     * Type "p12" starts a non-looping "attack" when a zombie's position enters a strip that begins
     * one unit ahead of it. When the animation's track time reaches its end, it lobs bullet_p12
     * from its transform toward a point 0.7 above the target and returns to idle.
     */
    private void updateP12(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // Example: trans.x 1 and range 5 give a strip from x 2 to 7, so a zombie within the first
        // unit in front of the plant is not detected.
        hitArea.set(trans.x + 1, trans.y, enemy.range, 0.3f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.5f) {
                spine.getAnimationState().setTimeScale(0.5f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    // The animation does not loop, and the launch below happens when its track
                    // time matches its end.
                    spine.animationState.setAnimation(0, "attack", false);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        // The target check keeps enemy.target non-null for the launch block, which reads the
        // target's transform.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            MainItemVO itemVO = new MainItemVO();
            itemVO.loadFromEntity(entity);
            if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd(), 2)) {
                TransformComponent transTarget = ComponentRetriever.get(enemy.target, TransformComponent.class);
                DimensionsComponent dimensionsComponent = ComponentRetriever.get(enemy.target, DimensionsComponent.class);
                // Both ends are raised by 0.7: the landing point here, and the drawn launch inside
                // spawnBulletP12. The distance uses the unraised launch point. For a plant at (1,
                // 1) and a target at (5, 1), d is √(16 + 0.49) ≈ 4.06, giving both speed parts ≈
                // 4.46 and a flight time ≈ 0.91 s.
                spawnBulletP12(enemy.label, new Vector2(trans.x, trans.y), new Vector2(transTarget.x, transTarget.y + 0.7f));
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
        rectanglePool.free(hitArea);
    }

    /**
     * Type "p13" idles at 0.4 speed and plays a non-looping "attack" when a zombie's position
     * enters its range strip. At the animation's midpoint it fires one p13 shot from 0.5 right of
     * and 0.5 above its transform, then returns to idle.
     */
    private void updateP13(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        // A strip enemy.range wide and 0.3 high from the transform, the same shape p9, p10 and p15
        // use.
        hitArea.set(trans.x, trans.y, enemy.range, 0.3f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.4f) {
                spine.getAnimationState().setTimeScale(0.4f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    spine.animationState.setAnimation(0, "attack", false);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        // A target that leaves the strip before the midpoint cancels the shot: the plant idles and
        // the "attack" animation is replaced.
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            // Example: an animation ending at 0.8 s fires on the frame where the track time and
            // 0.4 agree after MathUtil.round with argument 2; the target is then cleared and the
            // plant idles again.
            if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd()/2, 2)) {
                spawnP13Bullet(enemy.label, trans.x + 0.5f, trans.y + 0.5f);
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
        rectanglePool.free(hitArea);
    }

    /**
     * Type "p14" works like p11 with a 2.8 × 0.3 box and a 3 s cooldown. It considers only zombies
     * whose name equals its label, and on entry it plays a looping attack and fires a p14 shot. It
     * goes back to idle when the track time matches the animation end.
     */
    private void updateP14(Entity entity, float deltaTime) {
        PlantComponent infantryComponent = enemyMapper.get(entity);
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (infantryComponent.health <= 0) {
            infantryComponent.state = PlantComponent.PlantState.DEAD;
        }

        switch (infantryComponent.state) {
            case IDLE:
                // cooldownTimer grows on every idle frame, even with no zombie in range, so a
                // plant that has waited 3 s fires on the first frame a matching zombie's box
                // overlaps.
                infantryComponent.cooldownTimer += deltaTime;
                hitArea = rectanglePool.obtain();
                hitArea.set(trans.x, trans.y, 2.8f, 0.3f);
                if (spine.getAnimationState().getTimeScale() != 0.5f) {
                    spine.getAnimationState().setTimeScale(0.5f);
                }
                Family zombieFamily = Family.all(ZombieComponent.class).get();
                for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                    ZombieComponent zombieC = targetMapper.get(zombie);
                    // Both the zombie's name and the plant's label must be non-null before equals
                    // is called; either being null skips the zombie.
                    if (zombieC.name == null || infantryComponent.label == null) continue;
                    if (!infantryComponent.label.equals(zombieC.name)) continue;
                    TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                    DimensionsComponent zombieDimenComponent = ComponentRetriever.get(zombie, DimensionsComponent.class);
                    zombieDimenComponent.boundBox.setPosition(transZombie.x, transZombie.y);
                    if (hitArea.overlaps(zombieDimenComponent.boundBox)) {
                        // The threshold here is 3 s, and the timer grows in both IDLE and ATTACK.
                        if (infantryComponent.cooldownTimer >= 3) {
                            infantryComponent.setState(PlantComponent.PlantState.ATTACK);
                            spine.animationState.setAnimation(0, "attack", true);
                            spawnP14Bullet(infantryComponent.label, trans.x, trans.y);
                            infantryComponent.target = zombie;
                        }
                        break;
                    }
                }
                rectanglePool.free(hitArea);
                break;
            case NONE:
                float px = Gdx.input.getX();
                float py = Gdx.input.getY();
                Vector2 vec2 = new Vector2(px, py);
                viewport.unproject(vec2);
                trans.x = vec2.x;
                trans.y = vec2.y;
                break;
            // The plant stays in ATTACK until the animation ends, wherever the target has moved,
            // since this branch does not recheck the box.
            case ATTACK:
                TransformComponent transZom = ComponentRetriever.get(infantryComponent.target, TransformComponent.class);
                MainItemVO itemVO = new MainItemVO();
                itemVO.loadFromEntity(entity);
                if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd(), 2)) {
                    infantryComponent.target = null;
                    infantryComponent.setState(PlantComponent.PlantState.IDLE);
                    spine.setAnimation("idle");
                }
                infantryComponent.cooldownTimer += deltaTime;
                break;
            case DEAD:
                ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
                TreeComponent tree = mapper.get(infantryComponent.attacker);
                tree.treeStatus = TreeComponent.TreeStatus.NONE;
                getEngine().removeEntity(entity);
                break;
        }
    }

    /**
     * Type "p15" behaves like p13, except that its shot is spawned by spawnP15Bullet.
     */
    private void updateP15(Entity entity, float deltaTime) {
        TransformComponent trans = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dim = ComponentRetriever.get(entity, DimensionsComponent.class);
        SpineComponent spine = ComponentRetriever.get(new ItemWrapper(entity).getChild("anim").getEntity(), SpineComponent.class);
        if (enemy.health <= 0) {
            enemy.state = PlantComponent.PlantState.DEAD;
        }
        hitArea = rectanglePool.obtain();
        hitArea.set(trans.x, trans.y, enemy.range, 0.3f);

        if (enemy.state == PlantComponent.PlantState.NONE) {
            float px = Gdx.input.getX();
            float py = Gdx.input.getY();
            Vector2 vec2 = new Vector2(px, py);
            viewport.unproject(vec2);
            trans.x = vec2.x;
            trans.y = vec2.y;
        }
        if (enemy.state == PlantComponent.PlantState.IDLE) {
            if (spine.getAnimationState().getTimeScale() != 0.4f) {
                spine.getAnimationState().setTimeScale(0.4f);
            }
            Family zombieFamily = Family.all(ZombieComponent.class).get();
            for (Entity zombie : getEngine().getEntitiesFor(zombieFamily)) {
                TransformComponent transZombie = ComponentRetriever.get(zombie, TransformComponent.class);
                ZombieComponent zombieC = targetMapper.get(entity);
                if (hitArea.contains(transZombie.x, transZombie.y)) {
                    enemy.state = PlantComponent.PlantState.ATTACK;
                    // The animation does not loop, so the track time moves past the midpoint
                    // checked below once per play.
                    spine.animationState.setAnimation(0, "attack", false);
                    enemy.target = zombie;
                    break;
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            if (enemy.target == null) {
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.animationState.setAnimation(0, "idle", true);
            }
            else {
                TransformComponent transEnemy = ComponentRetriever.get(enemy.target, TransformComponent.class);
                if (!hitArea.contains(transEnemy.x, transEnemy.y)) {
                    enemy.target = null;
                    enemy.state = PlantComponent.PlantState.IDLE;
                    spine.animationState.setAnimation(0, "idle", true);
                }
            }
        }
        if (enemy.state == PlantComponent.PlantState.ATTACK) {
            TransformComponent transZom = ComponentRetriever.get(enemy.target, TransformComponent.class);
            // Same midpoint rule as p13; the shot leaves 0.5 right of and 0.5 above the transform.
            if (MathUtil.round(spine.animationState.getCurrent(0).getTrackTime(), 2) == MathUtil.round(spine.animationState.getCurrent(0).getAnimationEnd()/2, 2)) {
                spawnP15Bullet(enemy.label, trans.x + 0.5f, trans.y + 0.5f);
                enemy.target = null;
                enemy.state = PlantComponent.PlantState.IDLE;
                spine.setAnimation("idle");
            }
        }
        if (enemy.state == PlantComponent.PlantState.DEAD) {
            ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
            TreeComponent tree = mapper.get(enemy.attacker);
            tree.treeStatus = TreeComponent.TreeStatus.NONE;
            getEngine().removeEntity(entity);
        }
        rectanglePool.free(hitArea);
    }

    /**
     * Called by the engine once per plant entity on each update. The shared enemy field is set
     * here before dispatch, and a null typeName makes the string switch throw
     * NullPointerException.
     */
    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        // Caps one step at 0.1 s so that a long frame cannot drain fireRate or push cooldownTimer
        // past its limit in one go. For example, a 0.5 s stall counts as only
        // 0.1 s here.
        if (deltaTime > 0.1f) deltaTime = 0.1f;
        // Must come before the switch: the update methods other than those for p2, p11 and p14
        // read enemy instead of fetching the component themselves.
        enemy = enemyMapper.get(entity);
        // dispatch by plant type; unknown types behave like p2
        switch (enemy.typeName) {
            case "p1":
                updateP1(entity, deltaTime);
                break;
            case "p2":
                updateP2(entity, deltaTime);
                break;
            case "p3":
                updateP3(entity, deltaTime);
                break;
            case "p4":
                updateP4(entity, deltaTime);
                break;
            case "p5":
                updateP5(entity, deltaTime);
                break;
            case "p6":
                updateP6(entity, deltaTime);
                break;
            case "p7":
                updateP7(entity, deltaTime);
                break;
            case "p8":
                updateP8(entity, deltaTime);
                break;
            case "p9":
                updateP9(entity, deltaTime);
                break;
            case "p10":
                updateP10(entity, deltaTime);
                break;
            case "p11":
                updateP11(entity, deltaTime);
                break;
            case "p12":
                updateP12(entity, deltaTime);
                break;
            case "p13":
                updateP13(entity, deltaTime);
                break;
            case "p14":
                updateP14(entity, deltaTime);
                break;
            case "p15":
                updateP15(entity, deltaTime);
                break;
            case "p21":
                updateP21(entity, deltaTime);
                break;
            case "p22":
                updateP22(entity, deltaTime);
                break;
            case "p23":
                updateP23(entity, deltaTime);
                break;
            case "p24":
                updateP24(entity, deltaTime);
                break;
            case "p25":
                updateP25(entity, deltaTime);
                break;
            default:
                updateP2(entity, deltaTime);
                break;
        }
    }
}
