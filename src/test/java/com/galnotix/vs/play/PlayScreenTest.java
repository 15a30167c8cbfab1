/*
 * Plays the play screen headlessly through PlayFixture. Each test builds a level from named cells,
 * starts it, then clicks, drags, taps and steps frames. It checks the card table and list,
 * planting and its coin cost, the zombie wave in its lane, the win and lose dialogs with the
 * progress they save, pausing, and the ads button. Results are read from the shared GameState
 * singleton, the engine's entities and components, the HUD composites, the recorded sounds and the
 * launcher's calls. Waits use round.until with a description, a bound and a Check, so a test waits
 * for a state and never counts exact frames.
 */
package com.galnotix.vs.play;

import static com.galnotix.vs.play.PlayFixture.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;
import com.galnotix.vs.component.PlantComponent;
import com.galnotix.vs.component.TreeComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.levels.LevelData;
import com.galnotix.vs.levels.LevelList;
import com.galnotix.vs.testing.Headless;
import com.uwsoft.editor.renderer.components.TintComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.uwsoft.editor.renderer.systems.render.Overlap2dRenderer;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PlayScreenTest {

    @Test
    public void cardsMoveBetweenTableAndListAndGoStartsTheRound() {
        // One cell, in lane row1 at (2, 2). Each click whose effect shows on the HUD is followed
        // by settle before the visibility checks.
        PlayFixture round = new PlayFixture(1, cell("cellA", "row1", 2, 2));
        round.play(1);
        round.settle();
        CompositeActor table = round.hud("lbChon");
        CompositeActor list = (CompositeActor) round.stage().getRoot().findActor("ListCard");
        assertTrue(table.isVisible());
        // All six cards begin on the table lbChon before any is chosen.
        for (int card = 1; card <= 6; card++) assertSame(table, round.card(card).getParent());

        // card6 opens above level 5; one level is open.
        Headless.click(round.card(6));
        assertSame(table, round.card(6).getParent());

        Headless.click(round.card(1));
        Headless.click(round.card(2));
        assertSame(list, round.card(1).getParent());
        float slot0 = round.card(1).getY();
        // The list stacks cards downward in steps of 70. The first chosen card sits at slot0 and
        // the second at slot0 - 70.
        assertEquals(slot0 - 70, round.card(2).getY(), 0.01f);

        // Touched in the list before the start, a card goes back to its place on the table.
        Headless.click(round.card(1));
        assertSame(table, round.card(1).getParent());
        // Back on the table, card1 has x 20.
        assertEquals(20, round.card(1).getX(), 0.01f);
        Headless.click(round.card(3));
        // The freed first list slot goes to the next card chosen, so card3 lands at slot0 and not
        // below card2.
        assertEquals(slot0, round.card(3).getY(), 0.01f);

        Headless.click(round.card(4));
        Headless.click(round.card(5));
        round.settle();
        // Four cards are listed (2, 3, 4 and 5), and the go button stays hidden.
        assertFalse(round.hud("btnGo").isVisible());
        Headless.click(round.card(1));
        round.settle();
        // card1 makes five listed cards and the button shows, so five cards are needed before the
        // round can start.
        assertTrue(round.hud("btnGo").isVisible());
        // The fifth card away and back again: the go button leaves and comes back.
        Headless.click(round.card(1));
        round.settle();
        assertFalse(round.hud("btnGo").isVisible());
        Headless.click(round.card(1));
        round.settle();
        // timeUp stays false until go is pressed, however the list changes.
        assertFalse(round.screen().timeUp);

        Headless.click(round.hud("btnGo"));
        round.settle();
        // Go sets timeUp, hides the table, writes the level into txtLevel and plays Bell exactly
        // once.
        assertTrue(round.screen().timeUp);
        assertFalse(table.isVisible());
        assertEquals("Level 1", ((Label) round.item("txtLevel")).getText().toString());
        assertEquals(1, Collections.frequency(PlayFixture.sounds, "Bell"));
    }

    @Test
    public void aListedCardPlantsOnAHighlightedFreeCellAndCostsItsPrice() {
        // cellA is in row1 at (2, 2) and cellB is in row2 at (2, 3.5). startRound gets the round
        // running before the drag.
        PlayFixture round = new PlayFixture(1, cell("cellA", "row1", 2, 2), cell("cellB", "row2", 2, 3.5f));
        round.play(1);
        round.startRound();
        Entity cellB = round.entities("cellB").get(0);

        // card2 (p2, 50 coins) dragged over cellB: the cell lights up and the plant follows.
        round.press(round.card(2));
        // The point (2.5, 4) lies over cellB, so that cell's child "cell" gets tint alpha 1. The
        // dragged plant already exists as an entity in state NONE.
        round.drag(2.5f, 4);
        PlantComponent pending = round.components(PlantComponent.class).get(0);
        assertEquals(PlantComponent.PlantState.NONE, pending.state);
        assertEquals(1, new ItemWrapper(cellB).getChild("cell").getComponent(TintComponent.class).color.a, 0);
        assertEquals(2.5f, round.entities("p2").get(0).getComponent(TransformComponent.class).x, 0.02f);
        round.release();
        round.frames(1);
        // 150 coins after the drop and one frame. With card2's price of 50, that means 200 before.
        assertEquals(150, GameState.getInstance().coins);
        List<Entity> planted = round.entities("p2");
        assertEquals(1, planted.size());
        PlantComponent plant = planted.get(0).getComponent(PlantComponent.class);
        assertEquals("row2", plant.label);
        assertEquals(PlantComponent.PlantState.IDLE, plant.state);
        // On release the plant snaps to the cell's x of 2, not the pointer's 2.5. It takes the
        // cell's lane row2 as its label and goes IDLE.
        assertEquals(2, planted.get(0).getComponent(TransformComponent.class).x, 0);
        // HASTREE on cellB is what turns away the second planting there below.
        assertEquals(TreeComponent.TreeStatus.HASTREE, cellB.getComponent(TreeComponent.class).treeStatus);
        // After the drop, input goes back to the stage.
        assertSame(round.stage(), Gdx.input.getInputProcessor());

        // Let go over no cell, or over the taken one: the plant is dropped and costs nothing.
        round.plant(1, 6, 0.5f);
        round.plant(1, 2, 3.5f);
        assertEquals(1, round.components(PlantComponent.class).size());
        assertEquals(150, GameState.getInstance().coins);

        // card5 costs 500: touching it makes no plant.
        round.press(round.card(5));
        // 150 coins don't meet the 500 price, so no plant entity is made and input stays with the
        // stage.
        round.frames(1);
        assertEquals(1, round.components(PlantComponent.class).size());
        assertSame(round.stage(), Gdx.input.getInputProcessor());
    }

    @Test
    public void theWaveFightsThePlantsInItsLane() {
        // Both cells are in lane row1, cellA at x 0.5 and cellB at x 3, so every zombie in that
        // lane meets both plants.
        final PlayFixture round = new PlayFixture(1, cell("cellA", "row1", 0.5f, 2), cell("cellB", "row1", 3, 2));
        round.play(1);
        final List<Entity> arrivals = new ArrayList<Entity>();
        // Zombies are recorded in the order they are added, so the wave's order and lanes can be
        // checked at the end.
        round.engine().addEntityListener(Family.all(ZombieComponent.class).get(), new EntityListener() {
            @Override
            public void entityAdded(Entity entity) {
                arrivals.add(entity);
            }

            @Override
            public void entityRemoved(Entity entity) {
            }
        });
        round.startRound();
        // card1 goes to cellA and the shooter p2 goes to cellB. The test later calls p1 the sun
        // plant.
        round.plant(1, 0.5f, 2);
        round.plant(2, 3, 2);
        final Entity shooter = round.entities("p2").get(0);
        final GameState state = GameState.getInstance();

        round.until("the first zombie", 6, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return arrivals.size() == 1;
            }
        });
        final ZombieComponent first = arrivals.get(0).getComponent(ZombieComponent.class);
        assertEquals("row1", first.name);
        round.until("a bullet hitting it", 15, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                // Health below 35 counts as the first bullet having landed.
                return first.health < 35;
            }
        });
        assertFalse(round.entities("hit").isEmpty());
        final int coins = state.coins;
        round.until("its death", 20, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                // Level 1's wave counts 15, so 14 means the first zombie is gone.
                return state.enemyCount == 14;
            }
        });
        // The kill leaves coins at least 100 and under 200 above the count taken at the hit.
        assertTrue(state.coins - coins >= 100 && state.coins - coins < 200);

        // The sun plant's sun falls and a touch on it collects it.
        round.until("a sun", 15, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return !round.entities("sun").isEmpty();
            }
        });
        // Five more frames pass before the sun's position is read for the tap.
        round.frames(5);
        TransformComponent sun = round.entities("sun").get(0).getComponent(TransformComponent.class);
        int coinsBefore = state.coins;
        // The tap lands 0.3 inside the sun's corner. Collecting removes the sun and adds 50 to
        // both coins and score.
        round.tap(sun.x + 0.3f, sun.y + 0.3f);
        assertTrue(round.entities("sun").isEmpty());
        assertEquals(coinsBefore + 50, state.coins);
        assertEquals(50, state.score);

        // Zombies come faster than one shooter kills them: they eat it, then the sun plant, and
        // walk off the left edge.
        round.until("the shooter eaten", 120, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                // Eaten means the shooter entity has left the engine. Its cell then goes back to
                // NONE, so it can take a plant again.
                return !round.engine().getEntities().contains(shooter, true);
            }
        });
        assertTrue(shooter.getComponent(PlantComponent.class).health <= 0);
        assertEquals(TreeComponent.TreeStatus.NONE, round.entities("cellB").get(0).getComponent(TreeComponent.class).treeStatus);
        round.until("a life lost", 120, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return state.lives < 5;
            }
        });
        // By the first lost life, the sun plant p1 is gone too.
        assertTrue(round.entities("p1").isEmpty());
        int past = 0;
        for (Entity zombie : arrivals) if (zombie.getComponent(TransformComponent.class).x < 0) past++;
        // Each recorded zombie with x below 0 has walked off the edge and cost one of the five
        // lives.
        assertEquals(5 - past, state.lives);
        // In the order of level 1's wave, all in the cells' lane.
        String[] wave = {"z2", "z2", "z2", "z2", "z2", "z2", "z1", "z1", "z1"};
        // Only as many arrivals as actually came are checked, and at most the nine listed.
        for (int i = 0; i < Math.min(arrivals.size(), wave.length); i++) {
            assertEquals(wave[i], arrivals.get(i).getComponent(ZombieComponent.class).configName);
            assertEquals("row1", arrivals.get(i).getComponent(ZombieComponent.class).name);
        }
    }

    @Test
    public void p3ShootsTwiceAnAttackAndALongFrameMovesItsBulletsOneCappedStep() {
        PlayFixture round = new PlayFixture(1, cell("cellA", "row1", 2, 2));
        round.play(1);
        round.startRound();
        // p3 is planted on the one cell at (2, 2).
        round.plant(3, 2, 2);
        final PlantComponent p3 = round.components(PlantComponent.class).get(0);
        round.until("an attack", 15, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return p3.state == PlantComponent.PlantState.ATTACK;
            }
        });
        round.until("the attack's end", 3, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return p3.state == PlantComponent.PlantState.IDLE;
            }
        });
        // One shot shortly before the attack ends, one at its end.
        assertEquals(2, Collections.frequency(PlayFixture.sounds, "Shot3"));

        // A 2.5 s frame moves a bullet (2 a second) as far as 0.1 s does.
        List<Entity> bullets = round.entities("bullet_p3");
        // The last bullet_p3 entity in the list is the one followed.
        TransformComponent bullet = bullets.get(bullets.size() - 1).getComponent(TransformComponent.class);
        float x = bullet.x;
        // At 2 a second, a 2.5 s frame would move a bullet 5 units. The expected 0.2 is the
        // distance for 0.1 s, so the frame's step is capped.
        Headless.screen.deltaTime = 2.5f;
        round.frames(1);
        assertEquals(x + 0.2f, bullet.x, 1e-4f);
    }

    @Test
    public void eachLevelGetsOnlyItsOwnWave() {
        // Each pair is a level and the enemyCount set right after it is played. For example,
        // levels 30 and 68 both give 81.
        int[][] levelAndWave = {{29, 27}, {30, 81}, {68, 81}, {90, 72}};
        for (int[] level : levelAndWave) {
            // A fresh fixture is made for each level, so each count comes from that level alone.
            new PlayFixture(level[0], cell("cellA", "row1", 2, 2)).play(level[0]);
            assertEquals("level " + level[0], level[1], GameState.getInstance().enemyCount);
        }
    }

    /** Four shooters in the one lane clear level 1's (and 2's) wave of 15. */
    private static void winRound(final PlayFixture round) {
        round.startRound();
        // Four p2 shooters at x 0.5, 1.7, 2.9 and 4.1. The step of 1.2 matches the cells c1 to c4
        // of the win test.
        for (int cell = 0; cell < 4; cell++) round.plant(2, 0.5f + 1.2f * cell, 2);
        round.until("the win dialog", 120, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return round.hud("tltWin").isVisible();
            }
        });
        round.settle();
    }

    private static LevelList levelOpen() {
        // LEVEL_OPEN holds the game's LevelList as JSON, with one entry per opened level.
        return new Json().fromJson(LevelList.class, PlayFixture.prefs().getString("LEVEL_OPEN"));
    }

    private static void clickAndSwitch(PlayFixture round, Actor button, Class<?> screenType) {
        // A switch shows as exactly one more entry in the game's screens list after the click and
        // five frames, with the current screen of the given type.
        int switches = round.game.screens.size();
        Headless.click(button);
        round.frames(5);
        assertEquals(switches + 1, round.game.screens.size());
        assertTrue(screenType.isInstance(round.game.getScreen()));
    }

    @Test
    public void clearingTheWaveWinsSavesTheLevelAndOpensTheNext() {
        PlayFixture round = new PlayFixture(1, cell("c1", "row1", 0.5f, 2), cell("c2", "row1", 1.7f, 2),
                cell("c3", "row1", 2.9f, 2), cell("c4", "row1", 4.1f, 2));
        round.play(1);
        winRound(round);
        GameState state = GameState.getInstance();
        assertEquals(0, state.enemyCount);
        // The win pauses the screen and plays Win.
        assertTrue(round.screen().paused);
        assertTrue(PlayFixture.sounds.contains("Win"));
        int shown = Integer.parseInt(((Label) round.hud("tltWin").getItem("score")).getText().toString());
        // The dialog's score is at least state.score and less than 200 above it.
        assertTrue(shown >= state.score && shown < state.score + 200);
        List<LevelData> levels = levelOpen().getLevels();
        assertEquals(2, levels.size());
        // Level 1's entry keeps the coins left as its sun and the shown score. Level 2 is opened
        // with score -1, as an opened level with no win yet.
        assertEquals(state.coins, levels.get(0).getSun());
        assertEquals(shown, levels.get(0).getScore());
        assertEquals(-1, levels.get(1).getScore());

        clickAndSwitch(round, round.hud("tltWin").getItem("next"), PlayScreen.class);
        assertEquals(2, state.level);
        winRound(round);
        // Winning level 2 opens level 3. Replaying level 2 and winning it again adds no entry.
        assertEquals(3, levelOpen().getLevels().size());
        clickAndSwitch(round, round.hud("tltWin").getItem("replay"), PlayScreen.class);
        assertEquals(2, state.level);
        winRound(round);
        assertEquals(3, levelOpen().getLevels().size());
        clickAndSwitch(round, round.hud("tltWin").getItem("menu"), LevelSelectScreen.class);

        // Level 130 opens no level past it: its win goes straight to level select. (Its wave of
        // 400 is not played out; the count is cleared.)
        round = new PlayFixture(130, cell("c1", "row1", 0.5f, 2));
        round.play(130);
        round.startRound();
        // Clearing enemyCount by hand wins the round on the next frame without playing the wave
        // out.
        state.enemyCount = 0;
        round.frames(1);
        assertTrue(round.game.getScreen() instanceof LevelSelectScreen);
        // 130 entries, so nothing past level 130 is opened. Entry 129, level 130's, keeps score
        // -1.
        assertEquals(130, levelOpen().getLevels().size());
        assertEquals(-1, levelOpen().getLevels().get(129).getScore());
    }

    /** With no plants, five zombies of the wave walk off the left edge. */
    private static void loseRound(final PlayFixture round) {
        round.startRound();
        round.until("the lose dialog", 120, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return round.hud("tltLose").isVisible();
            }
        });
        round.settle();
    }

    @Test
    public void noLivesLeftShowsTheLoseDialog() {
        // Level 3 with one cell and no plants, so nothing stops the wave.
        PlayFixture round = new PlayFixture(3, cell("c1", "row1", 2, 2));
        round.play(3);
        loseRound(round);
        GameState state = GameState.getInstance();
        assertEquals(0, state.lives);
        // Enemies remain, so the loss comes from lives running out, not from a cleared wave.
        assertTrue(state.enemyCount > 0);
        assertTrue(round.screen().paused);
        assertFalse(round.hud("tltWin").isVisible());

        clickAndSwitch(round, round.hud("tltLose").getItem("toreplay"), PlayScreen.class);
        assertEquals(3, state.level);
        // Replay restores five lives, keeps level 3 and asks the launcher to hide the banner.
        assertEquals(5, state.lives);
        assertTrue(round.launcher.calls.contains("banner false"));
        loseRound(round);
        clickAndSwitch(round, round.hud("tltLose").getItem("tomenu"), LevelSelectScreen.class);
        // A loss opens no new level. There are still three entries, and level 3's score is still
        // -1.
        assertEquals(3, levelOpen().getLevels().size());
        assertEquals(-1, levelOpen().getLevels().get(2).getScore());
    }

    @Test
    public void quitPausesAllButTheRendererUntilContinue() {
        final PlayFixture round = new PlayFixture(1, cell("c1", "row1", 2, 2));
        round.play(1);
        round.startRound();
        round.until("a zombie walking", 12, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                // An x below 9.9 shows the zombie has started walking.
                return !round.entities("z2").isEmpty() && round.entities("z2").get(0).getComponent(TransformComponent.class).x < 9.9f;
            }
        });
        TransformComponent zombie = round.entities("z2").get(0).getComponent(TransformComponent.class);

        Headless.click(round.hud("quit"));
        round.settle();
        assertTrue(round.hud("tltPause").isVisible());
        for (EntitySystem system : round.engine().getSystems()) {
            // While paused, only the renderer keeps processing, so the scene still draws but
            // nothing moves.
            assertEquals(system instanceof Overlap2dRenderer, system.checkProcessing());
        }
        float x = zombie.x;
        int zombies = round.entities("z2").size();
        round.frames(60);
        // Sixty paused frames move no zombie and spawn none.
        assertEquals(x, zombie.x, 0);
        assertEquals(zombies, round.entities("z2").size());

        Headless.click(round.hud("tltPause").getItem("continue"));
        round.settle();
        assertFalse(round.screen().paused);
        assertFalse(round.hud("tltPause").isVisible());
        // After continue, the same zombie walks on to the left.
        assertTrue(zombie.x < x);

        Headless.click(round.hud("quit"));
        round.settle();
        clickAndSwitch(round, round.hud("tltPause").getItem("replay"), PlayScreen.class);
        assertEquals(1, GameState.getInstance().level);
        // Replay builds a fresh screen with timeUp false, so startRound is needed again before the
        // next quit.
        assertFalse(round.screen().timeUp);
        round.startRound();
        Headless.click(round.hud("quit"));
        round.settle();
        clickAndSwitch(round, round.hud("tltPause").getItem("menu"), LevelSelectScreen.class);
    }

    @Test
    public void adsButtonOffersTheRewardedVideoWhilePlaysAreLeftElseTheGift() {
        PlayFixture round = new PlayFixture(1, cell("c1", "row1", 2, 2));
        round.play(1);
        round.startRound();
        GameState state = GameState.getInstance();
        // DATA_TIME keeps a count per day, keyed by today's date as dd/MM/yyyy, and it is 1 at
        // this point.
        Preferences plays = Gdx.app.getPreferences("DATA_TIME");
        String today = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        assertEquals(1, plays.getInteger(today));

        CompositeActor confirm = round.hud("buttonOk");
        Headless.click(round.hud("ads"));
        assertTrue(confirm.isVisible());
        assertTrue(round.screen().paused);
        // The confirm dialog is centred at y 240, within half a unit.
        assertEquals(240, confirm.getY() + confirm.getHeight() / 2, 0.5f);
        Headless.click(confirm.getItem("buttonCancel"));
        assertFalse(confirm.isVisible());
        assertFalse(round.screen().paused);
        Headless.click(round.hud("ads"));
        Headless.click(confirm.getItem("buttonOk"));
        assertFalse(round.screen().paused);
        // OK unpauses the screen and makes one launcher call, a rewarded video.
        assertEquals(Collections.singletonList("rewarded video"), round.launcher.calls);
        // The launcher tells of the reward: coins, and one play of today's five used.
        int coins = state.coins;
        round.launcher.rewardListener.onReward("coins", 1);
        // The reward adds 300 coins and raises today's count from 1 to 2.
        assertEquals(coins + 300, state.coins);
        assertEquals(2, plays.getInteger(today));

        // Setting today's count to five leaves no plays, so ads now shows the gift in place of the
        // confirm dialog.
        plays.putInteger(today, 5);
        plays.flush();
        CompositeActor gift = round.hud("gift");
        Headless.click(round.hud("ads"));
        assertFalse(confirm.isVisible());
        assertTrue(gift.isVisible());
        assertTrue(round.screen().paused);
        assertEquals(240, gift.getY() + gift.getHeight() / 2, 0.5f);
        // The gift is still shown after 75 frames and gone after 105. Its closing unpauses the
        // screen, and no further launcher call is made.
        round.frames(75);
        assertTrue(gift.isVisible());
        round.frames(30);
        assertFalse(gift.isVisible());
        assertFalse(round.screen().paused);
        assertEquals(1, round.launcher.calls.size());
    }
}
