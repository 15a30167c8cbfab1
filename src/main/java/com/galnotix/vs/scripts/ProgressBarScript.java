/*
 * Actor script that keeps a progress bar and its marker in step with GameState.progress and
 * progressMax. The bar is scaled horizontally from its left edge, and the marker is moved to the
 * end of the filled part; negative progress leaves both unchanged.
 */
package com.galnotix.vs.scripts;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galnotix.vs.game.GameState;
import com.uwsoft.editor.renderer.scene2d.CompositeActor;
import com.uwsoft.editor.renderer.scripts.IActorScript;

public class ProgressBarScript implements IActorScript {
    private Actor bar;
    private Actor marker;
    private float remaining = 1;

    @Override
    public void act(float delta) {
        remaining -= delta;

        if (GameState.progress >= 0) {
            // With progress 30 of 60 and a bar 200 wide at x 10, the scale is 0.5 and the marker
            // goes to 10 + 100 - 3 = 107.
            bar.setScaleX(GameState.progress / GameState.progressMax);
            // keep the marker at the end of the filled part of the bar
            float x = bar.getX() + bar.getWidth() * (GameState.progress / GameState.progressMax) - 3;
            marker.setPosition(x, marker.getY());
        }

    }

    @Override
    public void dispose() {

    }

    @Override
    public void init(CompositeActor item) {
        bar = item.getItem("probar");
        marker = item.getItem("proz");
        // Origin (0, 0) keeps the bar's left edge fixed while setScaleX changes its drawn width.
        bar.setOrigin(0, 0);
        marker.setOrigin(0, 0);
    }
}
