/*
 * Holds the wave as a list of library keys plus a cursor into it. setWaveSequence must run before
 * the first update, because update reads the list's size. Once the round has begun, update adds
 * time to a timer and, every SPAWN_INTERVAL seconds, builds the next key's composite from the
 * scene library. It adds that composite to the engine with a ZombieComponent. setWaveSequence also
 * seeds GameState's enemy count and progress end, which ProgressSystem turns into the bar.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnotix.vs.component.TreeComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.play.PlayScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;

import java.util.ArrayList;
import java.util.Random;

/**
 * Sends the level's zombies in once the round has started (PlayScreen.timeUp), one by one in list
 * order, from the right edge of the board, each in the lane of a cell picked at random.
 */
public class WaveSystem extends EntitySystem {
    /**
     * Seconds between two zombies: a plain steady pace, as the code names none.
     */
    static final float SPAWN_INTERVAL = 5f;

    private PlayScreen playScreen;
    private SceneLoader sceneLoader;
    private Viewport viewport;
    private ArrayList<String> waveSequence;
    /**
     * Index of the next key to spawn. It equals the list size once every zombie is out.
     */
    private int next;
    /**
     * Seconds gathered toward the next spawn. It starts at 0, so the first zombie comes
     * SPAWN_INTERVAL seconds after timeUp.
     */
    private float timer;
    private Random random = new Random();

    public WaveSystem(PlayScreen playScreen, SceneLoader sceneLoader, Viewport viewport) {
        this.playScreen = playScreen;
        this.sceneLoader = sceneLoader;
        this.viewport = viewport;
    }

    /**
     * The wave's size is the number of enemies the round must clear and the progress bar's end.
     */
    public void setWaveSequence(ArrayList<String> waveSequence) {
        // The caller's list is kept as given, not copied.
        this.waveSequence = waveSequence;
        next = 0;
        GameState.getInstance().enemyCount = waveSequence.size();
        GameState.progressMax = waveSequence.size();
    }

    @Override
    public void update(float deltaTime) {
        // Nothing happens before timeUp or after the last key has spawned, and in both cases the
        // timer holds its value.
        if (!playScreen.timeUp || next >= waveSequence.size()) {
            return;
        }
        timer += deltaTime;
        if (timer >= SPAWN_INTERVAL) {
            // The timer resets to 0 rather than subtracting the interval, so any surplus is
            // dropped. With the timer at 4.9 and deltaTime 0.3, it reaches 5.2, one zombie spawns
            // and the count restarts at 0. At most one zombie spawns per update.
            timer = 0;
            spawnZombie(waveSequence.get(next++));
        }
    }

    /**
     * Placed as EnemySystem places its own spawns; the lane is the cell's layer name, which the
     * plants in that lane carry as their label. It stands 0.07 above the cell, as
     * PlayScreen.fireFromCell stands the lane's plants: their range starts at their own y.
     */
    private void spawnZombie(String key) {
        // At least one such cell must exist, because Random.nextInt(0) throws
        // IllegalArgumentException.
        ImmutableArray<Entity> cells = getEngine().getEntitiesFor(Family.all(TreeComponent.class).get());
        Entity cell = cells.get(random.nextInt(cells.size()));
        MainItemVO cellVO = new MainItemVO();
        // Only cellVO.layerName is read from this afterwards.
        cellVO.loadFromEntity(cell);

        CompositeItemVO vo = sceneLoader.loadVoFromLibrary(key);
        vo.layerName = cellVO.layerName;
        // The origin sits at the bottom centre, so the zombie pivots on its feet.
        vo.originX = vo.width / 2;
        vo.originY = 0;
        vo.zIndex = 20;
        // The zombie starts at the viewport's right edge, in world units.
        vo.x = viewport.getWorldWidth();
        vo.y = ComponentRetriever.get(cell, TransformComponent.class).y + 0.07f;
        // createEntity builds the root and initAllChildren builds the composite's children. The
        // root is added to the engine only after both have run.
        Entity entity = sceneLoader.entityFactory.createEntity(sceneLoader.getRoot(), vo);
        sceneLoader.entityFactory.initAllChildren(getEngine(), entity, vo.composite);
        sceneLoader.getEngine().addEntity(entity);
        ZombieComponent zombie = new ZombieComponent(key);
        // The lane name, the same layer name given to the VO.
        zombie.name = vo.layerName;
        entity.add(zombie);
    }
}
