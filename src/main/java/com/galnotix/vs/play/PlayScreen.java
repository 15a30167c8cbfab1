/*
 * Runs one level of the game as a libGDX screen built on an Overlap2D scene and an Ashley engine.
 * show() loads the scene and resets GameState. It then builds the level's list of item names in
 * loadWave, passes that list to the WaveSystem along with the other systems, and tags cell and
 * bomber items with components. A shot is created by fireBullet or spawnShot, and the screen takes
 * input; the next touchUp fires that shot from the first cell whose tree count is 1, or drops it,
 * and then gives input back to the HUD GameStage. render clamps the frame time, freezes every
 * system except the renderer while paused, draws the HUD and, once onBellTimeout has set timeUp,
 * requests the win or lose dialog. Rewarded ads pay coins against a per-date counter kept in
 * Preferences.
 */
package com.galnotix.vs.play;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Timer;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.bullets.BulletSystem;
import com.galnotix.vs.bullets.CellHoverSystem;
import com.galnotix.vs.bullets.EffectSystem;
import com.galnotix.vs.bullets.EnemySystem;
import com.galnotix.vs.bullets.LifetimeSystem;
import com.galnotix.vs.bullets.ProgressSystem;
import com.galnotix.vs.bullets.ProjectileSystem;
import com.galnotix.vs.bullets.ScoreSystem;
import com.galnotix.vs.bullets.WaveSystem;
import com.galnotix.vs.bullets.AttackSystem;
import com.galnotix.vs.component.PlantComponent;
import com.galnotix.vs.component.TreeComponent;
import com.galnotix.vs.component.UnitStateComponent;
import com.galnotix.vs.game.GameStage;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.game.MusicManager;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.game.SoundManager;
import com.galnotix.vs.platform.RewardListener;
import com.jallara.component.CustomItemType;
import com.jallara.component.SpineComponent;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.additional.ButtonComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.systems.render.Overlap2dRenderer;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Becomes the input processor whenever a shot is created (spawnShot, fireBullet), and gives input
 * to GameStage at the end of touchUp. As a RewardListener it receives the rewarded-ad callbacks
 * that the constructor registers with game.callbacks.
 */
public class PlayScreen extends BaseScreen implements InputProcessor, RewardListener {

    /**
     * Flipped by F1 in toggleDebugMode and cleared in show(). render reads it every frame to stop
     * every engine system except the Overlap2d renderer, and to hold off the win and lose checks
     * while it is true.
     */
    public boolean paused;
    /**
     * HUD stage created in show(). render acts and draws it, touchUp gives it input, and resize,
     * dispose, offerAd and onBellTimeout all call it, so none of these may run before show().
     */
    private GameStage gameStage;
    /**
     * The shot waiting to be placed, replaced by each spawnShot or fireBullet call. fireFromCell
     * and touchUp remove it from the engine; after a removal the field still refers to the removed
     * entity until a new shot is created.
     */
    private Entity shotEntity;
    /**
     * PlantComponent attached to shotEntity. Both fields are replaced together in spawnShot and
     * fireBullet, so fireFromCell can read the waiting shot's type name and index from here.
     */
    private PlantComponent shotComponent;

    /**
     * Item names for the current level, rebuilt from scratch by loadWave. setupSystems passes this
     * list to the WaveSystem, so loadWave must run first, as it does in show().
     */
    private ArrayList<String> waveSequence;
    /**
     * Ashley's live view of the entities that have a TreeComponent, taken once in setupCells.
     * Entities that later gain or lose the component appear in or leave this array without a new
     * query. touchUp scans it, so it must not be read before show().
     */
    private ImmutableArray<Entity> cellEntities;

    /**
     * Set by onBellTimeout and cleared by show(). While it is false, render skips the win and lose
     * checks entirely.
     */
    public boolean timeUp = false;
    /**
     * Maps a card name to a library item name. It is filled in setupCells and read by fireBullet;
     * a card name with no entry yields null.
     */
    private HashMap<String, String> cardToItem = new HashMap<String, String>();
    boolean canPlayToday = false;

    /**
     * Registering here sends rewarded-ad results to onReward on this screen. If game.callbacks is
     * null, the registration is skipped.
     */
    public PlayScreen(final VsGame game) {
        super(game);

        if (game.callbacks != null) {
            game.callbacks.setRewardListener(this);
        }
    }

    /**
     * Fills waveSequence with item names in list order for the given level; WaveSystem receives
     * this list through setWaveSequence. Levels share lists in groups through stacked case labels,
     * and many cases build their list from fixed blocks repeated by for loops. A level with no
     * case, including 0, negative levels and every level from 130 up, falls to default. Each call
     * creates a new list, so nothing carries over from the previous level.
     */
    private void loadWave(int level) {
        waveSequence = new ArrayList<String>();
        // Example: level 1 hits the first case and yields six z2 followed by nine z1, 15 entries
        // in all. Level 2 gets the same list.
        switch (level) {
        case 1:
        case 2:
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            break;
        // Levels 3 to 5 share one 20-entry list that still uses only z1 and z2.
        case 3:
        case 4:
        case 5:
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            break;
        // Levels 6 and 7 get 17 entries; this is the first list that contains z3.
        case 6:
        case 7:
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z1");
            break;
        // Levels 8 to 10 get 20 entries, including two z4 near the end.
        case 8:
        case 9:
        case 10:
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z4");
            waveSequence.add("z4");
            waveSequence.add("z1");
            waveSequence.add("z1");
            break;
        // Levels 11 and 12 get 21 entries mixing z1, z2, z3 and z5; this list has no z4.
        case 11:
        case 12:
            waveSequence.add("z3");
            waveSequence.add("z5");
            waveSequence.add("z3");
            waveSequence.add("z5");
            waveSequence.add("z5");
            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z1");
            break;
        // Levels 13 and 14 get 16 + 7 + 5 = 28 entries. The blank lines only split the list into
        // runs and add nothing.
        case 13:
        case 14:
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z4");
            waveSequence.add("z4");
            waveSequence.add("z5");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z5");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z1");

            waveSequence.add("z4");
            waveSequence.add("z1");
            waveSequence.add("z5");
            waveSequence.add("z4");
            waveSequence.add("z4");
            waveSequence.add("z2");
            waveSequence.add("z2");

            waveSequence.add("z5");
            waveSequence.add("z2");
            waveSequence.add("z2");
            waveSequence.add("z1");
            waveSequence.add("z1");
            break;
        // Levels 15 and 16 get 7 + 8 + 7 + 2 = 24 entries.
        case 15:
        case 16:
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z4");
            waveSequence.add("z4");
            waveSequence.add("z5");
            waveSequence.add("z2");
            waveSequence.add("z1");

            waveSequence.add("z5");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z1");
            waveSequence.add("z2");
            waveSequence.add("z3");

            waveSequence.add("z2");
            waveSequence.add("z4");
            waveSequence.add("z1");
            waveSequence.add("z5");
            waveSequence.add("z5");
            waveSequence.add("z2");
            waveSequence.add("z2");

            waveSequence.add("z1");
            waveSequence.add("z1");
            break;
        // Levels 17 and 18 get 6 + 10 + 4 + 4 + 4 = 28 entries.
        case 17:
        case 18:
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z2");

            waveSequence.add("z5");
            waveSequence.add("z5");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z1");
            waveSequence.add("z1");
            waveSequence.add("z1");

            waveSequence.add("z4");
            waveSequence.add("z4");
            waveSequence.add("z4");
            waveSequence.add("z1");

            waveSequence.add("z5");
            waveSequence.add("z5");
            waveSequence.add("z5");
            waveSequence.add("z2");

            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z2");
            break;

        // Levels 19 and 20 get 6 + 6 + 10 + 3 + 4 + 7 + 5 = 41 entries; this is the first list
        // with z6.
        case 19:
        case 20:
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z6");
            waveSequence.add("z6");
            waveSequence.add("z2");
            waveSequence.add("z2");

            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z6");
            waveSequence.add("z2");
            waveSequence.add("z6");

            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z4");
            waveSequence.add("z5");
            waveSequence.add("z5");
            waveSequence.add("z6");
            waveSequence.add("z6");
            waveSequence.add("z1");
            waveSequence.add("z1");

            waveSequence.add("z6");
            waveSequence.add("z3");
            waveSequence.add("z3");

            waveSequence.add("z2");
            waveSequence.add("z6");
            waveSequence.add("z2");
            waveSequence.add("z6");

            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z4");
            waveSequence.add("z5");
            waveSequence.add("z5");
            waveSequence.add("z6");

            waveSequence.add("z2");
            waveSequence.add("z3");
            waveSequence.add("z3");
            waveSequence.add("z2");
            waveSequence.add("z2");
            break;
        // Level 21 has its own case. The first loop adds its 12 names twice and the second adds
        // its 9 names three times, for 24 + 27 = 51 entries.
        case 21:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z6");
                waveSequence.add("z1");
                waveSequence.add("z1");
                waveSequence.add("z6");
                waveSequence.add("z3");
            }

            for (int i = 0; i < 3; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");

                waveSequence.add("z6");
                waveSequence.add("z2");
                waveSequence.add("z6");

                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
            }
            break;
        // Level 22 uses the same two blocks as level 21, but runs the second block only twice: 24
        // + 18 = 42 entries.
        case 22:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z6");
                waveSequence.add("z1");
                waveSequence.add("z1");
                waveSequence.add("z6");
                waveSequence.add("z3");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");

                waveSequence.add("z6");
                waveSequence.add("z2");
                waveSequence.add("z6");

                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
            }
            break;
        // A loop with i < 1 runs its body exactly once, so level 23 gets 12 + 2 × 11 = 34 entries.
        case 23:
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z6");
                waveSequence.add("z1");
                waveSequence.add("z1");
                waveSequence.add("z6");
                waveSequence.add("z3");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z6");

                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z6");
                waveSequence.add("z4");

                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
            }
            break;
        // Level 24 introduces z7 and gets 9 + 2 × 9 = 27 entries. The case for levels 25 and 26
        // below builds the same list.
        case 24:
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z4");
                waveSequence.add("z3");
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z7");
                waveSequence.add("z7");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");

                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z6");
                waveSequence.add("z1");
            }
            break;
        case 25:
        case 26:
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z4");
                waveSequence.add("z3");
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z7");
                waveSequence.add("z7");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");

                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z6");
                waveSequence.add("z1");
            }
            break;

        // Levels 27, 28 and 29 each have their own case, but the bodies are identical: 9 + 2 × 9 =
        // 27 entries, starting with the first z8.
        case 27:
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z4");
                waveSequence.add("z7");
                waveSequence.add("z8");
                waveSequence.add("z7");
                waveSequence.add("z8");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z1");
                waveSequence.add("z2");
                waveSequence.add("z4");
                waveSequence.add("z3");
                waveSequence.add("z4");
                waveSequence.add("z1");
            }
            break;

        case 28:
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z4");
                waveSequence.add("z7");
                waveSequence.add("z8");
                waveSequence.add("z7");
                waveSequence.add("z8");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z1");
                waveSequence.add("z2");
                waveSequence.add("z4");
                waveSequence.add("z3");
                waveSequence.add("z4");
                waveSequence.add("z1");
            }
            break;
        case 29:
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z4");
                waveSequence.add("z7");
                waveSequence.add("z8");
                waveSequence.add("z7");
                waveSequence.add("z8");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z1");
                waveSequence.add("z2");
                waveSequence.add("z4");
                waveSequence.add("z3");
                waveSequence.add("z4");
                waveSequence.add("z1");
            }
            break;
        // Level 30 repeats three 9-name blocks 4, 3 and 2 times, for 36 + 27 + 18 = 81 entries.
        case 30:
            for (int i = 0; i < 4; i++) {
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z4");
                waveSequence.add("z7");
                waveSequence.add("z8");
                waveSequence.add("z7");
                waveSequence.add("z8");
            }
            for (int i = 0; i < 3; i++) {

                waveSequence.add("z6");
                waveSequence.add("z3");
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z2");
                waveSequence.add("z6");
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z3");
            }


            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z1");
                waveSequence.add("z4");
                waveSequence.add("z2");
                waveSequence.add("z1");
                waveSequence.add("z1");
                waveSequence.add("z1");
            }
            break;
        // Level 31 uses the same three blocks as level 30, each run twice, for 54 entries.
        case 31:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z4");
                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z6");
                waveSequence.add("z4");
                waveSequence.add("z7");
                waveSequence.add("z8");
                waveSequence.add("z7");
                waveSequence.add("z8");
            }
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z6");
                waveSequence.add("z3");
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z2");
                waveSequence.add("z6");
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z3");
            }
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z1");
                waveSequence.add("z4");
                waveSequence.add("z2");
                waveSequence.add("z1");
                waveSequence.add("z1");
                waveSequence.add("z1");
            }
            break;
        // Levels 32 to 35 run three 9-name blocks twice each, for 54 entries, opening with five z9
        // per pass.
        case 32:
        case 33:
        case 34:
        case 35:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z9");
                waveSequence.add("z9");
                waveSequence.add("z9");
                waveSequence.add("z9");
                waveSequence.add("z9");

                waveSequence.add("z7");
                waveSequence.add("z8");
                waveSequence.add("z7");
                waveSequence.add("z8");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z7");
                waveSequence.add("z7");
                waveSequence.add("z7");

                waveSequence.add("z6");
                waveSequence.add("z6");
                waveSequence.add("z6");


                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z5");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z2");
                waveSequence.add("z2");
                waveSequence.add("z2");
            }
            break;
        // Levels 36 to 40 get 9 + 27 + 18 = 54 entries. The once-run first block holds this list's
        // only z17, z16 and z10.
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z17");
                waveSequence.add("z16");
                waveSequence.add("z10");

                waveSequence.add("z9");
                waveSequence.add("z9");
                waveSequence.add("z9");

                waveSequence.add("z8");
                waveSequence.add("z7");
                waveSequence.add("z8");
            }

            for (int i = 0; i < 3; i++) {
                waveSequence.add("z7");
                waveSequence.add("z7");
                waveSequence.add("z7");

                waveSequence.add("z6");
                waveSequence.add("z6");
                waveSequence.add("z6");


                waveSequence.add("z5");
                waveSequence.add("z5");
                waveSequence.add("z5");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z5");
                waveSequence.add("z4");
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z2");
                waveSequence.add("z2");
                waveSequence.add("z2");
                waveSequence.add("z2");
            }
            break;
        // Levels 41 and 42 switch to names from z11 up, with 15 entries.
        case 41:
        case 42:
            waveSequence.add("z18");
            waveSequence.add("z19");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            break;
        // Levels 43 and 44 get 15 + 5 = 20 entries.
        case 43:
        case 44:
            waveSequence.add("z18");
            waveSequence.add("z18");
            waveSequence.add("z17");
            waveSequence.add("z17");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");

            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");
            break;
        // Levels 45 and 46 get 8 + 7 + 2 = 17 entries.
        case 45:
        case 46:
            waveSequence.add("z19");
            waveSequence.add("z19");
            waveSequence.add("z20");
            waveSequence.add("z20");
            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");

            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z11");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");

            waveSequence.add("z12");
            waveSequence.add("z11");
            break;
        // Levels 47 to 49 get 2 × 8 + 2 × 7 + 5 = 35 entries.
        case 47:
        case 48:
        case 49:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z12");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z11");
                waveSequence.add("z13");
                waveSequence.add("z13");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z13");
                waveSequence.add("z11");
                waveSequence.add("z11");
                waveSequence.add("z11");
                waveSequence.add("z12");
                waveSequence.add("z12");
                waveSequence.add("z12");
            }
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z11");
                waveSequence.add("z14");
                waveSequence.add("z14");
                waveSequence.add("z11");
                waveSequence.add("z11");
            }
            break;
        // Levels 50 and 51 get 2 × 7 + 2 × 6 + 8 = 34 entries. The first block places z2 among the
        // higher names.
        case 50:
        case 51:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z20");
                waveSequence.add("z20");
                waveSequence.add("z19");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z2");
                waveSequence.add("z13");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z19");
                waveSequence.add("z18");
                waveSequence.add("z11");
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z13");
            }
            for (int i = 0; i < 1; i++) {
                waveSequence.add("z11");
                waveSequence.add("z11");
                waveSequence.add("z12");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z11");
            }
            break;
        // Levels 52 and 53 get 10 + 8 + 10 = 28 entries.
        case 52:
        case 53:
            waveSequence.add("z18");
            waveSequence.add("z17");
            waveSequence.add("z16");
            waveSequence.add("z15");
            waveSequence.add("z17");
            waveSequence.add("z16");
            waveSequence.add("z15");
            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z11");

            waveSequence.add("z15");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z11");
            waveSequence.add("z14");
            waveSequence.add("z11");

            waveSequence.add("z15");
            waveSequence.add("z14");
            waveSequence.add("z14");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z15");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");
            break;
        // Levels 54 and 55 get 7 + 7 + 10 = 24 entries.
        case 54:
        case 55:
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z14");
            waveSequence.add("z14");
            waveSequence.add("z15");
            waveSequence.add("z12");
            waveSequence.add("z11");

            waveSequence.add("z15");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z11");
            waveSequence.add("z12");

            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z14");
            waveSequence.add("z11");
            waveSequence.add("z15");
            waveSequence.add("z15");
            waveSequence.add("z12");
            waveSequence.add("z12");
            waveSequence.add("z11");
            waveSequence.add("z11");
            break;
        // Levels 56 and 57 get 6 + 10 + 4 + 8 = 28 entries.
        case 56:
        case 57:
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z12");

            waveSequence.add("z15");
            waveSequence.add("z15");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z11");
            waveSequence.add("z11");
            waveSequence.add("z11");

            waveSequence.add("z14");
            waveSequence.add("z14");
            waveSequence.add("z14");
            waveSequence.add("z11");

            waveSequence.add("z15");
            waveSequence.add("z15");
            waveSequence.add("z15");
            waveSequence.add("z12");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z12");
            break;
        // Levels 58 and 59 get 41 entries, mixing z6 to z10 back in with names from z11 up.
        case 58:
        case 59:
            waveSequence.add("z6");
            waveSequence.add("z12");
            waveSequence.add("z16");

            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z14");
            waveSequence.add("z15");
            waveSequence.add("z15");
            waveSequence.add("z16");
            waveSequence.add("z16");
            waveSequence.add("z11");

            waveSequence.add("z11");
            waveSequence.add("z16");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z16");

            waveSequence.add("z12");
            waveSequence.add("z16");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z14");
            waveSequence.add("z8");

            waveSequence.add("z7");
            waveSequence.add("z11");
            waveSequence.add("z10");

            waveSequence.add("z9");
            waveSequence.add("z8");
            waveSequence.add("z6");
            waveSequence.add("z8");
            waveSequence.add("z7");

            waveSequence.add("z15");
            waveSequence.add("z15");
            waveSequence.add("z16");
            waveSequence.add("z12");
            waveSequence.add("z13");
            waveSequence.add("z13");
            waveSequence.add("z12");
            waveSequence.add("z12");
            break;
        // Level 60 gets 2 × 11 + 3 × 9 = 49 entries.
        case 60:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z20");
                waveSequence.add("z20");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z16");
                waveSequence.add("z11");
                waveSequence.add("z11");
                waveSequence.add("z16");
                waveSequence.add("z13");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z13");
            }
            break;
        // Level 61 gets 2 × 12 + 3 × 9 = 51 entries; this is the first list with z22.
        case 61:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z16");
                waveSequence.add("z11");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z13");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z13");
                waveSequence.add("z13");
            }
            break;
        // Level 62 gets 3 × 12 + 4 × 11 = 80 entries; this is the first list with z23.
        case 62:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z23");
                waveSequence.add("z23");
                waveSequence.add("z22");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z16");
                waveSequence.add("z11");
                waveSequence.add("z11");
                waveSequence.add("z16");
                waveSequence.add("z13");
            }
            for (int i = 0; i < 4; i++) {
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z16");
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z13");
            }
            break;
        // Level 63 gets 3 × 9 + 4 × 9 = 63 entries.
        case 63:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z23");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z14");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z17");
                waveSequence.add("z17");
            }
            for (int i = 0; i < 4; i++) {
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z16");
                waveSequence.add("z11");
            }
            break;
        // Levels 64 and 65 get 4 × 9 + 3 × 9 = 63 entries.
        case 64:
        case 65:
            for (int i = 0; i < 4; i++) {
                waveSequence.add("z14");
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z14");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z17");
                waveSequence.add("z17");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z16");
                waveSequence.add("z11");
            }
            break;
        // Level 66 gets 2 × 9 + 3 × 9 = 45 entries.
        case 66:
            for (int i = 0; i < 2; i++) {
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z17");
                waveSequence.add("z18");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z16");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z15");
                waveSequence.add("z12");
                waveSequence.add("z14");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z11");
            }
            break;
        // Level 67 gets 4 × 9 + 4 × 9 = 72 entries, using the same first block as level 66.
        case 67:
            for (int i = 0; i < 4; i++) {
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z17");
                waveSequence.add("z18");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 4; i++) {
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z11");
                waveSequence.add("z12");
                waveSequence.add("z14");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z11");
            }
            break;
        // Level 68 gets 5 × 9 + 4 × 9 = 81 entries.
        case 68:
            for (int i = 0; i < 5; i++) {
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z17");
                waveSequence.add("z18");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }

            for (int i = 0; i < 4; i++) {
                waveSequence.add("z17");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z15");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z11");
            }
            break;
        // Level 69 gets 3 × 9 + 3 × 9 + 2 × 9 = 72 entries.
        case 69:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z17");
                waveSequence.add("z18");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }

            for (int i = 0; i < 3; i++) {
                waveSequence.add("z16");
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z14");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z15");
                waveSequence.add("z14");
                waveSequence.add("z13");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z11");
                waveSequence.add("z14");
                waveSequence.add("z12");
                waveSequence.add("z11");
                waveSequence.add("z11");
                waveSequence.add("z11");
            }
            break;
        // Levels 70 to 75 get 3 × 9 + 2 × 9 + 3 × 9 = 72 entries. The case for levels 76 to 80
        // repeats the first two blocks and changes only the last one.
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 75:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z20");
                waveSequence.add("z20");
                waveSequence.add("z20");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z19");
                waveSequence.add("z21");
                waveSequence.add("z17");
                waveSequence.add("z15");
                waveSequence.add("z17");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z16");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z15");
                waveSequence.add("z14");
                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z14");
                waveSequence.add("z13");
            }
            break;
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z20");
                waveSequence.add("z20");
                waveSequence.add("z20");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z19");
                waveSequence.add("z21");
                waveSequence.add("z17");
                waveSequence.add("z15");
                waveSequence.add("z17");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z15");
                waveSequence.add("z16");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z16");
                waveSequence.add("z17");
                waveSequence.add("z4");
                waveSequence.add("z12");
                waveSequence.add("z13");
                waveSequence.add("z12");
            }

            break;

        // Levels 81 to 89 also get 72 entries, with each pass of the first block opening with
        // three z23.
        case 81:
        case 82:
        case 83:
        case 84:
        case 85:
        case 86:
        case 87:
        case 88:
        case 89:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z23");
                waveSequence.add("z23");
                waveSequence.add("z23");
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z20");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z19");
                waveSequence.add("z21");
                waveSequence.add("z20");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z19");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z17");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z16");
                waveSequence.add("z17");
                waveSequence.add("z14");
                waveSequence.add("z12");
                waveSequence.add("z13");
                waveSequence.add("z12");
            }
            break;

        // Levels 90 to 94 get 72 entries; this is the first list with z24.
        case 90:
        case 91:
        case 92:
        case 93:
        case 94:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z24");
                waveSequence.add("z24");
                waveSequence.add("z23");
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z20");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z24");
                waveSequence.add("z24");
                waveSequence.add("z24");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z19");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z17");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z15");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z16");
                waveSequence.add("z17");
                waveSequence.add("z14");
                waveSequence.add("z12");
                waveSequence.add("z13");
                waveSequence.add("z12");
            }
            break;

        // The first two blocks here hold the same nine names, so levels 95 to 99 get that block
        // five times followed by the last block three times: 45 + 27 = 72 entries.
        case 95:
        case 96:
        case 97:
        case 98:
        case 99:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z18");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z22");
                waveSequence.add("z22");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z21");
                waveSequence.add("z18");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z15");
                waveSequence.add("z11");
                waveSequence.add("z14");
                waveSequence.add("z12");
                waveSequence.add("z11");
                waveSequence.add("z11");
                waveSequence.add("z11");
            }

            break;

        // Levels 100 to 104 get 3 × 7 + 2 × 6 + 3 × 5 = 48 entries; this is the first list with
        // z26.
        case 100:
        case 101:
        case 102:
        case 103:
        case 104:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z26");
                waveSequence.add("z26");
                waveSequence.add("z24");
                waveSequence.add("z23");
                waveSequence.add("z22");
                waveSequence.add("z18");
                waveSequence.add("z17");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z26");
                waveSequence.add("z22");
                waveSequence.add("z24");
                waveSequence.add("z21");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z14");
                waveSequence.add("z11");
                waveSequence.add("z11");
            }

            break;

        // Levels 105 to 110 get 3 × 8 + 2 × 7 + 3 × 5 = 53 entries; this is the first list with
        // z27.
        case 105:
        case 106:
        case 107:
        case 108:
        case 109:
        case 110:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z27");
                waveSequence.add("z27");
                waveSequence.add("z26");
                waveSequence.add("z24");
                waveSequence.add("z23");
                waveSequence.add("z22");
                waveSequence.add("z18");
                waveSequence.add("z17");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z27");
                waveSequence.add("z26");
                waveSequence.add("z22");
                waveSequence.add("z24");
                waveSequence.add("z21");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z26");
                waveSequence.add("z14");
                waveSequence.add("z16");
                waveSequence.add("z18");
                waveSequence.add("z15");
            }

            break;

        // Levels 111 to 115 get 3 × 8 + 2 × 7 + 3 × 7 = 59 entries; this is the first list with
        // z28.
        case 111:
        case 112:
        case 113:
        case 114:
        case 115:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z28");
                waveSequence.add("z27");
                waveSequence.add("z26");
                waveSequence.add("z26");
                waveSequence.add("z24");
                waveSequence.add("z23");
                waveSequence.add("z22");
                waveSequence.add("z17");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z28");
                waveSequence.add("z27");
                waveSequence.add("z22");
                waveSequence.add("z24");
                waveSequence.add("z26");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z26");
                waveSequence.add("z14");
                waveSequence.add("z19");
                waveSequence.add("z16");
                waveSequence.add("z21");
                waveSequence.add("z23");
                waveSequence.add("z15");
            }

            break;

        // Levels 116 to 119 get 3 × 8 + 2 × 7 + 3 × 5 = 53 entries; this is the first list with
        // z29.
        case 116:
        case 117:
        case 118:
        case 119:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z29");
                waveSequence.add("z28");
                waveSequence.add("z27");
                waveSequence.add("z26");
                waveSequence.add("z26");
                waveSequence.add("z23");
                waveSequence.add("z23");
                waveSequence.add("z17");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z28");
                waveSequence.add("z26");
                waveSequence.add("z22");
                waveSequence.add("z24");
                waveSequence.add("z26");
                waveSequence.add("z17");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z26");
                waveSequence.add("z19");
                waveSequence.add("z18");
                waveSequence.add("z21");
                waveSequence.add("z23");
            }

            break;

        // Levels 120 to 124 get 3 × 6 + 2 × 7 + 3 × 5 = 47 entries; this is the first list with
        // z30.
        case 120:
        case 121:
        case 122:
        case 123:
        case 124:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z30");
                waveSequence.add("z29");
                waveSequence.add("z28");
                waveSequence.add("z26");
                waveSequence.add("z26");
                waveSequence.add("z23");
            }

            for (int i = 0; i < 2; i++) {
                waveSequence.add("z27");
                waveSequence.add("z28");
                waveSequence.add("z29");
                waveSequence.add("z23");
                waveSequence.add("z24");
                waveSequence.add("z22");
                waveSequence.add("z21");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z26");
                waveSequence.add("z19");
                waveSequence.add("z18");
                waveSequence.add("z21");
                waveSequence.add("z23");
            }

            break;


        // Levels 125 to 129 get 3 × 7 + 4 × 6 + 3 × 5 = 60 entries; this is the first list with
        // z31.
        case 125:
        case 126:
        case 127:
        case 128:
        case 129:
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z31");
                waveSequence.add("z30");
                waveSequence.add("z30");
                waveSequence.add("z28");
                waveSequence.add("z28");
                waveSequence.add("z27");
                waveSequence.add("z27");
            }

            for (int i = 0; i < 4; i++) {
                waveSequence.add("z28");
                waveSequence.add("z26");
                waveSequence.add("z27");
                waveSequence.add("z24");
                waveSequence.add("z26");
                waveSequence.add("z18");
            }
            for (int i = 0; i < 3; i++) {
                waveSequence.add("z22");
                waveSequence.add("z23");
                waveSequence.add("z21");
                waveSequence.add("z24");
                waveSequence.add("z20");
            }

            break;

        // The default block is eight runs of five names, 40 in all, repeated ten times for 400
        // entries. It opens with two z19 and ends each pass with z2, z2, z1.
        default:
            for (int i = 0; i < 10; i++) {

                waveSequence.add("z19");
                waveSequence.add("z19");
                waveSequence.add("z13");
                waveSequence.add("z13");
                waveSequence.add("z18");

                waveSequence.add("z16");
                waveSequence.add("z16");
                waveSequence.add("z17");
                waveSequence.add("z17");
                waveSequence.add("z12");

                waveSequence.add("z13");
                waveSequence.add("z12");
                waveSequence.add("z16");
                waveSequence.add("z14");
                waveSequence.add("z14");

                waveSequence.add("z12");
                waveSequence.add("z12");
                waveSequence.add("z13");
                waveSequence.add("z11");
                waveSequence.add("z11");

                waveSequence.add("z13");
                waveSequence.add("z10");
                waveSequence.add("z10");
                waveSequence.add("z9");
                waveSequence.add("z9");

                waveSequence.add("z8");
                waveSequence.add("z8");
                waveSequence.add("z6");
                waveSequence.add("z7");
                waveSequence.add("z7");

                waveSequence.add("z3");
                waveSequence.add("z3");
                waveSequence.add("z4");
                waveSequence.add("z4");
                waveSequence.add("z5");

                waveSequence.add("z4");
                waveSequence.add("z6");
                waveSequence.add("z2");
                waveSequence.add("z2");
                waveSequence.add("z1");

            }


            break;
        }
    }

    /**
     * Places the waiting shot at a cell. It reads the cell's layer name, swaps the waiting shot
     * entity for a fresh copy on that layer, marks the copy IDLE with the cell as attacker, moves
     * it to the cell's position and charges its index in coins. touchUp calls it with a cell it
     * has just marked HASTREE.
     */
    private void fireFromCell(Entity cell) {
        TransformComponent tc = ComponentRetriever.get(cell, TransformComponent.class);
        DimensionsComponent dc = ComponentRetriever.get(cell, DimensionsComponent.class);
        // loadFromEntity copies the cell's item data; only the layer name is used, so the new shot
        // is created on the same layer as the cell and labelled with it.
        MainItemVO vo = new MainItemVO();
        vo.loadFromEntity(cell);

        String cellName = vo.layerName;

        // Both values must be read before spawnShot, because spawnShot replaces shotComponent with
        // a new instance.
        String typeName = shotComponent.typeName;
        int idx = shotComponent.index;

        // The old waiting entity is removed first, so only the newly spawned copy stays in the
        // engine. spawnShot then reassigns shotEntity.
        sceneLoader.getEngine().removeEntity(shotEntity);

        spawnShot(typeName, idx, cellName);

        // These writes reach the new component that spawnShot attached, not the one that left the
        // engine with the removed entity.
        shotComponent.state = PlantComponent.PlantState.IDLE;
        shotComponent.attacker = cell;

        // tc2 belongs to the new shot because spawnShot has already reassigned shotEntity.
        TransformComponent tc2 = ComponentRetriever.get(shotEntity, TransformComponent.class);
        tc.originX = dc.width / 2f;

        // The shot takes the cell's x and sits 0.07 above the cell's y; a cell at (2.0, 1.5) puts
        // the shot at (2.0, 1.57).
        tc2.x = tc.x;
        tc2.y = tc.y + 0.07f;

        // The cost is the shot's index, copied from idx. An index of 3 with 50 coins leaves 47.
        GameState.getInstance().coins -= shotComponent.index;
    }

    /**
     * Creates a library item on the given layer and makes it the current shot; layerName is also
     * its label. This method also takes input for the screen, so the caller must hand input back
     * (touchUp does).
     */
    private void spawnShot(String itemName, int idx, String layerName) {
        Gdx.input.setInputProcessor(this);

        CompositeItemVO itemVO = sceneLoader.loadVoFromLibrary(itemName);
        // The pivot is a tenth of the item's width along x and its bottom edge along y: a 100-wide
        // item gets origin (10, 0).
        itemVO.originX = itemVO.width * 0.2f / 2;
        itemVO.originY = 0f;

        itemVO.layerName = layerName;

        // createEntity builds the root from the VO, initAllChildren creates the composite's
        // children in the engine, and addEntity adds the root itself. The 'anim' child looked up
        // below comes from this step.
        shotEntity = sceneLoader.getEntityFactory().createEntity(sceneLoader.getRoot(), itemVO);
        sceneLoader.getEntityFactory().initAllChildren(sceneLoader.getEngine(), shotEntity, itemVO.composite);
        sceneLoader.getEngine().addEntity(shotEntity);

        // Each shot gets a new PlantComponent named after its library item. Its index becomes the
        // coin cost that fireFromCell charges, and its label is the layer name.
        shotComponent = new PlantComponent(itemName);

        shotComponent.index = idx;
        shotComponent.label = layerName;

        shotEntity.add(shotComponent);

        // The item is expected to have a child named 'anim' that carries a SpineComponent.
        // update(0f) applies the idle animation without advancing time, so its first pose is set
        // at once.
        ItemWrapper shotWrapper = new ItemWrapper(shotEntity);
        SpineComponent sc = ComponentRetriever.get(shotWrapper.getChild("anim").getEntity(), SpineComponent.class);
        sc.setAnimation("idle");
        sc.getAnimationState().update(0f);
    }

    /**
     * Creates the play systems and adds them to the engine in the order written. WaveSystem gets
     * this screen and the level's list, so loadWave must run before this method. The systems that
     * take the viewport share the scene viewport that resize keeps sized.
     */
    private void setupSystems() {
        CellHoverSystem cellHoverSystem = new CellHoverSystem(sceneLoader, viewport);
        AttackSystem attackSystem = new AttackSystem(sceneLoader, viewport);
        LifetimeSystem lifetimeSystem = new LifetimeSystem();

        EnemySystem enemySystem = new EnemySystem(sceneLoader, viewport);
        WaveSystem waveSystem = new WaveSystem(this, sceneLoader, viewport);
        // This hands WaveSystem the list that loadWave built for the current GameState level.
        waveSystem.setWaveSequence(waveSequence);


        sceneLoader.getEngine().addSystem(cellHoverSystem);
        sceneLoader.getEngine().addSystem(attackSystem);
        sceneLoader.getEngine().addSystem(lifetimeSystem);
        sceneLoader.getEngine().addSystem(enemySystem);
        sceneLoader.getEngine().addSystem(waveSystem);

        sceneLoader.getEngine().addSystem(new ScoreSystem(viewport));

        sceneLoader.getEngine().addSystem(new BulletSystem(sceneLoader));
        sceneLoader.getEngine().addSystem(new ProjectileSystem(sceneLoader));

        sceneLoader.getEngine().addSystem(new EffectSystem());
        sceneLoader.getEngine().addSystem(new ProgressSystem());

        // Items tagged 'button' in the loaded scene get a ButtonComponent, so the scene must
        // already be loaded by show().
        sceneLoader.addComponentsByTagName("button", ButtonComponent.class);

    }

    /**
     * Gives every scene item tagged 'cells' a TreeComponent, centres each cell's origin, tags
     * 'bomber' items with UnitStateComponent and fills cardToItem. It runs in show() after the
     * scene is loaded; touchUp and fireBullet depend on what it sets up.
     */
    private void setupCells() {
        sceneLoader.addComponentsByTagName("cells", TreeComponent.class);

        // The TreeComponents are added before this query, so the array already holds every tagged
        // cell when the loop below walks it.
        Family treeFamily = Family.all(TreeComponent.class).get();
        cellEntities = sceneLoader.getEngine().getEntitiesFor(treeFamily);

        for (int i = 0; i < cellEntities.size(); i++) {
            Entity tree = cellEntities.get(i);
            TransformComponent tc = ComponentRetriever.get(tree, TransformComponent.class);
            DimensionsComponent dc = ComponentRetriever.get(tree, DimensionsComponent.class);
            // Centring the origin makes rotation and scaling pivot on the cell's middle: a 120 by
            // 80 cell gets origin (60, 40).
            tc.originX = dc.width / 2f;
            tc.originY = dc.height / 2f;
        }

        sceneLoader.addComponentsByTagName("bomber", UnitStateComponent.class);

        // Cards 1 to 15 map to the item with the same number, for example card7 to p7. From card16
        // on the numbers differ, and card16 and card21 both map to p21.
        cardToItem.put("card1", "p1");
        cardToItem.put("card2", "p2");
        cardToItem.put("card3", "p3");
        cardToItem.put("card4", "p4");
        cardToItem.put("card5", "p5");
        cardToItem.put("card6", "p6");
        cardToItem.put("card7", "p7");
        cardToItem.put("card8", "p8");
        cardToItem.put("card9", "p9");
        cardToItem.put("card10", "p10");
        cardToItem.put("card11", "p11");
        cardToItem.put("card12", "p12");
        cardToItem.put("card13", "p13");
        cardToItem.put("card14", "p14");
        cardToItem.put("card15", "p15");
        cardToItem.put("card16", "p21");
        cardToItem.put("card17", "p22");
        cardToItem.put("card18", "p24");
        cardToItem.put("card19", "p23");
        cardToItem.put("card20", "p25");
        cardToItem.put("card21", "p21");
    }

    private void tick() {
    }

    /**
     * isKeyJustPressed is true only in the frame F1 goes down, so holding the key flips paused
     * once, not every frame.
     */
    private void toggleDebugMode() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.F1)) {
            paused = !paused;
            if (paused) {
            }
        }
    }

    /**
     * Raises today's stored count by one and returns false while the count is 4 or less. Once the
     * count is above 4, it returns true and leaves the count unchanged. The key is the local date
     * formatted day/month/year in the 'DATA_TIME' preferences, so each calendar day has its own
     * counter. getInteger gives 0 for a date not yet stored, so on such a date the first call
     * stores 1.
     */
    private boolean consumeDailyPlay() {

        Date today = Calendar.getInstance().getTime();
        // format uses the device's default time zone, so the counter key changes at local
        // midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String date = sdf.format(today);

        Preferences prefs = Gdx.app.getPreferences("DATA_TIME");
        int count = prefs.getInteger(date);
        // Trace: show() normally seeds the day at 1 through hasDailyPlaysLeft. Successive calls
        // then move the count 1→2, 2→3, 3→4 and 4→5, each returning false; the next call sees 5
        // and returns true.
        if (count > 4) {
            return true;
        } else {
            count++;
            prefs.putInteger(date, count);
            // flush writes the new count to storage right away, so it survives the app closing.
            prefs.flush();
            return false;
        }
    }

    public void exitOrShowAd() {
    }

    /**
     * Adds a fixed 300 coins for a completed rewarded ad while consumeDailyPlay reports room left
     * for today. Each payout also raises the stored count, which is how hasDailyPlaysLeft and
     * offerAd see the limit approach.
     */
    @Override
    public void onReward(String type, int amount) {
        boolean limitReached = consumeDailyPlay();
        if (!limitReached) {
            GameState.getInstance().coins += 300;
        }
    }

    @Override
    public void onRewardClosed() {
    }

    @Override
    public void onRewardLoaded() {
    }

    public void onAdFailed() {
    }

    /**
     * Works like spawnShot: creates the waiting shot and takes input so that the next touchUp
     * places it. Here the item comes from cardToItem, always goes on the 'bullets' layer, and gets
     * no label. Example: fireBullet("card18", 2) loads p24 with index 2, and placing it later
     * costs 2 coins.
     */
    public void fireBullet(String cardName, int index) {
        Gdx.input.setInputProcessor(this);

        // loadVoFromLibrary receives whatever cardToItem holds, which is null for a card name that
        // is not in the map.
        CompositeItemVO itemVO = sceneLoader.loadVoFromLibrary(cardToItem.get(cardName));
        itemVO.originX = itemVO.width * 0.2f / 2;
        itemVO.originY = 0;

        itemVO.layerName = "bullets";

        shotEntity = sceneLoader.getEntityFactory().createEntity(sceneLoader.getRoot(), itemVO);
        sceneLoader.getEntityFactory().initAllChildren(sceneLoader.getEngine(), shotEntity, itemVO.composite);
        sceneLoader.getEngine().addEntity(shotEntity);

        // The component's type name is the mapped item name; fireFromCell later uses it to respawn
        // the same item on the chosen cell's layer.
        shotComponent = new PlantComponent(cardToItem.get(cardName));

        shotComponent.index = index;
        shotEntity.add(shotComponent);

        ItemWrapper shotWrapper = new ItemWrapper(shotEntity);
        SpineComponent sc = ComponentRetriever.get(shotWrapper.getChild("anim").getEntity(), SpineComponent.class);
        sc.setAnimation("idle");
        sc.getAnimationState().update(0f);
    }

    /**
     * Starts a new PlayScreen for the same level. GameState is reset here, and the new screen's
     * show() resets it again.
     */
    public void replayLevel() {
        GameState.getInstance().reset();
        game.setScreen(ScreenRouter.getInstance().createPlayScreen(game));
    }

    /**
     * The level is raised before reset() and before the new screen exists, because the new
     * screen's show() picks its list from GameState.level. reset() has to leave level unchanged
     * for this to advance.
     */
    public void nextLevel() {
        hideBanner();
        GameState.getInstance().level++;
        GameState.getInstance().reset();
        game.setScreen(ScreenRouter.getInstance().createPlayScreen(game));
    }


    /**
     * Disposes the HUD stage, which exists only after show() has run.
     */
    @Override
    public void dispose() {
        gameStage.dispose();
    }

    /**
     * Routes without resetting GameState, unlike replayLevel().
     */
    public void goToLevelSelect() {
        game.setScreen(ScreenRouter.getInstance().createLevelSelectScreen(game));
    }

    /**
     * Wraps onBellTimeout in a libGDX Timer task so it can be scheduled.
     */
    private Timer.Task bellTask = new Timer.Task() {
        @Override
        public void run() {
            onBellTimeout();
        }
    };

    /**
     * Marks the level's time as up, which lets render start its win and lose checks. It then shows
     * the level number on the HUD (level 7 becomes "7") and plays the 'Bell' sound.
     */
    public void onBellTimeout() {
        timeUp = true;
        gameStage.setLevelLabel("" + GameState.getInstance().level);
        SoundManager.getInstance().play("Bell");
    }

    /**
     * game.launcher may be null, and then no banner is touched.
     */
    public void hideBanner() {
        if (game.launcher != null) {
            game.launcher.setBannerVisible(false);
        }
    }

    /**
     * With plays left today and a rewarded ad ready, shows the ad; the payout then arrives in
     * onReward. With plays left but null callbacks or no ad ready, nothing happens. With the
     * stored count above 4, the gift dialog is shown instead. hasDailyPlaysLeft may itself store 1
     * for a new date.
     */
    public void offerAd() {
        if (hasDailyPlaysLeft()) {
            if (game.callbacks != null) {
                if (game.callbacks.isRewardedAdReady()) {
                    game.callbacks.showRewardedAd();
                }
            }
        } else {
            gameStage.showGiftDialog();
        }
    }


    /**
     * Reads the same per-date counter as consumeDailyPlay without raising it, except that an
     * unseen date is first stored as 1. It returns false only when the stored count is 5 or more.
     * show() calls this method, which seeds each new day at 1.
     */
    public boolean hasDailyPlaysLeft() {
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateStr = sdf.format(today);

        Preferences prefs = Gdx.app.getPreferences("DATA_TIME");
        // contains is checked because getInteger would report 0 for a missing date; storing 1 here
        // makes the first payout of the day move the count from 1 to 2.
        if (!prefs.contains(dateStr)) {
            prefs.putInteger(dateStr, 1);
            prefs.flush();
            return true;
        } else {
            if (prefs.getInteger(dateStr) > 4) {
                return false;
            }
            return true;
        }
    }

    /**
     * While this screen holds input, key, scroll, drag and mouse-move events are not handled; each
     * handler returns false.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }


    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * Per frame: the F1 check, tick, BaseScreen's render with the clamped delta, the pause flags,
     * the HUD, and then the end-of-level checks.
     */
    @Override
    public void render(float delta) {

        float clampedDelta = delta;

        // Caps the step at 0.1 seconds so a long stall does not become one large update: a
        // 0.35-second frame is passed on as 0.1.
        if (clampedDelta > 0.1f) {
            clampedDelta = 0.1f;
        }

        toggleDebugMode();
        tick();

        // The processing flags below are set after this call, so a change to paused takes effect
        // on the next frame's call.
        super.render(clampedDelta);

        // Every system is switched back on in each unpaused frame, so systems stopped during a
        // pause resume as soon as paused is false.
        if (!paused) {
            for (EntitySystem system : sceneLoader.getEngine().getSystems()) {
                system.setProcessing(true);
            }
        } else {
            for (EntitySystem system : sceneLoader.getEngine().getSystems()) {
                // The Overlap2d renderer keeps processing so that the frozen scene is still drawn.
                if (!(system instanceof Overlap2dRenderer))
                    system.setProcessing(false);
            }
        }

        // The HUD stage acts and draws even while paused, so its actions and dialogs still run.
        gameStage.act();
        gameStage.draw();

        // The win and lose checks run only after the bell has set timeUp, and never while paused.
        // They run every frame the conditions hold, so the show*Dialog methods are called again on
        // later frames. If the wave is cleared and lives are gone in the same frame, both dialogs
        // are requested.
        if (timeUp) {
            if (!paused) {
                if (GameState.getInstance().enemyCount <= 0) {
                    gameStage.showWinDialog();
                }
                if (GameState.getInstance().lives <= 0) {
                    gameStage.showLoseDialog();
                }
            }
        }
    }

    /**
     * Sizes the scene viewport (BaseScreen), which the cell and sun touches unproject with, and
     * the HUD's, whose camera it centres. Needs gameStage from show().
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        gameStage.getViewport().update(width, height, true);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Order matters here. The custom item type is registered before loadScene reads the scene, and
     * GameState is reset before loadWave reads its level. waveSequence is built before
     * setupSystems hands it to WaveSystem, and gameStage exists before systems and input use it.
     * Each show() starts with timeUp and paused cleared.
     */
    @Override
    public void show() {

        sceneLoader.injectExternalItemType(new CustomItemType());
        sceneLoader.loadScene("PlayScreen",viewport);
        sceneLoader.getRm().getBitmapFont("ds",12);
        MusicManager.getInstance().play();

        timeUp = false;
        paused = false;
        GameState.getInstance().reset();
        gameStage = new GameStage(this, sceneLoader);
        loadWave(GameState.getInstance().level);
        setupSystems();
        setupCells();

        // Calling hasDailyPlaysLeft here also stores 1 for today's date if that date has no entry
        // yet.
        canPlayToday = hasDailyPlaysLeft();

    }

    /**
     * Reports the press as handled and does nothing else; the shot is placed on touchUp.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return true;


    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**
     * Fires the waiting shot from the first cell in cellEntities whose tree count is 1, and marks
     * that cell HASTREE first. If no cell qualifies, the waiting shot is removed. Either way input
     * goes back to gameStage and false is returned. The touch position is not used; the target is
     * chosen from cell state alone.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        ComponentMapper<TreeComponent> mapper = ComponentMapper.getFor(TreeComponent.class);
        Entity targetCell = null;

        for (Iterator<Entity> iter = cellEntities.iterator(); iter.hasNext(); ) {
            Entity treeEntity = iter.next();
            TreeComponent treeComponent = mapper.get(treeEntity);
            // The break limits each release to one cell, even when several cells have a count of
            // 1.
            if (treeComponent.getTreeCount() == 1) {
                targetCell = treeEntity;
                treeComponent.treeStatus = TreeComponent.TreeStatus.HASTREE;
                break;
            }
        }

        if (targetCell != null) {
            fireFromCell(targetCell);
            Family shotWaiting = Family.all(PlantComponent.class).get();
            sceneLoader.getEngine().getEntitiesFor(shotWaiting);

        } else {
            // shotEntity is null only if no shot has been created since this screen was
            // constructed.
            if (shotEntity != null) {
                sceneLoader.getEngine().removeEntity(shotEntity);
            }
        }

        // This runs after fireFromCell, whose spawnShot call made this screen the input processor.
        // Doing it last leaves input with the HUD afterwards.
        Gdx.input.setInputProcessor(gameStage);

        return false;
    }
}
