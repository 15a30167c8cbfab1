/*
 * Shows the main menu. show() loads the "MainScene" scene, starts the menu characters' animations
 * and wires the exit button. It then builds a separate scene2d Stage holding the sound toggle,
 * logo and play button from library items. Sound and language choices come from the "DATA_GAME"
 * preferences, and the sound toggle writes its choice back. render() draws the stage after the
 * base screen's frame, and clicking play fades the button before handing control to the level
 * select screen made by ScreenRouter.
 */
package com.galnotix.vs.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.game.MusicManager;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.game.SoundManager;
import com.jallara.component.CustomItemType;
import com.jallara.component.SpineComponent;
import com.uwsoft.editor.renderer.components.additional.ButtonComponent;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

public class MainMenuScreen extends BaseScreen {

    /**
     * The stage and actors are built in show(); render() and dispose() use the stage, which is
     * null before show() has run.
     */
    private Stage stage;
    private CompositeActor soundActor;
    private CompositeActor playActor;
    private Preferences prefs;

    public MainMenuScreen(VsGame g) {
        super(g);
    }

    @Override
    public void dispose() {
        // The stage is disposed first, then the base screen's dispose runs.
        stage.dispose();
        super.dispose();
    }

    @Override
    public void render(float delta) {
        // The base screen renders first, so the stage's actors are drawn over it.
        super.render(delta);

        // update the stage actors
        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        // Catching the back key stops the Android back button from closing the app by default.
        Gdx.input.setCatchBackKey(true);
        // The extra item type is registered before loadScene, so the loader knows it while
        // building the scene.
        sceneLoader.injectExternalItemType(new CustomItemType());
        sceneLoader.loadScene("MainScene", viewport);

        ItemWrapper root = new ItemWrapper(sceneLoader.getRoot());

        prefs = Gdx.app.getPreferences("DATA_GAME");
        // getFloat without a default returns 0 for a missing key, so music starts here only when
        // "SOUND" has been stored as 1; the language falls back to "EN_EN".
        float sound = prefs.getFloat("SOUND");
        final String lang = prefs.getString("LANG", "EN_EN");

        // Tagged items get a ButtonComponent. This must run before the exit button's component is
        // fetched below, or getComponent would return null.
        sceneLoader.addComponentsByTagName("button", ButtonComponent.class);
        //play game effect


        for (int i = 1; i <= 4; i++) {
            // Items "mnp1" to "mnp4" all play "idle", while the four zombie items below each use
            // their own animation name and so are set one by one.
            ComponentRetriever.get(new ItemWrapper(root.getChild("mnp" + i).getEntity()).getChild("anim").getEntity(), SpineComponent.class).setAnimation("idle");
        }

        ComponentRetriever.get(new ItemWrapper(root.getChild("mnz1").getEntity()).getChild("anim").getEntity(), SpineComponent.class).setAnimation("runs");
        ComponentRetriever.get(new ItemWrapper(root.getChild("mnz2").getEntity()).getChild("anim").getEntity(), SpineComponent.class).setAnimation("MOVE");
        ComponentRetriever.get(new ItemWrapper(root.getChild("mnz3").getEntity()).getChild("anim").getEntity(), SpineComponent.class).setAnimation("move");
        ComponentRetriever.get(new ItemWrapper(root.getChild("mnz4").getEntity()).getChild("anim").getEntity(), SpineComponent.class).setAnimation("animation");

        SoundManager.getInstance();
        MusicManager.getInstance();

        // add button to exit game.
        root.getChild("exit").getEntity().getComponent(ButtonComponent.class).addListener(new ButtonComponent.ButtonListener() {
            @Override
            public void touchUp() {

            }

            @Override
            public void touchDown() {

            }

            @Override
            public void clicked() {
                // Only the click does anything; the empty touch handlers leave touch up and down
                // unhandled.
                game.exitOrShowAd();
            }
        });

        // A separate Stage with its own FitViewport over the same world size; it becomes the input
        // processor at the end of show(). Shown again on the way back from level select, the
        // stage of the last show is let go first.
        if (stage != null) stage.dispose();
        // The camera and viewport are sized to the world, so stage positions below are in world
        // units.
        stage = new Stage(new FitViewport(worldWidth, worldHeight, new OrthographicCamera(worldWidth, worldHeight)));

        soundActor = new CompositeActor(sceneLoader.loadVoFromLibrary("sound"), sceneLoader.getRm());
        CompositeActor logoActor = new CompositeActor(sceneLoader.loadVoFromLibrary("logos"), sceneLoader.getRm());
        playActor = new CompositeActor(sceneLoader.loadVoFromLibrary("plays"), sceneLoader.getRm());

        stage.addActor(soundActor);
        stage.addActor(logoActor);
        stage.addActor(playActor);

        // The sound button sits 80 units from the left and 10 below the top edge.
        soundActor.setPosition(80, worldHeight - soundActor.getHeight() - 10);

        // The "soundOn" item's alpha shows the state: 1 while music plays, 0 when it is stopped.
        if (sound == 1) {
            MusicManager.getInstance().play();
            soundActor.getItem("soundOn").getColor().a = 1;
        } else {
            MusicManager.getInstance().stop();
            soundActor.getItem("soundOn").getColor().a = 0;
        }

        soundActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A missing key counts as 1 here, so the first click turns sound off. Each branch
                // flushes so the choice survives a restart.
                if (prefs.getFloat("SOUND", 1) == 1) {
                    soundActor.getItem("soundOn").getColor().a = 0;
                    MusicManager.getInstance().stop();
                    prefs.putFloat("SOUND", 0);
                    prefs.flush();
                } else {
                    soundActor.getItem("soundOn").getColor().a = 1;
                    prefs.putFloat("SOUND", 1);
                    prefs.flush();
                    MusicManager.getInstance().play();
                }
            }
        });

        // The logo is anchored to the top-right corner of the world.
        logoActor.setPosition(worldWidth - logoActor.getWidth(), worldHeight - logoActor.getHeight());

        // Upper-casing makes "vi_vn" match as well; any language other than VI_VN shows the
        // English images.
        switch (lang.toUpperCase()) {
            case "VI_VN":
                logoActor.getItem("logo").setVisible(false);
                logoActor.getItem("logo_vi").setVisible(true);
                playActor.getItem("play").setVisible(false);
                playActor.getItem("play_vi").setVisible(true);
                break;
            case "EN_EN":
            default:
                logoActor.getItem("logo").setVisible(true);
                logoActor.getItem("logo_vi").setVisible(false);
                playActor.getItem("play").setVisible(true);
                playActor.getItem("play_vi").setVisible(false);
                break;
        }

        playActor.setPosition(200, 350);
        // The targets are fixed when the action is built, from the position (200, 350). The button
        // glides to y 340 in 1 second, waits half a second, glides to y 360, and repeats forever.
        playActor.addAction(Actions.forever(Actions.sequence(Actions.moveTo(playActor.getX(), playActor.getY() - 10, 1f), Actions.delay(.5f), Actions.moveTo(playActor.getX(), playActor.getY() + 10, 1f))));

        playActor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Actions.addAction targets the clicked actor itself. After the 1 second fade and
                // the 1 second scale, the level select screen is set, about 2 seconds after the
                // click.
                playActor.addAction(Actions.addAction(Actions.sequence(Actions.fadeOut(1f), Actions.scaleBy(1.5f, 1.5f, 1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(ScreenRouter.getInstance().createLevelSelectScreen(game));
                    }
                }))));
            }
        });


        // Set last, so input goes to the stage once its actors are in place; this replaces any
        // earlier input processor.
        Gdx.input.setInputProcessor(stage);
    }
}
