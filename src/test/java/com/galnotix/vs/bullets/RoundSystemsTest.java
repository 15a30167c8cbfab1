/*
 * Builds a small play scene from library items and drives the round's Ashley systems directly on
 * the loader's engine, without a play screen's render loop. The scene has two one-by-one cells, in
 * lanes lane1 and lane2. Each test adds only the systems it needs, places entities with add() and
 * steps the engine in fixed frames through run(). Most assertions read family arrays fetched
 * before stepping, which the engine keeps up to date. GameState is a shared singleton, so setUp
 * resets it at level 2 before every test.
 */
package com.galnotix.vs.bullets;

import static com.galnotix.vs.testing.Items.composite;
import static com.galnotix.vs.testing.Items.image;
import static com.galnotix.vs.testing.Items.spine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.component.BombComponent;
import com.galnotix.vs.component.BulletComponent;
import com.galnotix.vs.component.PlantComponent;
import com.galnotix.vs.component.TreeComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.play.PlayScreen;
import com.galnotix.vs.scripts.ProgressBarScript;
import com.galnotix.vs.testing.Headless;
import com.galnotix.vs.testing.Items;
import com.jallara.component.CustomItemType;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.resources.SceneResources;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules of the round's own systems: the wave, a zombie's removal, the suns and the progress,
 * and GameState's reset.
 */
public class RoundSystemsTest {
    /**
     * Rebuilt by every setUp; its engine holds every system and entity a test uses.
     */
    private SceneLoader loader;
    /**
     * 10 by 6 world units; with pixelToWorld 80, the 800x480 screen it is updated to maps 80
     * pixels to a unit: 800/80 = 10 and 480/80 = 6.
     */
    private Viewport viewport = new StretchViewport(10, 6);

    @Before
    public void setUp() {
        // Started before anything touches Gdx.app or its preferences.
        Headless.start();
        Preferences prefs = Gdx.app.getPreferences("DATA_GAME");
        // Cleared first so nothing saved by an earlier test reaches GameState.reset; the three
        // opened levels written next are what the reset test counts as highestLevel.
        prefs.clear();
        prefs.putString("LEVEL_OPEN", "{levels:[{level:1},{level:2},{level:3}]}");
        prefs.flush();
        // Cell c1 sits at (2, 1) in layer lane1 and c2 at (2, 3) in lane2; these layer names are
        // the lane names the wave test expects on its zombies.
        CompositeItemVO scene = composite("root",
                composite("c1", image("cell")).tags("cells").layer("lane1").at(2, 1).size(1, 1),
                composite("c2", image("cell")).tags("cells").layer("lane2").at(2, 3).size(1, 1)).vo;
        // Every key a system here may build is in the library, including the guard, the bullets
        // and the sun; each creature is a one-unit composite playing the shared test skeleton
        // "unit".
        SceneResources resources = Items.withTestSkeleton(new SceneResources(), "unit").scene("PlayScreen", scene)
                .library("z1", composite("z1", spine("anim", "unit")).size(1, 1).vo)
                .library("z2", composite("z2", spine("anim", "unit")).size(1, 1).vo)
                .library("z13", composite("z13", spine("anim", "unit")).size(1, 1).vo)
                .library("z17", composite("z17", spine("anim", "unit")).size(1, 1).vo)
                .library("z17_gaurd", composite("z17_gaurd", spine("anim", "unit")).size(1, 1).vo)
                .library("z19", composite("z19", spine("anim", "unit")).size(1, 1).vo)
                .library("z19bullet", composite("z19bullet").size(0.2f, 0.2f).vo)
                .library("p1", composite("p1", spine("anim", "unit")).size(1, 1).vo)
                .library("p12", composite("p12", spine("anim", "unit")).size(1, 1).vo)
                .library("p22", composite("p22", spine("anim", "unit")).size(1, 1).vo)
                .library("bullet_p12", composite("bullet_p12").size(0.2f, 0.2f).vo)
                .library("p22_bullet", composite("p22_bullet").size(0.2f, 0.2f).vo)
                .library("sun", composite("sun").size(1, 1).vo)
                .library("playprobar", composite("playprobar", image("probar").size(100, 10), image("proz")).vo);
        resources.getProjectVO().pixelToWorld = 80;
        SceneResources.handIn(resources);
        loader = new SceneLoader();
        loader.injectExternalItemType(new CustomItemType());
        loader.loadScene("PlayScreen", viewport);
        // Runs after loadScene, because the cells' entities only exist once the scene is loaded.
        loader.addComponentsByTagName("cells", TreeComponent.class);
        // Without this update, touches would not map to the world points the sun test works out.
        viewport.update(800, 480);
        // The level is set before reset, which keeps it while restoring lives, coins and score.
        GameState.getInstance().level = 2;
        GameState.getInstance().reset();
    }

    private void run(float seconds) {
        // 0.1 s frames unless a test needs finer steps.
        run(seconds, 0.1f);
    }

    private void run(float seconds, float frame) {
        // The 1e-3 slack stops float drift in t from adding one extra frame: run(1) runs ten 0.1 s
        // frames, run(1.2f) twelve and run(4.9f) forty-nine.
        for (float t = 0; t < seconds - 1e-3f; t += frame) loader.getEngine().update(frame);
    }

    /** An entity of the library item at (x, y), in the lane: a plant (IDLE) or a zombie by its key. */
    private Entity add(String item, float x, float y, String lane) {
        // The entity comes from the item's data, and its children are then built into the engine
        // from the same item's composite, so the spine child exists before the entity is added.
        Entity entity = loader.getEntityFactory().createEntity(loader.getRoot(), loader.loadVoFromLibrary(item));
        loader.getEntityFactory().initAllChildren(loader.getEngine(), entity, loader.loadVoFromLibrary(item).composite);
        loader.getEngine().addEntity(entity);
        // Placed after adding; systems see the position on the next engine update.
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        transform.x = x;
        transform.y = y;
        // Plants are told from zombies by the key's first letter alone, so every plant key here
        // starts with "p" and no zombie key does.
        if (item.startsWith("p")) {
            PlantComponent plant = new PlantComponent(item);
            plant.state = PlantComponent.PlantState.IDLE;
            // A plant keeps its lane in label, a zombie in name.
            plant.label = lane;
            entity.add(plant);
        } else {
            ZombieComponent zombie = new ZombieComponent(item);
            zombie.name = lane;
            entity.add(zombie);
        }
        return entity;
    }

    /**
     * The array is the engine's live view of the family, so sizes read later reflect entities
     * added or removed since.
     */
    private ImmutableArray<Entity> entitiesWith(Class<? extends Component> type) {
        return loader.getEngine().getEntitiesFor(Family.all(type).get());
    }

    @Test
    public void resetStartsARoundAndKeepsTheLevel() {
        GameState state = GameState.getInstance();
        // Values a finished round might leave; reset must replace every one but the level.
        state.lives = 0;
        state.coins = 7;
        state.score = 90;
        state.reset();
        assertEquals(2, state.level);
        assertEquals(5, state.lives);
        assertEquals(200, state.coins);
        assertEquals(0, state.score);
        // Three levels are open in LEVEL_OPEN.
        assertEquals(3, state.highestLevel);
    }

    @Test
    public void waveSpawnsItsZombiesInOrderInALaneOnceTheRoundStarts() {
        PlayScreen screen = new PlayScreen(new VsGame());
        WaveSystem wave = new WaveSystem(screen, loader, viewport);
        wave.setWaveSequence(new ArrayList<String>(Arrays.asList("z2", "z1", "z2")));
        loader.getEngine().addSystem(wave);
        // The wave's length is already in enemyCount by the time its system is added, before any
        // zombie exists.
        assertEquals(3, GameState.getInstance().enemyCount);

        ImmutableArray<Entity> zombies = loader.getEngine().getEntitiesFor(Family.all(ZombieComponent.class).get());
        run(12);
        // While the screen's timeUp is false, 12 s of updates spawn nothing.
        assertEquals("nothing comes before the round starts", 0, zombies.size());

        screen.timeUp = true;
        // No zombie in the first 4.9 s after the start.
        run(4.9f);
        assertEquals(0, zombies.size());
        for (String key : Arrays.asList("z2", "z1", "z2")) {
            // Each further 5 s brings exactly the next key of the sequence, as the newest entity
            // of the family.
            run(5);
            Entity zombie = zombies.get(zombies.size() - 1);
            ZombieComponent component = zombie.getComponent(ZombieComponent.class);
            assertEquals(key, component.configName);
            TransformComponent transform = ComponentRetriever.get(zombie, TransformComponent.class);
            // Zombies come in at x = 10, the right edge of the 10-unit-wide viewport.
            assertEquals(10, transform.x, 1e-5f);
            // In a cell's lane, where the lane's plants stand: 0.07 above the cell.
            assertTrue(component.name.equals("lane1") && transform.y == 1.07f || component.name.equals("lane2") && transform.y == 3.07f);
        }
        // Once the sequence is used up, twenty more seconds add nothing, and spawning alone leaves
        // enemyCount at 3.
        run(20);
        assertEquals(3, zombies.size());
        assertEquals(3, GameState.getInstance().enemyCount);
    }

    @Test
    public void aZombieKilledDuringItsSpawnInIsRemovedWhenItsDeadAnimationEnds() {
        PlayScreen screen = new PlayScreen(new VsGame());
        WaveSystem wave = new WaveSystem(screen, loader, viewport);
        wave.setWaveSequence(new ArrayList<String>(Arrays.asList("z13", "z13")));
        loader.getEngine().addSystem(wave);
        loader.getEngine().addSystem(new EnemySystem(loader, viewport));
        screen.timeUp = true;
        // 5.1 s after the start, the first z13 is in and the second is not yet.
        run(5.1f);
        ImmutableArray<Entity> zombies = loader.getEngine().getEntitiesFor(Family.all(ZombieComponent.class).get());
        assertEquals(1, zombies.size());

        // Killed 1 s after it came, before its spawn-in ends at 3 s; "dead" lasts 1 s.
        run(1);
        // Killing is done by setting health to 0; EnemySystem acts on it in the next frames.
        zombies.get(0).getComponent(ZombieComponent.class).health = 0;
        // 1.2 s covers the 1 s "dead" with two frames to spare; enemyCount falls from the wave's 2
        // to 1 for the one zombie removed.
        run(1.2f);
        assertEquals(0, zombies.size());
        assertEquals(1, GameState.getInstance().enemyCount);
    }

    @Test
    public void aDeadGuardIsRemovedWhenItsOwnDeadAnimationEnds() {
        loader.getEngine().addSystem(new EnemySystem(loader, viewport));
        // Placed directly, with no wave, and dead before the first frame.
        add("z17", 6, 1.07f, "lane1").getComponent(ZombieComponent.class).health = 0;
        // z17's "dead" (1 s) ends, and it leaves a guard in its place.
        run(1.2f);
        ImmutableArray<Entity> zombies = entitiesWith(ZombieComponent.class);
        assertEquals(1, zombies.size());
        assertEquals("z17_gaurd", zombies.get(0).getComponent(ZombieComponent.class).configName);

        zombies.get(0).getComponent(ZombieComponent.class).health = 0;
        // Half a second into the guard's own 1 s "dead" it is still there; 1.2 s in, it is gone.
        run(0.5f);
        assertEquals("the guard plays its own \"dead\" first", 1, zombies.size());
        run(0.7f);
        assertEquals(0, zombies.size());
    }

    @Test
    public void z19ShootsOnceAtThePlantInItsLaneEvenWhenAFrameStepsOverTheMidpoint() {
        loader.getEngine().addSystem(new EnemySystem(loader, viewport));
        // Plant and zombie share lane1 at the same y, 7 units apart.
        add("p1", 2, 1.07f, "lane1");
        Entity z19 = add("z19", 9, 1.07f, "lane1");
        // 0.03 s frames: the attack's time goes 0.48, 0.51, past its rounded midpoint 0.50.
        run(6.5f, 0.03f);
        int shots = 0;
        // Shots are counted by bulletType, and only those of kind bullet_z19.
        for (Entity bullet : entitiesWith(BulletComponent.class)) {
            if (bullet.getComponent(BulletComponent.class).bulletType.equals("bullet_z19")) shots++;
        }
        assertEquals(1, shots);
        assertEquals(ZombieComponent.ZombieState.DAMAGED, z19.getComponent(ZombieComponent.class).zombieState);
    }

    @Test
    public void p12AndP22LobAtFortyFiveDegreesSoTheShotPeaksAQuarterOfTheDistanceUp() {
        // Only attacks and bullet flight run; EnemySystem is not added.
        loader.getEngine().addSystem(new AttackSystem(loader, viewport));
        loader.getEngine().addSystem(new BulletSystem(loader));
        add("p12", 1, 1, "lane1");
        add("z1", 4, 1.1f, "lane1");
        add("p22", 1, 3, "lane2");
        add("z1", 4, 3.1f, "lane2");
        // p12 aims from its corner at the zombie raised by 0.7; p22 from its top right at the zombie.
        float[] distance = {(float) Math.hypot(3, 0.8), (float) Math.hypot(2, 0.9)};
        Entity[] shots = new Entity[2];
        float[] launch = new float[2];
        float[] peak = new float[2];
        // 400 frames of 0.01 s make 4 s; the small frames keep the sampled top close to the true
        // one.
        for (int frame = 0; frame < 400; frame++) {
            loader.getEngine().update(0.01f);
            for (Entity bullet : entitiesWith(BulletComponent.class)) {
                // Any bullet that is not p12's is taken as p22's, since only these two plants
                // shoot here.
                int k = bullet.getComponent(BulletComponent.class).bulletType.equals("bullet_p12") ? 0 : 1;
                float y = ComponentRetriever.get(bullet, TransformComponent.class).y;
                // Only the first bullet of each kind is followed; its first sampled y is the
                // launch height, and peak keeps the highest rise above it.
                if (shots[k] == null) {
                    shots[k] = bullet;
                    launch[k] = y;
                }
                if (shots[k] == bullet) peak[k] = Math.max(peak[k], y - launch[k]);
            }
        }
        // A 45° lob that lands at its launch height tops out at v²/4g over a range of v²/g, a
        // quarter; so the peaks should be about 0.776 and 0.548.
        for (int k = 0; k < 2; k++) assertEquals(distance[k] / 4, peak[k], 0.05f);
    }

    @Test
    public void theSunPlantsSunFallsAndATouchCollectsIt() {
        // A one-unit plant whose centre is at y 2.5.
        add("p1", 0, 2, "lane1");
        loader.getEngine().addSystem(new AttackSystem(loader, viewport));
        loader.getEngine().addSystem(new ScoreSystem(viewport));

        // Suns are the entities carrying BombComponent.
        ImmutableArray<Entity> suns = loader.getEngine().getEntitiesFor(Family.all(BombComponent.class).get());
        run(10.9f);
        assertEquals(0, suns.size());
        // The first sun appears between 10.9 and 11.1 s.
        run(0.2f);
        assertEquals(1, suns.size());
        TransformComponent sun = ComponentRetriever.get(suns.get(0), TransformComponent.class);
        float groundClearance = suns.get(0).getComponent(BombComponent.class).getGroundClearance();
        // Dropped at the plant's centre, it comes to rest 0.7 below it.
        assertEquals(2.5f - 0.7f, groundClearance, 1e-5f);
        run(1);
        // One second later it has fallen to that height and stays there.
        assertEquals(groundClearance, sun.y, 1e-5f);

        // A touch beside the sun leaves it; a touch on it collects it.
        Headless.pointer.set(40, 480 - 180, true);
        Headless.pointer.justTouched = true;
        // With the sun at x = 3, its square (3..4) misses x 0.5.
        sun.x = 3;
        loader.getEngine().update(0.1f);
        assertEquals(1, suns.size());
        // Back at (0, 2), its one-unit square spans x 0..1 and y 2..3 and holds (0.5, 2.25).
        sun.x = 0;
        sun.y = 2;
        loader.getEngine().update(0.1f);
        assertEquals(0, suns.size());
        // Collection adds 50 to the 200 coins that reset gave, and 50 to the score.
        assertEquals(250, GameState.getInstance().coins);
        assertEquals(50, GameState.getInstance().score);
    }

    @Test
    public void theProgressBarFillsWithTheShareOfTheWaveCleared() {
        // The wave of four is only given its sequence; its system is never added, yet the progress
        // is counted against these four.
        new WaveSystem(new PlayScreen(new VsGame()), loader, viewport)
                .setWaveSequence(new ArrayList<String>(Arrays.asList("z1", "z1", "z1", "z1")));
        loader.getEngine().addSystem(new ProgressSystem());
        CompositeActor bar = new CompositeActor(loader.loadVoFromLibrary("playprobar"), loader.getRm());
        bar.addScript(new ProgressBarScript());

        // With 3 of 4 still counted, one is cleared: 1/4 = 0.25.
        GameState.getInstance().enemyCount = 3;
        loader.getEngine().update(0.1f);
        // The bar's script takes the share when the actor acts, after ProgressSystem has run once.
        bar.act(0.1f);
        assertEquals(0.25f, bar.getItem("probar").getScaleX(), 1e-5f);
        // probar is 100 wide, so its filled end is at 100 × 0.25 = 25; proz sits 3 to the left of
        // that.
        assertEquals(25 - 3, bar.getItem("proz").getX(), 1e-5f);
    }
}
