/*
 * Prepares the headless backend, preferences, a recording audio and launcher, and the handed-in
 * scene resources. A play-screen test can then start a round and drive it as a player would. A
 * test builds one fixture with its cells and calls play() to show a PlayScreen through
 * ScreenRouter, usually followed by startRound(). It then plants, taps and waits with until(),
 * reading the HUD and the engine between frames. Input goes through Headless.pointer, which the
 * game reads each rendered frame; press() and release() also hand the event straight to a stage or
 * input processor. The sounds list, the pointer, GameState and the preferences are shared static
 * state, so the constructor resets what it owns.
 */
package com.galnotix.vs.play;

import static com.galnotix.vs.testing.Items.composite;
import static com.galnotix.vs.testing.Items.image;
import static com.galnotix.vs.testing.Items.label;
import static com.galnotix.vs.testing.Items.particle;
import static com.galnotix.vs.testing.Items.spine;
import static org.junit.Assert.fail;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.game.GameStage;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.levels.LevelData;
import com.galnotix.vs.platform.AdHandler;
import com.galnotix.vs.platform.RewardListener;
import com.galnotix.vs.platform.RewardedAdHandler;
import com.galnotix.vs.testing.Headless;
import com.galnotix.vs.testing.Items;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.resources.SceneResources;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A round of the play screen on the headless backend: the HUD library items GameStage reads, the
 * "PlayScreen" scene with the cells a test gives, plants p1 (sun), p2 (shooter) and p3 (two shots an attack), zombies z1 and
 * z2 and what they spawn, and the level select a round can leave to. Frames are 0.1 s for the
 * engine (the HUD's actions move by at most 1/30 s a frame).
 */
final class PlayFixture {
    /** Card costs (cardtext): card1 = p1, card2 = p2; card5 costs more than a round starts with. */
    static final String[] COSTS = {"50", "50", "25", "75", "500", "100"};
    /** The names of the sounds played, in order. */
    static final List<String> sounds = new ArrayList<String>();

    final Game game = new Game();
    final Launcher launcher = new Launcher();
    /**
     * The last GameStage seen as input processor, kept while something else takes input.
     */
    private GameStage stage;

    /**
     * Polled by until() before each frame.
     */
    interface Check {
        boolean ok();
    }

    /** Records the screens the game is switched to. */
    static class Game extends VsGame {
        final List<Screen> screens = new ArrayList<Screen>();

        @Override
        public void setScreen(Screen screen) {
            // Recorded before super, so the list holds every switch asked for, in order.
            screens.add(screen);
            super.setScreen(screen);
        }
    }

    /** The launcher's side: records banner and rewarded video calls, keeps the reward listener. */
    static class Launcher implements AdHandler, RewardedAdHandler {
        /**
         * Launcher calls in order, as short names.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * Kept so a test can give the reward itself.
         */
        RewardListener rewardListener;

        @Override
        public void showInterstitialAd(boolean exitDialog) {
            calls.add("interstitial");
        }

        /**
         * Not recorded, unlike the other calls.
         */
        @Override
        public void setLoading(boolean loading) {
        }

        @Override
        public void setBannerVisible(boolean visible) {
            calls.add("banner " + visible);
        }

        @Override
        public void setRewardListener(RewardListener rewardListener) {
            this.rewardListener = rewardListener;
        }

        @Override
        public boolean isRewardedAdReady() {
            // Always ready, so the rewarded-video path can always go on to showRewardedAd.
            return true;
        }

        @Override
        public void showRewardedAd() {
            calls.add("rewarded video");
        }
    }

    /**
     * Clears the preferences, opens levelsOpen levels in LEVEL_OPEN and hands in the resources,
     * with cells (see {@link #cell}) on the board. The game has the recording launcher.
     */
    PlayFixture(int levelsOpen, Items.Item<?>... cells) {
        Headless.start();
        // Every rendered frame advances 0.1 s; until() also reads this to count engine time.
        Headless.screen.deltaTime = 0.1f;
        // Lifted and unflagged, so a touch left by an earlier test does not reach this one.
        Headless.pointer.set(0, 0, false);
        Headless.pointer.justTouched = false;
        Gdx.audio = recordingAudio();
        // The list is static and outlives fixtures, so it is emptied here.
        sounds.clear();
        // Both preference files are cleared and flushed.
        for (String name : new String[]{"DATA_GAME", "DATA_TIME"}) {
            Gdx.app.getPreferences(name).clear();
            Gdx.app.getPreferences(name).flush();
        }
        LevelData[] levels = new LevelData[levelsOpen];
        // Levels 1 to levelsOpen, each unplayed; for example, 3 gives LevelData(1), (2) and (3).
        for (int i = 1; i <= levelsOpen; i++) levels[i - 1] = new LevelData(i);
        prefs().putString("LEVEL_OPEN", ScreenScenes.levelsJson(levels));
        prefs().flush();
        // Handed in before any screen loads a scene.
        SceneResources.handIn(resources(cells));
        // The recording launcher serves both as the game's ad launcher and as its callbacks.
        game.launcher = launcher;
        game.callbacks = launcher;
    }

    /** A 1x1 cell of the board in the given lane, with its "cell" highlight. */
    static Items.Item<CompositeItemVO> cell(String id, String lane, float x, float y) {
        // The highlight and the cell are both 1x1; the cell sits at (x, y), tagged "cells", and
        // its layer names the lane.
        return composite(id, image("cell").size(1, 1)).at(x, y).size(1, 1).tags("cells").layer(lane);
    }

    private static SceneResources resources(Items.Item<?>[] cells) {
        // Test skeletons named as the spine items below ask for them.
        SceneResources res = Items.withTestSkeleton(new SceneResources(), "p1", "p2", "p3", "z1", "z2");
        // With 80 pixels to a unit, an 800x480 screen is the 10x6 scene; HUD items below are sized
        // in pixels, scene items in units.
        res.getProjectVO().pixelToWorld = 80;
        res.scene("PlayScreen", composite("root", cells).vo);
        library(res, composite("btnQuit", image("quit").size(60, 60)).size(60, 60));
        library(res, composite("playprobar", image("probar").size(200, 20), image("proz").size(6, 20)).size(200, 20));
        library(res, composite("leveltexts", label("txtLevel", "")).size(120, 30));
        library(res, composite("Suns", label("txtSun", "")).size(120, 50));
        library(res, composite("btAds", image("ads").size(60, 60)).size(60, 60));
        library(res, composite("lifes", label("txtLife", "")).size(100, 40));
        library(res, composite("shadow").size(800, 480));
        library(res, composite("listItems").size(90, 400));
        // Two title images, then one card per entry of COSTS.
        Items.Item<?>[] table = new Items.Item<?>[COSTS.length + 2];
        table[0] = image("lbChon").size(200, 30).at(150, 260);
        table[1] = image("lbChon_vi").size(200, 30).at(150, 260);
        for (int i = 0; i < COSTS.length; i++) {
            // Cards 1 to 5 fill a row at y 160, x 20, 115, 210, 305 and 400; card 6 starts the
            // next row at (20, 70). Each card holds its cost label, its picture and its lock.
            table[i + 2] = composite("card" + (i + 1), label("cardtext", COSTS[i]), image("img").size(80, 70),
                    image("lock").size(80, 70)).at(20 + 95 * (i % 5), 160 - 90 * (i / 5)).size(80, 70).layer("ui");
        }
        library(res, composite("table", table).size(500, 300));
        library(res, composite("btnGo", image("btnGo").size(100, 60), image("btnGo_vi").size(100, 60)).size(100, 60));
        library(res, composite("pausedg", image("tltPause"), image("tltPause_vi"), button("continue", 20),
                button("replay", 120), button("menu", 220)).size(300, 250));
        library(res, composite("giftPopupOk", button("buttonOk", 60), button("buttonCancel", 260)).size(400, 250));
        library(res, composite("giftPopup", image("gift").size(400, 250)).size(400, 250));
        library(res, composite("windg", image("tltWin"), image("tltWin_vi"), image("lbScore"), image("lbScore_vi"),
                label("score", ""), button("menu", 40), button("next", 170), button("replay", 300)).size(400, 300));
        library(res, composite("losedg", image("tltLose"), image("tltLose_vi"), image("lbScore"), image("lbScore_vi"),
                button("toreplay", 80), button("tomenu", 260)).size(400, 300));
        // The scene's items, in world units (the scene viewport is 10x6).
        library(res, composite("p1", spine("anim", "p1")).size(0.8f, 0.8f));
        library(res, composite("p2", spine("anim", "p2")).size(0.8f, 0.8f));
        library(res, composite("p3", spine("anim", "p3")).size(0.8f, 0.8f));
        library(res, composite("z1", spine("anim", "z1")).size(0.8f, 1));
        library(res, composite("z2", spine("anim", "z2")).size(0.8f, 1));
        library(res, composite("bullet_p2", image("ball").size(0.2f, 0.2f)).size(0.2f, 0.2f));
        library(res, composite("bullet_p3", image("ball").size(0.2f, 0.2f)).size(0.2f, 0.2f));
        library(res, composite("sun", image("shine").size(0.6f, 0.6f)).size(0.6f, 0.6f));
        library(res, composite("hit", particle("par")).size(0.5f, 0.5f));
        library(res, composite("hit3", particle("par")).size(0.5f, 0.5f));
        // Level select, where a round can end.
        res.scene("Levels", composite("root").vo);
        library(res, composite("btback").size(60, 60));
        library(res, composite("item", image("lock").size(200, 80), label("text", "")).size(200, 80));
        library(res, composite("banner", image("name"), image("levelui"), image("levelui_vi"), image("score"),
                image("score_vi"), image("sun"), image("sun_vi"), label("leveltxt", ""), label("scoretxt", ""),
                label("suntxt", "")).size(300, 100));
        return res;
    }

    private static void library(SceneResources res, Items.Item<CompositeItemVO> item) {
        // Keyed by the item's own identifier.
        res.library(item.vo.itemIdentifier, item.vo);
    }

    private static Items.Item<?> button(String id, float x) {
        // Every dialog button is a 60x60 image 20 up from its dialog's bottom edge.
        return image(id).at(x, 20).size(60, 60);
    }

    static Preferences prefs() {
        return Gdx.app.getPreferences("DATA_GAME");
    }

    /** Plays the level through the play screen as level select starts it. */
    void play(int level) {
        // The level is set before the screen is made, as level select does.
        GameState.getInstance().level = level;
        game.setScreen(ScreenRouter.getInstance().createPlayScreen(game));
    }

    PlayScreen screen() {
        return (PlayScreen) game.getScreen();
    }

    /** The HUD of the screen shown last: its input processor, but while a plant is pending. */
    GameStage stage() {
        // Updated only while a GameStage takes input; otherwise the one seen last is returned.
        if (Gdx.input.getInputProcessor() instanceof GameStage) stage = (GameStage) Gdx.input.getInputProcessor();
        return stage;
    }

    /** The HUD item that holds the item with this identifier (for a card, the table). */
    CompositeActor hud(String itemId) {
        // Takes the first actor holding the item; a card is found through its table.
        for (Actor actor : stage().getActors()) {
            if (actor instanceof CompositeActor && ((CompositeActor) actor).getItem(itemId) != null) {
                return (CompositeActor) actor;
            }
        }
        throw new AssertionError("no HUD item holds " + itemId);
    }

    <T extends Actor> T item(String itemId) {
        // Unchecked: the wrong T fails with a ClassCastException where the caller uses the result.
        @SuppressWarnings("unchecked")
        T item = (T) hud(itemId).getItem(itemId);
        return item;
    }

    /** A card, wherever it sits now (table or list). */
    CompositeActor card(int number) {
        // Searched from the stage root down, so a card is found in the table or in the list; null
        // if it is in neither.
        return stage().getRoot().findActor("card" + number);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) game.render();
    }

    /** Renders frames until check holds, failing after maxSeconds of engine time. */
    void until(String what, float maxSeconds, Check check) {
        // The check is tried before each frame; with 0.1 s frames and maxSeconds 5, it fails after
        // about 50 frames.
        for (int frame = 0; !check.ok(); frame++) {
            if (frame * Headless.screen.deltaTime > maxSeconds) fail("not within " + maxSeconds + " s: " + what);
            game.render();
        }
    }

    /** Lets the HUD's slides and fades (1 s at most) end. */
    void settle() {
        // The HUD's actions advance at most 1/30 s a frame, so 40 frames cover 40/30 ≈ 1.33 s,
        // past the longest 1 s action.
        frames(40);
    }

    Engine engine() {
        // Fails with a ClassCastException when the shown screen is not a PlayScreen.
        return screen().sceneLoader.getEngine();
    }

    /** The scene's entities built from the item with this identifier. */
    List<Entity> entities(String itemId) {
        List<Entity> found = new ArrayList<Entity>();
        // Every scene entity carries MainItemComponent; only those built from itemId are kept.
        for (Entity entity : engine().getEntitiesFor(Family.all(MainItemComponent.class).get())) {
            if (entity.getComponent(MainItemComponent.class).itemIdentifier.equals(itemId)) found.add(entity);
        }
        return found;
    }

    <T extends Component> List<T> components(Class<T> type) {
        List<T> found = new ArrayList<T>();
        // One component from each entity in the family.
        for (Entity entity : engine().getEntitiesFor(Family.all(type).get())) found.add(entity.getComponent(type));
        return found;
    }

    /** Presses the pointer on the middle of an actor, through its stage, and keeps it down. */
    void press(Actor actor) {
        // The actor's middle goes from local to stage coordinates, then to screen coordinates with
        // y down.
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Headless.pointer.set((int) point.x, (int) point.y, true);
        // The touch down goes straight to the actor's stage, while the pointer also stays pressed
        // for the frames that follow.
        actor.getStage().touchDown((int) point.x, (int) point.y, 0, 0);
    }

    /** Moves the pressed pointer to the scene's world point (x, y) and renders a frame. */
    void drag(float x, float y) {
        // The frame lets the game read the moved pointer.
        pointAt(x, y);
        frames(1);
    }

    private void pointAt(float x, float y) {
        // project gives y up, so y is flipped by the screen height and rounded to whole pixels.
        Vector2 point = screen().viewport.project(new Vector2(x, y));
        Headless.pointer.set(Math.round(point.x), Math.round(Gdx.graphics.getHeight() - point.y), true);
    }

    /** Lifts the pointer where it is: the input processor of the moment gets the touch up. */
    void release() {
        // Lifted before touchUp, so the pointer already reads as up when the processor gets the
        // event.
        Headless.pointer.touched = false;
        Gdx.input.getInputProcessor().touchUp(Headless.pointer.x, Headless.pointer.y, 0, 0);
    }

    /** A touch on the scene's world point (x, y), one frame long. */
    void tap(float x, float y) {
        pointAt(x, y);
        // justTouched lasts exactly one frame, and both flags are cleared after it.
        Headless.pointer.justTouched = true;
        frames(1);
        Headless.pointer.justTouched = false;
        Headless.pointer.touched = false;
    }

    /** Drags a listed card onto the cell at (x, y) and lets go. */
    void plant(int card, float x, float y) {
        press(card(card));
        // (x + 0.5, y + 0.5) is the middle of a 1x1 cell at (x, y).
        drag(x + 0.5f, y + 0.5f);
        release();
        // One more frame after the release lets the round take in the new plant.
        frames(1);
    }

    /** Picks cards 1 to 5 and presses go; returns once the bell has started the round. */
    void startRound() {
        // Settled first so the table's slide-in has ended before its cards are clicked.
        settle();
        for (int card = 1; card <= 5; card++) Headless.click(card(card));
        settle();
        Headless.click(hud("btnGo"));
        // Waits up to 5 s of engine time for the screen's timeUp.
        until("the bell", 5, new Check() {
            @Override
            public boolean ok() {
                return screen().timeUp;
            }
        });
    }

    /** Sounds and music that do nothing; played sounds are named in {@link #sounds}. */
    private static Audio recordingAudio() {
        // A dynamic proxy: newSound gives a quiet Sound named after its file without extension,
        // newMusic a quiet Music that is not recorded, and every other Audio method returns null.
        return (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[]{Audio.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("newSound")) return quiet(com.badlogic.gdx.audio.Sound.class, ((FileHandle) args[0]).nameWithoutExtension());
                if (method.getName().equals("newMusic")) return quiet(com.badlogic.gdx.audio.Music.class, null);
                return null;
            }
        });
    }

    /**
     * Any method of type returns a default chosen by its return type; only a Sound's play is
     * recorded.
     */
    private static Object quiet(Class<?> type, final String soundName) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Music has no name, so its plays are never added.
                if (soundName != null && method.getName().equals("play")) sounds.add(soundName);
                Class<?> result = method.getReturnType();
                // Primitive results must not be null, so long, float, boolean and int get zero
                // values; void and object results get null.
                if (result == long.class) return 0L;
                if (result == float.class) return 0f;
                if (result == boolean.class) return false;
                return result == int.class ? 0 : null;
            }
        });
    }
}
