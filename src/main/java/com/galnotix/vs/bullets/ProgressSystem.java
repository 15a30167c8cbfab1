/*
 * Each frame rewrites GameState.progress from the wave size and the enemies left. It keeps no
 * state of its own.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.EntitySystem;
import com.galnotix.vs.game.GameState;

/**
 * Keeps GameState.progress at the number of the wave's enemies cleared, so that the progress bar
 * fills to progress / progressMax.
 */
public class ProgressSystem extends EntitySystem {
    @Override
    public void update(float deltaTime) {
        // A wave of 10 with 4 enemies left gives progress 6. Until setWaveSequence runs, both
        // values are 0, so progress stays 0.
        GameState.progress = GameState.progressMax - GameState.getInstance().enemyCount;
    }
}
