/*
 * libGDX entry point that opens on the start screen supplied by ScreenRouter and keeps the
 * platform handlers the launcher passes in. With the no-argument constructor both handlers are
 * null, and exitOrShowAd then quits the process directly instead of showing the exit ad.
 */
package com.galnotix.vs;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.galnotix.vs.game.ScreenRouter;
import com.galnotix.vs.platform.AdHandler;
import com.galnotix.vs.platform.RewardedAdHandler;

public class VsGame extends Game {

    public AdHandler launcher;
    public RewardedAdHandler callbacks;

    public VsGame() {
    }

    /**
     * When the game start execution this method is called
     */
    @Override
    public void create() {
        setScreen(ScreenRouter.getInstance().getStartScreen(this));
    }

    VsGame(AdHandler launcher, RewardedAdHandler callbacks) {
        this.launcher = launcher;
        this.callbacks = callbacks;
    }

    @Override
    public void render() {
        super.render();
    }

    /**
     * Game.dispose would hide the current screen; this empty override skips that.
     */
    @Override
    public void dispose() {

    }

    public void exitOrShowAd() {
        if (launcher != null) {
            launcher.showInterstitialAd(true);
        } else {// no launcher present, exit the application
            Gdx.app.exit();
            System.exit(0);
        }
    }
}
