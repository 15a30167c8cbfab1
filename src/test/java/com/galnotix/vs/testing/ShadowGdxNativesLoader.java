/*
 * Robolectric shadow that turns GdxNativesLoader.load into an empty method in any test whose
 * config lists it.
 */
package com.galnotix.vs.testing;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric AndroidApplication's start loads no natives: nothing on the activity's path
 * calls them.
 */
@Implements(GdxNativesLoader.class)
public class ShadowGdxNativesLoader {

    @Implementation
    protected static void load() {
    }
}
