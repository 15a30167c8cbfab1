package com.galnotix.vs.game;

import com.badlogic.gdx.Screen;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.play.LevelSelectScreen;
import com.galnotix.vs.play.LoadingScreen;
import com.galnotix.vs.play.MainMenuScreen;
import com.galnotix.vs.play.PlayScreen;

/**
 * Makes the screens the game switches to.
 */
public class ScreenRouter {
    private static ScreenRouter instance;
    private MainMenuScreen menuScreen;
    private VsGame menuGame;

    public static ScreenRouter getInstance() {
        if (instance == null) {
            instance = new ScreenRouter();
        }
        return instance;
    }

    public Screen getStartScreen(VsGame game) {
        return new LoadingScreen(game);
    }

    /**
     * Made once for a game and kept, so the loading screen can ask for it ahead of the switch.
     */
    public Screen getMenuScreen(VsGame game) {
        if (menuScreen == null || menuGame != game) {
            menuScreen = new MainMenuScreen(game);
            menuGame = game;
        }
        return menuScreen;
    }

    /**
     * The menu's play button leads to level select, where the level is chosen.
     */
    public Screen getPlayScreen(VsGame game) {
        return new LevelSelectScreen(game);
    }

    public Screen getGameScreen(VsGame game) {
        return new PlayScreen(game);
    }

    /**
     * A new play screen for GameState's level: replay and next level.
     */
    public Screen createScreen(VsGame game) {
        return new PlayScreen(game);
    }

    public Screen createLevelSelectScreen(VsGame game) {
        return new LevelSelectScreen(game);
    }
}
