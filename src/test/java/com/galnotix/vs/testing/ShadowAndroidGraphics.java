/*
 * Takes effect only in tests whose Robolectric config names it as a shadow; each @Implementation
 * method then runs in place of AndroidGraphics' method with the same signature.
 */
package com.galnotix.vs.testing;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no GL surface, the device's part: GL ES 2.0 counts as present, and pause and
 * destroy return at once instead of waiting for a GL frame that never comes. The rest of
 * AndroidGraphics runs as it is.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void destroy() {
    }
}
