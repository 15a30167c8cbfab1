/*
 * Drives the level select screen from ScreenRouter, with three levels saved as opened. It checks
 * the screen's banner, its 130-item scroll list of open and locked levels, and where its clicks
 * lead. Clicks go through Headless.click followed by a few rendered frames. Leaving for a play
 * screen is seen through the game's overridden setScreen.
 */
package com.galnotix.vs.play;

import static com.galnotix.vs.play.ScreenScenes.actorWith;
import static com.galnotix.vs.play.ScreenScenes.level;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.levels.LevelData;
import com.galnotix.vs.testing.Headless;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

import org.junit.Before;
import org.junit.Test;

public class LevelSelectScreenTest {
    /**
     * A game whose setScreen stores a PlayScreen without showing it.
     */
    private VsGame game;

    /**
     * A PlayScreen set on this game is kept as its screen but not shown: its show() needs the
     * play scene, which the play screen's own tests hand in.
     */
    @Before
    public void setUp() {
        ScreenScenes.start();
        game = new VsGame() {
            @Override
            public void setScreen(Screen next) {
                if (next instanceof PlayScreen) {
                    screen = next;
                } else {
                    super.setScreen(next);
                }
            }
        };
        // Three opened levels: the first won, the other two not yet.
        Gdx.app.getPreferences("DATA_GAME").putString("LEVEL_OPEN",
                ScreenScenes.levelsJson(level(1, 25, 40), new LevelData(2), new LevelData(3)));
    }

    private LevelSelectScreen open() {
        LevelSelectScreen levels = (LevelSelectScreen) ScreenRouter.getInstance().createLevelSelectScreen(game);
        game.setScreen(levels);
        // The first frame lays out the list, four and a half items from level 1 down.
        game.render();
        return levels;
    }

    private static SnapshotArray<Actor> items(Screen levels) {
        for (Actor actor : ScreenScenes.stageOf(levels).getActors()) {
            // The list is the table inside the stage's scroll pane; its children are the level
            // items in order, item k - 1 for level k.
            if (actor instanceof ScrollPane) return ((Table) ((ScrollPane) actor).getActor()).getChildren();
        }
        throw new AssertionError("No list");
    }

    @Test
    public void opensLevelsUpToTheSavedCountAndGoesToPlayOrBack() {
        LevelSelectScreen levels = open();
        CompositeActor banner = actorWith(levels, "leveltxt");
        // Opened levels over the total of 130.
        assertEquals("3/130", ((Label) banner.getItem("leveltxt")).getText().toString());
        // Only what level 1 earned: the two unearned levels add nothing.
        assertEquals("25", ((Label) banner.getItem("suntxt")).getText().toString());
        assertEquals("40", ((Label) banner.getItem("scoretxt")).getText().toString());
        SnapshotArray<Actor> items = items(levels);
        assertEquals(130, items.size);
        for (int k = 1; k <= 130; k++) {
            CompositeActor item = (CompositeActor) items.get(k - 1);
            assertEquals(k <= 3 ? "Level " + k : "?", ((Label) item.getItem("text")).getText().toString());
            // The lock is hidden (alpha 0) on opened levels and shown on the rest.
            assertEquals(k <= 3 ? 0 : 1, item.getItem("lock").getColor().a, 0);
        }

        // Index 3 is level 4, which is locked: two frames later the screen is unchanged.
        Headless.click(items.get(3));
        ScreenScenes.render(game, 2);
        assertSame(levels, game.getScreen());
        Headless.click(actorWith(levels, "back"));
        assertSame(ScreenRouter.getInstance().getMenuScreen(game), game.getScreen());

        // Starts from level 1, so the click below is what changes it to 2.
        GameState.getInstance().level = 1;
        levels = open();
        // Index 1 is level 2, which is opened.
        Headless.click(items(levels).get(1));
        ScreenScenes.render(game, 2);
        assertEquals(2, GameState.getInstance().level);
        assertTrue(game.getScreen() instanceof PlayScreen);
    }

    @Test
    public void disposeLetsTheStageGo() {
        LevelSelectScreen levels = open();
        // Bytes of direct buffers held while the screen is open; dispose must free some of them.
        long open = BufferUtils.getAllocatedBytesUnsafe();
        levels.dispose();
        assertTrue(BufferUtils.getAllocatedBytesUnsafe() < open);
    }
}
