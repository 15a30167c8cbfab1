/*
 * Builds the level picker each time the screen is shown, from the LEVEL_OPEN progress saved in
 * preferences. A header banner shows the unlocked count out of 130 and the summed score and sun. A
 * scrolling column lists 130 level buttons, and only unlocked ones get a click handler that stores
 * the level in GameState and opens the play screen. The LANG preference switches the text between
 * English and Vietnamese assets.
 */
package com.galnotix.vs.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.galnotix.vs.VsGame;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.levels.LevelList;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;

import java.util.ArrayList;

public class LevelSelectScreen extends BaseScreen {
    private Stage stage;

    public LevelSelectScreen(VsGame game) {
        super(game);
    }

    @Override
    public void dispose() {
        // Assumes show has run, since stage is only created there.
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
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);
        Json json = new Json();
        // The saved list holds one entry per unlocked level, so its size is the highest playable
        // level.
        LevelList levelList = json.fromJson(LevelList.class, Gdx.app.getPreferences("DATA_GAME").getString("LEVEL_OPEN", "1"));
        String lang = Gdx.app.getPreferences("DATA_GAME").getString("LANG","EN_EN");
        sceneLoader.loadScene("Levels",viewport);

        // The overlay stage uses the full 800 by 480 size, unlike the scene's scaled viewport, so
        // actors here are placed in those larger units.
        stage = new Stage(new FitViewport(worldWidth, worldHeight, new OrthographicCamera(worldWidth, worldHeight)));

        CompositeItemVO btback = sceneLoader.loadVoFromLibrary("btback");
        CompositeActor btbackActor = new CompositeActor(btback,sceneLoader.getRm());
        stage.addActor(btbackActor);
        // Top-left corner with a 5-unit margin.
        btbackActor.setPosition(5,worldHeight-btbackActor.getHeight()-5);
        btbackActor.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.setScreen(ScreenRouter.getInstance().getMenuScreen(game));
            }
        });
        CompositeItemVO item = sceneLoader.loadVoFromLibrary("item");
        CompositeItemVO banner = sceneLoader.loadVoFromLibrary("banner");
        CompositeActor bannerAc = new CompositeActor(banner,sceneLoader.getRm());
        // The banner sits against the top edge.
        bannerAc.setPosition(60, worldHeight - bannerAc.getHeight());
        bannerAc.getItem("name").setVisible(false);
        // Only "VI_VN" selects the Vietnamese images; any other tag, such as "EN_US" stored from
        // an English device locale, falls to the English branch.
        switch (lang.toUpperCase()){
            case "EN_EN":
            default:
                bannerAc.getItem("levelui").setVisible(true);
                bannerAc.getItem("levelui_vi").setVisible(false);
                bannerAc.getItem("score").setVisible(true);
                bannerAc.getItem("score_vi").setVisible(false);
                bannerAc.getItem("sun").setVisible(true);
                bannerAc.getItem("sun_vi").setVisible(false);
                break;
                case "VI_VN":
                    bannerAc.getItem("levelui").setVisible(false);
                    bannerAc.getItem("levelui_vi").setVisible(true);
                    bannerAc.getItem("score").setVisible(false);
                    bannerAc.getItem("score_vi").setVisible(true);
                    bannerAc.getItem("sun").setVisible(false);
                    bannerAc.getItem("sun_vi").setVisible(true);
                    break;
        }
        ((Label)bannerAc.getItem("leveltxt")).setText(levelList.levels.size()+"/130");
        int sunTotal = 0;
        int scoreTotal = 0;
        // An unearned level (sun and score -1) adds nothing.
        for (int i =0;i<levelList.levels.size();i++){
            // Math.max clamps each value at zero: score entries 120, -1 and 80 give a total of
            // 200.
            scoreTotal+=Math.max(0, levelList.levels.get(i).getScore());
            sunTotal +=Math.max(0, levelList.levels.get(i).getSun());
        }

        ((Label)bannerAc.getItem("scoretxt")).setText(scoreTotal+"");
        ((Label)bannerAc.getItem("suntxt")).setText(sunTotal+"");
        Table table = new Table();
        ArrayList<CompositeActor> itemList = new ArrayList<CompositeActor>();
        // All 130 buttons are built from the same library item, one per table row, locked or not.
        for (int i =0;i<130;i++){
            CompositeActor itemActor = new CompositeActor(item, sceneLoader.getRm());
            itemList.add(itemActor);
            table.add(itemActor);
            table.row();
        }
        ScrollPane pane = new ScrollPane(table);
        // The pane is one button wide and four and a half buttons tall, so four full rows and half
        // of a fifth are visible at once.
        pane.setSize(itemList.get(0).getWidth(),itemList.get(0).getHeight()*4+itemList.get(0).getHeight()/2);
        // Centers the pane at (600, 250), right of the stage's middle.
        pane.setPosition(600, 250, Align.center);
        stage.addActor(pane);
        for (int i =0;i<130;i++) {
            final CompositeActor itemActor = itemList.get(i);
            final int level = i + 1;
            // A level is unlocked when level <= size. With three entries, levels 1 to 3 lose their
            // lock overlay and get a listener, while 4 to 130 keep the lock and ignore clicks.
            if (level < (levelList.levels.size() + 1)) {
                // A fully transparent color hides the lock image without removing it.
                itemActor.getItem("lock").setColor(new Color(0, 0, 0, 0));
                switch (lang.toUpperCase()){
                    case "EN_EN":
                    default:
                        ((Label) itemActor.getItem("text")).setText("Level " + (i + 1));
                        break;
                        case "VI_VN":
                            ((Label) itemActor.getItem("text")).setText("Màn " + (i + 1));
                            break;
                }
                itemActor.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Both scale steps have no duration, so they cancel out at once and the
                        // run step follows right after.
                        itemActor.addAction(Actions.addAction(Actions.sequence(Actions.scaleBy(-0.1f, -0.1f))));
                        itemActor.addAction(Actions.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The level is stored first, so it is already set by the time
                                // createPlayScreen runs.
                                GameState.getInstance().level = level;
                                game.setScreen(ScreenRouter.getInstance().createPlayScreen(game));//chuyen qua man level
                            }
                        }))));
                        super.clicked(event, x, y);
                    }
                });
            }

        }
        // Added last so the banner draws above the scroll pane and back button.
        stage.addActor(bannerAc);

        // Routes input to the stage now that it holds every actor built above.
        Gdx.input.setInputProcessor(stage);
    }
}
