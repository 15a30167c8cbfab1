package com.galnotix.vs.play;

import static com.galnotix.vs.play.PlayFixture.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galnotix.vs.component.PlantComponent;
import com.galnotix.vs.component.TreeComponent;
import com.galnotix.vs.component.ZombieComponent;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.testing.Headless;
import com.uwsoft.editor.renderer.components.TintComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PlayScreenTest {

    @Test
    public void cardsMoveBetweenTableAndListAndGoStartsTheRound() {
        PlayFixture round = new PlayFixture(1, cell("cellA", "row1", 2, 2));
        round.play(1);
        round.settle();
        CompositeActor table = round.hud("lbChon");
        CompositeActor list = (CompositeActor) round.stage().getRoot().findActor("ListCard");
        assertTrue(table.isVisible());
        for (int card = 1; card <= 6; card++) assertSame(table, round.card(card).getParent());

        // card6 opens above level 5; one level is open.
        Headless.click(round.card(6));
        assertSame(table, round.card(6).getParent());

        Headless.click(round.card(1));
        Headless.click(round.card(2));
        assertSame(list, round.card(1).getParent());
        float slot0 = round.card(1).getY();
        assertEquals(slot0 - 70, round.card(2).getY(), 0.01f);

        // Touched in the list before the start, a card goes back to its place on the table.
        Headless.click(round.card(1));
        assertSame(table, round.card(1).getParent());
        assertEquals(20, round.card(1).getX(), 0.01f);
        Headless.click(round.card(3));
        assertEquals(slot0, round.card(3).getY(), 0.01f);

        Headless.click(round.card(4));
        Headless.click(round.card(5));
        round.settle();
        assertFalse(round.hud("btnGo").isVisible());
        Headless.click(round.card(1));
        round.settle();
        assertTrue(round.hud("btnGo").isVisible());
        // The fifth card away and back again: the go button leaves and comes back.
        Headless.click(round.card(1));
        round.settle();
        assertFalse(round.hud("btnGo").isVisible());
        Headless.click(round.card(1));
        round.settle();
        assertFalse(round.screen().timeUp);

        Headless.click(round.hud("btnGo"));
        round.settle();
        assertTrue(round.screen().timeUp);
        assertFalse(table.isVisible());
        assertEquals("Level 1", ((Label) round.item("txtLevel")).getText().toString());
        assertEquals(1, Collections.frequency(PlayFixture.sounds, "Bell"));
    }

    @Test
    public void aListedCardPlantsOnAHighlightedFreeCellAndCostsItsPrice() {
        PlayFixture round = new PlayFixture(1, cell("cellA", "row1", 2, 2), cell("cellB", "row2", 2, 3.5f));
        round.play(1);
        round.startRound();
        Entity cellB = round.entities("cellB").get(0);

        // card2 (p2, 50 coins) dragged over cellB: the cell lights up and the plant follows.
        round.press(round.card(2));
        round.drag(2.5f, 4);
        PlantComponent pending = round.components(PlantComponent.class).get(0);
        assertEquals(PlantComponent.PlantState.NONE, pending.state);
        assertEquals(1, new ItemWrapper(cellB).getChild("cell").getComponent(TintComponent.class).color.a, 0);
        assertEquals(2.5f, round.entities("p2").get(0).getComponent(TransformComponent.class).x, 0.02f);
        round.release();
        round.frames(1);
        assertEquals(150, GameState.getInstance().coins);
        List<Entity> planted = round.entities("p2");
        assertEquals(1, planted.size());
        PlantComponent plant = planted.get(0).getComponent(PlantComponent.class);
        assertEquals("row2", plant.label);
        assertEquals(PlantComponent.PlantState.IDLE, plant.state);
        assertEquals(2, planted.get(0).getComponent(TransformComponent.class).x, 0);
        assertEquals(TreeComponent.TreeStatus.HASTREE, cellB.getComponent(TreeComponent.class).treeStatus);
        assertSame(round.stage(), Gdx.input.getInputProcessor());

        // Let go over no cell, or over the taken one: the plant is dropped and costs nothing.
        round.plant(1, 6, 0.5f);
        round.plant(1, 2, 3.5f);
        assertEquals(1, round.components(PlantComponent.class).size());
        assertEquals(150, GameState.getInstance().coins);

        // card5 costs 500: touching it makes no plant.
        round.press(round.card(5));
        round.frames(1);
        assertEquals(1, round.components(PlantComponent.class).size());
        assertSame(round.stage(), Gdx.input.getInputProcessor());
    }

    @Test
    public void theWaveFightsThePlantsInItsLane() {
        final PlayFixture round = new PlayFixture(1, cell("cellA", "row1", 0.5f, 2), cell("cellB", "row1", 3, 2));
        round.play(1);
        final List<Entity> arrivals = new ArrayList<Entity>();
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
                return first.health < 35;
            }
        });
        assertFalse(round.entities("hit").isEmpty());
        final int coins = state.coins;
        round.until("its death", 20, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return state.enemyCount == 14;
            }
        });
        assertTrue(state.coins - coins >= 100 && state.coins - coins < 200);

        // The sun plant's sun falls and a touch on it collects it.
        round.until("a sun", 15, new PlayFixture.Check() {
            @Override
            public boolean ok() {
                return !round.entities("sun").isEmpty();
            }
        });
        round.frames(5);
        TransformComponent sun = round.entities("sun").get(0).getComponent(TransformComponent.class);
        int coinsBefore = state.coins;
        round.tap(sun.x + 0.3f, sun.y + 0.3f);
        assertTrue(round.entities("sun").isEmpty());
        assertEquals(coinsBefore + 50, state.coins);
        assertEquals(50, state.score);

        // Zombies come faster than one shooter kills them: they eat it, then the sun plant, and
        // walk off the left edge.
        round.until("the shooter eaten", 120, new PlayFixture.Check() {
            @Override
            public boolean ok() {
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
        assertTrue(round.entities("p1").isEmpty());
        int past = 0;
        for (Entity zombie : arrivals) if (zombie.getComponent(TransformComponent.class).x < 0) past++;
        assertEquals(5 - past, state.lives);
        // In the order of level 1's wave, all in the cells' lane.
        String[] wave = {"z2", "z2", "z2", "z2", "z2", "z2", "z1", "z1", "z1"};
        for (int i = 0; i < Math.min(arrivals.size(), wave.length); i++) {
            assertEquals(wave[i], arrivals.get(i).getComponent(ZombieComponent.class).configName);
            assertEquals("row1", arrivals.get(i).getComponent(ZombieComponent.class).name);
        }
    }
}
