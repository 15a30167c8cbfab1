/*
 * Builds the headless scene data and helpers used by the screens before play. start must run
 * before any of those screens is built, because it hands in the SceneResources they load from.
 * levelsJson and level write LEVEL_OPEN contents for a test to store before a screen reads them.
 * game's launcher appends each call as text to the list the caller passes in. stageOf, actorWith
 * and render then reach into the screen under test and drive it.
 */
package com.galnotix.vs.play;

import static com.galnotix.vs.testing.Items.composite;
import static com.galnotix.vs.testing.Items.image;
import static com.galnotix.vs.testing.Items.label;
import static com.galnotix.vs.testing.Items.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.levels.LevelData;
import com.galnotix.vs.levels.LevelList;
import com.galnotix.vs.platform.AdHandler;
import com.galnotix.vs.testing.Headless;
import com.galnotix.vs.testing.Items;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.resources.SceneResources;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The items the screens before play look up (the scenes "Loading", "MainScene" and "Levels" and
 * their library items), a launcher that records what the game asks of it, and ways into the
 * screens' stages.
 */
final class ScreenScenes {
    private ScreenScenes() {
    }

    /** Starts libGDX, clears DATA_GAME and hands in the scenes of all three screens. */
    static void start() {
        Headless.start();
        // Cleared and flushed, so saved progress from an earlier test can't reach this one.
        Gdx.app.getPreferences("DATA_GAME").clear();
        Gdx.app.getPreferences("DATA_GAME").flush();
        // Every spine in these scenes uses the test skeleton registered as "unit". In MainScene
        // only "exit" carries the button tag.
        SceneResources res = Items.withTestSkeleton(new SceneResources(), "unit")
                .scene("Loading", composite("root", spine("mn1", "unit"), spine("mn2", "unit"),
                        spine("mn3", "unit"), spine("mn4", "unit")).vo)
                .scene("MainScene", composite("root", animated("mnp1"), animated("mnp2"), animated("mnp3"),
                        animated("mnp4"), animated("mnz1"), animated("mnz2"), animated("mnz3"), animated("mnz4"),
                        image("exit").at(1, 1).size(1, 1).tags("button")).vo)
                .scene("Levels", composite("root").vo)
                .library("probar", box(200, 40, label("txtload", "")))
                .library("logos", box(100, 50, image("logo"), image("logo_vi")))
                .library("sound", box(50, 50, image("soundOn").size(50, 50)))
                .library("plays", box(100, 60, image("play"), image("play_vi")))
                .library("btback", box(50, 50, image("back").size(50, 50)))
                .library("item", box(200, 60, image("lock").size(200, 60), label("text", "?")))
                .library("banner", box(300, 60, image("name"), image("levelui"), image("levelui_vi"),
                        image("score"), image("score_vi"), image("sun"), image("sun_vi"),
                        label("leveltxt", ""), label("scoretxt", ""), label("suntxt", "")));
        // Handed in only after every scene and library item has been added.
        SceneResources.handIn(res);
    }

    private static Items.Item<CompositeItemVO> animated(String id) {
        // A MainScene figure is a composite holding one spine named "anim".
        return composite(id, spine("anim", "unit"));
    }

    private static CompositeItemVO box(float width, float height, Items.Item<?>... children) {
        // Library items are unnamed composites with the given size; their children keep their own
        // sizes.
        return composite("", children).size(width, height).vo;
    }

    /** LEVEL_OPEN as the game writes it: one entry per opened level. */
    static String levelsJson(LevelData... levels) {
        LevelList list = new LevelList();
        // Arrays.asList gives a fixed-size view, so the levels are copied into a new ArrayList.
        list.setLevels(new ArrayList<LevelData>(Arrays.asList(levels)));
        return new Json().toJson(list);
    }

    static LevelData level(int level, int sun, int score) {
        LevelData data = new LevelData(level);
        data.setSun(sun);
        data.setScore(score);
        return data;
    }

    /** A game with a launcher that writes down each call. */
    static VsGame game(final List<String> calls) {
        VsGame game = new VsGame();
        // Each call is written as its method name and argument, for example "setBannerVisible
        // false", in the order made.
        game.launcher = new AdHandler() {
            @Override
            public void showInterstitialAd(boolean exitDialog) {
                calls.add("showInterstitialAd " + exitDialog);
            }

            @Override
            public void setLoading(boolean loading) {
                calls.add("setLoading " + loading);
            }

            @Override
            public void setBannerVisible(boolean visible) {
                calls.add("setBannerVisible " + visible);
            }
        };
        return game;
    }

    /** The screen's own stage (each of the three keeps it in a private field "stage"). */
    static Stage stageOf(Screen screen) {
        try {
            // getDeclaredField looks only at the screen's own class, not its superclasses. Any
            // reflection failure becomes an AssertionError that fails the test.
            Field field = screen.getClass().getDeclaredField("stage");
            field.setAccessible(true);
            return (Stage) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The library item on the screen's stage that holds an item with this identifier. */
    static CompositeActor actorWith(Screen screen, String itemIdentifier) {
        // Only the stage's top-level actors are searched, and the first composite holding the
        // identifier is returned.
        for (Actor actor : stageOf(screen).getActors()) {
            if (actor instanceof CompositeActor && ((CompositeActor) actor).getItem(itemIdentifier) != null) {
                return (CompositeActor) actor;
            }
        }
        throw new AssertionError("No item " + itemIdentifier);
    }

    /** Renders the game's screen the given number of frames. */
    static void render(VsGame game, int frames) {
        // game.render is called once for each frame.
        for (int i = 0; i < frames; i++) game.render();
    }
}
