/*
 * Shows the splash scene with a percentage counter, seeds default preferences on first run, and
 * then switches to the menu. In show, the scene and its library actors are loaded, preferences are
 * initialised, the four spine characters are set idle and the menu screen is prepared through
 * ScreenRouter. A two-step action on the progress label then counts 1% per stage act call up to
 * 100, waits 200 more calls, and changes screen.
 */
package com.galnotix.vs.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.levels.LevelData;
import com.galnotix.vs.levels.LevelList;
import com.jallara.component.CustomItemType;
import com.jallara.component.SpineComponent;
import com.uwsoft.editor.renderer.components.additional.ButtonComponent;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

import java.util.ArrayList;
import java.util.Locale;

public class LoadingScreen extends BaseScreen {
    private Stage stage;
    private CompositeActor progressBar;

    private int progress = 0;
    private int frames = 0;
    private String language;

    public LoadingScreen(VsGame game) {
        super(game);
        // Holds a tag such as "vi_VN", which is uppercased when stored as LANG and when picking
        // the logo.
        language = Locale.getDefault().toString();
    }

    private void initPreferences(){
        Preferences pre = Gdx.app.getPreferences("DATA_GAME");
        // Sound and level progress are written only when missing, so a returning player keeps
        // them; LANG is rewritten on every launch from the device locale.
        if(!pre.contains("SOUND")){
            pre.putFloat("SOUND",1.0f);
            pre.flush();
        }
        pre.putString("LANG",language.toUpperCase());
        pre.flush();
        if(!pre.contains("LEVEL_OPEN")){
            LevelList levelList = new LevelList();
            ArrayList<LevelData> dataList = new ArrayList<LevelData>();
            // A single entry for level 1 with sun and score -1 unlocks only the first level and
            // adds nothing to the select-screen totals.
            dataList.add(new LevelData(1));
            levelList.setLevels(dataList);
            pre.putString("LEVEL_OPEN",new Json().toJson(levelList));
            pre.flush();
        }
    }
    @Override
    public void dispose() {
        stage.dispose();
        super.dispose();
    }
    @Override
    public void render(float delta) {
        super.render(delta);
        stage.act();
        stage.draw();
    }

    @Override
    public void show() {
        // The custom item type is registered before loadScene so the loader knows that type while
        // building the scene.
        sceneLoader.injectExternalItemType(new CustomItemType());
        sceneLoader.loadScene("Loading",viewport);
        ItemWrapper root = new ItemWrapper(sceneLoader.getRoot());
        progressBar = new CompositeActor(sceneLoader.loadVoFromLibrary("probar"), sceneLoader.getRm());
        CompositeActor logosActor = new CompositeActor(sceneLoader.loadVoFromLibrary("logos"),sceneLoader.getRm());

        stage = new Stage(new FitViewport(worldWidth, worldHeight, new OrthographicCamera(worldWidth, worldHeight)));
        stage.addActor(progressBar);
        stage.addActor(logosActor);
        initPreferences();
        sceneLoader.addComponentsByTagName("button", ButtonComponent.class);
        // Children mn1 through mn4 of the root must exist and carry a SpineComponent, or this
        // throws.
        for (int i=1;i<5;i++){
            root.getChild("mn"+i).getEntity().getComponent(SpineComponent.class).setAnimation("idle");
        }
        // Pins the logos to the top-right corner.
        logosActor.setPosition(worldWidth - logosActor.getWidth(), worldHeight - logosActor.getHeight());
        switch (language.toUpperCase()){
            case "VI_VN" :
                logosActor.getItem("logo").setVisible(false);
                logosActor.getItem("logo_vi").setVisible(true);
                break;
            case "EN_EN":
            default:
                logosActor.getItem("logo").setVisible(true);
                logosActor.getItem("logo_vi").setVisible(false);
                break;
        }
        // prepares the menu screen ahead of the switch below
        ScreenRouter.getInstance().getMenuScreen(game);
        progressBar.setPosition(worldWidth - progressBar.getWidth() - 30, 100);
        ((Label)progressBar.getItem("txtload")).addAction(Actions.addAction(Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                ((Label)progressBar.getItem("txtload")).setText((++progress)+"%");
                // Returning true ends this step; since act runs once per render, reaching 100%
                // takes 100 frames.
                return progress >= 100;
            }
        },new Action() {
            @Override
            public boolean act(float delta) {
                frames++;
                // At 60 frames per second, the 200-frame wait adds about 3.3 seconds after the
                // 100-frame count.
                if(frames >= 200){
                    game.setScreen(ScreenRouter.getInstance().getMenuScreen(game));
                    // launcher may be null, so the loading flag is cleared only when one is set.
                    if(game.launcher != null){
                        game.launcher.setLoading(false);
                    }
                    // Returning true finishes the sequence so the screen change is not repeated.
                    return true;
                }
                return false;
            }
        })));
    }
}
