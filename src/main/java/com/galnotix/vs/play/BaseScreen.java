/*
 * Shared base for the scene screens: it sets up a 10 by 6 unit stretch viewport (800 by 480
 * divided by 80) and a SceneLoader. Each frame it clears to black and updates the scene engine.
 * Subclasses call super.render first and draw their own stage on top.
 */
package com.galnotix.vs.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnotix.vs.VsGame;
import com.uwsoft.editor.renderer.SceneLoader;

public class BaseScreen extends ScreenAdapter {
	VsGame game;
	public static float worldWidth = 800f;
	public static float worldHeight= 480f;
	Viewport viewport;
	SceneLoader sceneLoader;

	BaseScreen(VsGame game) {
		this.game = game;
		viewport = new StretchViewport(worldWidth/80f, worldHeight/80f);
		sceneLoader = new SceneLoader();
	}
	
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(Gdx.gl20.GL_COLOR_BUFFER_BIT);
		sceneLoader.getEngine().update(delta);
	};
	
	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
		super.resize(width, height);
	}
}
