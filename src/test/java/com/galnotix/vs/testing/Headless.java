/*
 * Sets up libGDX for tests without a display: start makes one shared HeadlessApplication, then
 * points Gdx.gl, Gdx.graphics and Gdx.input at a GL proxy that does nothing and at the static
 * screen and pointer, whose public fields tests write directly. start must run before any code
 * that reads Gdx. Each call resets frame time, pointer position and press flags, so one test's
 * input does not leak into the next. click drives a scene2d actor through its Stage, not through
 * the pointer.
 */
package com.galnotix.vs.testing;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs the game's libGDX code in tests: a HeadlessApplication with a GL that draws nothing, an
 * 800x480 screen whose frame time a test sets, and a pointer a test moves and presses.
 */
public final class Headless {
    /**
     * Shared by every test; start resets its fields but keeps the same object.
     */
    public static final Screen screen = new Screen();
    public static final Pointer pointer = new Pointer();
    /**
     * Null until the first start; nothing here disposes it, so later calls reuse it.
     */
    private static HeadlessApplication app;

    private Headless() {
    }

    /** Starts the application once; every call puts back the mock GL, screen and pointer. */
    public static synchronized void start() {
        // Together with synchronized, this check keeps tests running in parallel from making a
        // second application.
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // Preferences live under the user's home, in a folder of this checkout's own.
            config.preferencesDirectory = ".prefs" + new File("target").getAbsolutePath();
            // HeadlessApplication installs its own mock graphics and input, so the Gdx assignments
            // below must come after it. Running them on every call also undoes any swap an earlier
            // test made.
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        GL20 gl = mockGl();
        screen.setGL20(gl);
        // Puts back whatever an earlier test set, for example 0.25 for a quarter-second step.
        screen.deltaTime = 1 / 60f;
        pointer.set(0, 0, false);
        // Cleared on its own line because set leaves justTouched alone.
        pointer.justTouched = false;
        // Both fields get the proxy, because libGDX code reads either Gdx.gl or Gdx.gl20.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.graphics = screen;
        Gdx.input = pointer;
    }

    /** Presses and releases the pointer on the middle of an actor, through its stage. */
    public static void click(Actor actor) {
        // The actor must already be on a stage; otherwise getStage is null and the next line
        // throws NullPointerException.
        Stage stage = actor.getStage();
        // Goes from the local centre to stage coordinates to screen pixels. For example, a 100x40
        // actor at stage (10, 20) centres at (60, 40), which is screen (60, 440) when the viewport
        // maps one unit to one pixel, because screen y runs down.
        Vector2 point = stage.stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // The events go straight to the stage with pointer 0 and button 0 (left), so the Pointer's
        // fields are unchanged. The casts drop any fraction of a pixel.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /**
     * A GL20 whose calls do nothing. Ids and locations come back as 1, and shaders compile and
     * link, so batches, textures and fonts can be made; no program has active attributes.
     */
    private static GL20 mockGl() {
        // A dynamic proxy sends every GL20 method to this one handler, so no method has to be
        // written out.
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                // Writes index 0 of the caller's IntBuffer; any pname other than the two statuses
                // gets 0.
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    // args[1] is the pname; args[0], the shader or program id, is ignored.
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                }
                Class<?> type = method.getReturnType();
                // All objects share id 1, which changes nothing because no call here keeps any
                // state.
                if (type == int.class) return 1;
                // Every boolean query, such as glIsEnabled, answers false.
                if (type == boolean.class) return false;
                if (type == float.class) return 0f;
                // Info logs come back empty. Void methods land here too and return null, which the
                // proxy discards.
                return type == String.class ? "" : null;
            }
        });
    }

    /** An 800x480 screen; deltaTime is what Gdx.graphics.getDeltaTime() answers. */
    public static class Screen extends MockGraphics {
        /**
         * Public so a test can set the step directly; start puts it back to 1/60.
         */
        public float deltaTime = 1 / 60f;

        @Override
        public float getDeltaTime() {
            return deltaTime;
        }

        @Override
        public int getWidth() {
            // Fixed at 800x480, so viewport and resize maths see the same screen whatever the
            // config says.
            return 800;
        }

        @Override
        public int getHeight() {
            return 480;
        }

        @Override
        public int getBackBufferWidth() {
            // Matching the logical size keeps the back-buffer-to-screen scale at 1, so glViewport
            // pixels equal screen pixels.
            return 800;
        }

        @Override
        public int getBackBufferHeight() {
            return 480;
        }
    }

    /**
     * The pointer at (x, y) in screen pixels (y down), pressed while touched is true; justTouched
     * is what Gdx.input.justTouched() answers (a test sets it for the frame of the press).
     */
    public static class Pointer extends MockInput {
        public int x;
        public int y;
        public boolean touched;
        public boolean justTouched;
        /**
         * Only stored: no event is ever sent to it, so a test calls the processor's methods
         * itself.
         */
        private InputProcessor processor;

        /**
         * For example, set(400, 240, true) holds a press at the middle of the 800x480 screen.
         */
        public void set(int x, int y, boolean touched) {
            this.x = x;
            this.y = y;
            this.touched = touched;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public boolean isTouched() {
            return touched;
        }

        @Override
        public boolean justTouched() {
            return justTouched;
        }

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }
    }
}
