/*
 * Shows the main menu from ScreenRouter on a game with a recording launcher, and replaces
 * Gdx.audio so every music play and stop is listed. MusicManager is a singleton holding its music,
 * so its static instance is cleared before and after each test; it is then made anew through
 * whichever audio is current. The tests cover the sound toggle, the exit and play items, and the
 * stage's direct-buffer memory on a second show and on dispose.
 */
package com.galnotix.vs.play;

import static com.galnotix.vs.play.ScreenScenes.actorWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.game.MusicManager;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.levels.LevelData;
import com.galnotix.vs.testing.Headless;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainMenuScreenTest {
    /**
     * Calls on any music made by the replaced audio, in order.
     */
    private final List<String> music = new ArrayList<String>();
    private final List<String> calls = new ArrayList<String>();
    /**
     * The backend's audio, put back in tearDown.
     */
    private Audio audio;
    private VsGame game;
    private MainMenuScreen menu;

    /** Music played through a recording audio; MusicManager is made anew to load it from there. */
    @Before
    public void setUp() throws ReflectiveOperationException {
        ScreenScenes.start();
        audio = Gdx.audio;
        Gdx.audio = new MockAudio() {
            @Override
            public Music newMusic(FileHandle file) {
                return new MockMusic() {
                    @Override
                    public void play() {
                        music.add("play");
                    }

                    @Override
                    public void stop() {
                        music.add("stop");
                    }
                };
            }
        };
        freshMusicManager();
        // As the loading screen leaves them.
        Gdx.app.getPreferences("DATA_GAME").putFloat("SOUND", 1);
        Gdx.app.getPreferences("DATA_GAME").putString("LEVEL_OPEN", ScreenScenes.levelsJson(new LevelData(1)));
        game = ScreenScenes.game(calls);
        menu = (MainMenuScreen) ScreenRouter.getInstance().getMenuScreen(game);
        // Showing the menu starts its music, which is the first "play" in the toggle test.
        game.setScreen(menu);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Gdx.audio = audio;
        // Cleared again so that later tests don't keep music made by the recording audio.
        freshMusicManager();
    }

    private static void freshMusicManager() throws ReflectiveOperationException {
        // Nulls the static field through reflection, so a new manager is made the next time one is
        // needed.
        Field instance = MusicManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void soundItemTogglesTheSavedSoundAndTheMusic() {
        CompositeActor sound = actorWith(menu, "soundOn");
        Actor soundOn = sound.getItem("soundOn");
        Preferences prefs = Gdx.app.getPreferences("DATA_GAME");
        // Alpha 1 shows the sound-on image while SOUND is 1.
        assertEquals(1f, soundOn.getColor().a, 0);

        Headless.click(sound);
        assertEquals(0f, prefs.getFloat("SOUND", 1), 0);
        assertEquals(0f, soundOn.getColor().a, 0);
        Headless.click(sound);
        assertEquals(1f, prefs.getFloat("SOUND", 0), 0);
        assertEquals(1f, soundOn.getColor().a, 0);
        // The first play comes from showing the menu; each click then stops or plays the music.
        assertEquals(Arrays.asList("play", "stop", "play"), music);
    }

    @Test
    public void exitAsksTheLauncherAndPlayFadesIntoLevelSelect() {
        // The scene's exit item (1, 1) to (2, 2), pressed and released at its middle (y down).
        Vector2 exit = menu.viewport.project(new Vector2(1.5f, 1.5f));
        int y = Gdx.graphics.getHeight() - (int) exit.y;
        // Unlike Headless.click, this goes through the pointer: pressed in one rendered frame and
        // released in the next.
        Headless.pointer.set((int) exit.x, y, true);
        game.render();
        Headless.pointer.set((int) exit.x, y, false);
        game.render();
        assertEquals(Arrays.asList("showInterstitialAd true"), calls);

        CompositeActor play = actorWith(menu, "play");
        Headless.click(play);
        // At 60 frames a second: a 1 s fade, then a 1 s scale, then the switch.
        ScreenScenes.render(game, 65);
        assertEquals(0f, play.getColor().a, 0);
        assertSame(menu, game.getScreen());
        ScreenScenes.render(game, 65);
        assertTrue(game.getScreen() instanceof LevelSelectScreen);
    }

    @Test
    public void showingTheMenuAgainOrDisposingItLetsItsStageGo() {
        long shown = BufferUtils.getAllocatedBytesUnsafe();
        game.setScreen(menu);
        // Setting the same screen again allocates no new buffers.
        assertEquals(shown, BufferUtils.getAllocatedBytesUnsafe());
        menu.dispose();
        assertTrue(BufferUtils.getAllocatedBytesUnsafe() < shown);
    }
}
