/*
 * A lazily created singleton holding the round's counters, which systems and screens change in
 * place. progress and progressMax are static, so they live apart from the instance. reset() zeroes
 * the round counters and reloads highestLevel from saved preferences.
 */
package com.galnotix.vs.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.galnotix.vs.levels.LevelList;

/**
 * The values of the round being played, shared by the screens, the HUD and the systems.
 */
public class GameState {
    private static GameState instance;

    /**
     * Cleared enemies and the wave's size; static, as ProgressBarScript reads them.
     */
    public static float progress;
    public static float progressMax;

    /**
     * The chosen level, 1-based. reset() leaves it alone: level select sets it and the next
     * level raises it.
     */
    public int level = 1;
    public int lives;
    /**
     * The one currency: kills and rewards add to it, planting a card charges its cost.
     */
    public int coins;
    /**
     * ScoreSystem raises it for each collected sun.
     */
    public int score;
    /**
     * Enemies still to clear; the round is won when it reaches 0.
     */
    public int enemyCount;
    /**
     * The highest level reached: the number of levels opened in LEVEL_OPEN.
     */
    public int highestLevel;

    /**
     * The instance is made on first call without locking, so callers must share one thread.
     */
    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /**
     * Starts a round. The starting five lives and 200 coins are a plain choice: the code names no
     * starting values.
     */
    public void reset() {
        lives = 5;
        coins = 200;
        score = 0;
        enemyCount = 0;
        progress = 0;
        progressMax = 0;
        // LEVEL_OPEN holds a JSON LevelList. highestLevel is the size of its list, so three
        // entries give 3.
        LevelList levelList = new Json().fromJson(LevelList.class,
                Gdx.app.getPreferences("DATA_GAME").getString("LEVEL_OPEN"));
        highestLevel = levelList.levels.size();
    }
}
