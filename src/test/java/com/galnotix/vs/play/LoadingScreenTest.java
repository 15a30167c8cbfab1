/*
 * Runs VsGame.create with a recording launcher and checks the loading screen on a first and on a
 * later run. It checks what the screen writes to preferences, which logo it shows for the default
 * locale, how its percent counts up and when it hands over to the menu. Each test sets the default
 * locale, and it is put back after every test.
 */
package com.galnotix.vs.play;

import static com.galnotix.vs.play.ScreenScenes.actorWith;
import static com.galnotix.vs.play.ScreenScenes.level;
import static com.galnotix.vs.play.ScreenScenes.levelsJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.levels.LevelData;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LoadingScreenTest {
    /**
     * Captured when the test instance is made, before any test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        ScreenScenes.start();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void firstRunSeedsPreferencesCountsToOneHundredAndOpensTheMenu() {
        // LANG comes from the default locale, which is fixed here: Locale.US gives EN_US.
        Locale.setDefault(Locale.US);
        List<String> calls = new ArrayList<String>();
        VsGame game = ScreenScenes.game(calls);
        game.create();
        Screen loading = game.getScreen();
        Preferences prefs = Gdx.app.getPreferences("DATA_GAME");
        assertEquals(1f, prefs.getFloat("SOUND"), 0);
        assertEquals("EN_US", prefs.getString("LANG"));
        assertEquals(levelsJson(new LevelData(1)), prefs.getString("LEVEL_OPEN"));
        assertTrue(actorWith(loading, "logo").getItem("logo").isVisible());
        assertFalse(actorWith(loading, "logo").getItem("logo_vi").isVisible());

        Label percent = (Label) actorWith(loading, "txtload").getItem("txtload");
        // 100 frames reach 100%; 199 more keep the loading screen and make no launcher call.
        ScreenScenes.render(game, 100);
        assertEquals("100%", percent.getText().toString());
        ScreenScenes.render(game, 199);
        assertSame(loading, game.getScreen());
        assertTrue(calls.isEmpty());

        // The 300th frame switches to the menu, and only then is the launcher told that loading is
        // over.
        game.render();
        assertSame(ScreenRouter.getInstance().getMenuScreen(game), game.getScreen());
        assertEquals(Arrays.asList("setLoading false"), calls);
    }

    @Test
    public void laterRunKeepsSoundAndLevelsAndShowsTheVietnameseLogo() {
        Preferences prefs = Gdx.app.getPreferences("DATA_GAME");
        String levels = levelsJson(level(1, 3, 120), new LevelData(2));
        // A saved SOUND of 0 must survive; LANG is saved as EN_US, but the locale set below
        // differs.
        prefs.putFloat("SOUND", 0);
        prefs.putString("LANG", "EN_US");
        prefs.putString("LEVEL_OPEN", levels);
        prefs.flush();
        Locale.setDefault(new Locale("vi", "VN"));

        VsGame game = ScreenScenes.game(new ArrayList<String>());
        game.create();
        assertEquals(0f, prefs.getFloat("SOUND", 1), 0);
        // LANG follows the current locale and replaces the saved value.
        assertEquals("VI_VN", prefs.getString("LANG"));
        assertEquals(levels, prefs.getString("LEVEL_OPEN"));
        CompositeActor logos = actorWith(game.getScreen(), "logo");
        assertFalse(logos.getItem("logo").isVisible());
        assertTrue(logos.getItem("logo_vi").isVisible());
    }
}
