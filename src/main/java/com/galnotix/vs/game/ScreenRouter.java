/*
 * A lazily created singleton that builds the game's screens. Only the main menu is cached, keyed
 * to the VsGame it was made for. The loading, play and level select screens are new on every call.
 * The loading screen is the start screen.
 */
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
    /**
     * The game the cached menu belongs to.
     */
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
        // The games are compared by identity, so any other VsGame instance gets a fresh menu that
        // replaces the cached one.
        if (menuScreen == null || menuGame != game) {
            menuScreen = new MainMenuScreen(game);
            menuGame = game;
        }
        return menuScreen;
    }

    /**
     * A new play screen for GameState's level: level select, replay and next level.
     */
    public Screen createPlayScreen(VsGame game) {
        // Each call builds a new PlayScreen, so a replay or the next level never reuses the old
        // screen's objects.
        return new PlayScreen(game);
    }

    /**
     * The menu's play button leads to level select, where the level is chosen.
     */
    public Screen createLevelSelectScreen(VsGame game) {
        return new LevelSelectScreen(game);
    }
}
