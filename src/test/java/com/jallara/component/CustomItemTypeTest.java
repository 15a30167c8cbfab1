/*
 * Loads a one-item scene through SceneLoader with CustomItemType injected, then checks the Spine
 * entity it builds: bounds taken from the test skeleton, the starting animation, track time after
 * two engine updates and the skeleton's position. Headless.start runs first because the resources
 * load their files through Gdx.
 */
package com.jallara.component;

import static com.galnotix.vs.testing.Items.composite;
import static com.galnotix.vs.testing.Items.spine;
import static org.junit.Assert.assertEquals;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galnotix.vs.testing.Headless;
import com.galnotix.vs.testing.Items;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.resources.SceneResources;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;
import com.uwsoft.editor.renderer.utils.ItemWrapper;

import org.junit.Test;

public class CustomItemTypeTest {

    @Test
    public void spineItemInASceneIsAnimatedAndPlaced() {
        Headless.start();
        CompositeItemVO scene = composite("root",
                composite("unit", spine("anim", "unit").at(0.5f, 0.25f)).at(2, 1)).at(1, 0.5f).vo;
        SceneResources resources = Items.withTestSkeleton(new SceneResources(), "unit").scene("s", scene);
        // Pixel sizes are divided by 80; this must be set before loadScene builds the entity.
        resources.getProjectVO().pixelToWorld = 80;
        // Handed in before the SceneLoader is made, because its no-argument constructor takes
        // SceneResources.current().
        SceneResources.handIn(resources);

        SceneLoader loader = new SceneLoader();
        // Injected before loadScene, so the Spine type's factory is registered when the items are
        // built.
        loader.injectExternalItemType(new CustomItemType());
        loader.loadScene("s", new StretchViewport(10, 6));
        Entity anim = new ItemWrapper(loader.getRoot()).getChild("unit").getChild("anim").getEntity();
        SpineComponent spine = ComponentRetriever.get(anim, SpineComponent.class);

        // The 20 px box centred on the root bone, scaled by 1/pixelToWorld: 0.25 wide from -0.125.
        assertEquals(-0.125f, spine.minX, 1e-5f);
        assertEquals("idle", spine.animationState.getCurrent(0).getAnimation().getName());
        // Each update passes 0.25 s to every system, so the track time adds up to 0.5 s.
        loader.getEngine().update(0.25f);
        loader.getEngine().update(0.25f);
        assertEquals(0.5f, spine.animationState.getCurrent(0).getTrackTime(), 1e-5f);
        // Parent offsets (unit 2 + root 1) plus the item's own x, less minX.
        assertEquals(1 + 2 + 0.5f + 0.125f, spine.skeleton.getX(), 1e-5f);
        // The same sum on y: 0.5 (root) + 1 (unit) + 0.25 (item), less minY, which is read from
        // the component rather than fixed.
        assertEquals(0.5f + 1 + 0.25f - spine.minY, spine.skeleton.getY(), 1e-5f);
    }
}
