/*
 * Hands the scene loader one factory, one system and one drawable. Each is made with the
 * CustomItemType and returned on every call, so all Spine items of that loader share the same
 * three.
 */
package com.jallara.component;

import com.badlogic.ashley.core.EntitySystem;
import com.uwsoft.editor.renderer.ExternalItemType;
import com.uwsoft.editor.renderer.factory.component.ComponentFactory;
import com.uwsoft.editor.renderer.systems.render.logic.Drawable;

/**
 * The Spine item type: injected into a SceneLoader before loadScene, so Spine items get their
 * SpineComponent from SpineComponentFactory, are animated by SpineSystem and drawn by
 * SpineDrawable.
 */
public class CustomItemType implements ExternalItemType {
    // The id SpineComponentFactory passes to createCommonComponents.
    public static final int SPINE_TYPE = 4;

    /**
     * These are final fields, so the getters never create new objects.
     */
    private final SpineComponentFactory factory = new SpineComponentFactory();
    private final SpineSystem system = new SpineSystem();
    private final SpineDrawable drawable = new SpineDrawable();

    @Override
    public int getTypeId() {
        return SPINE_TYPE;
    }

    @Override
    public ComponentFactory getComponentFactory() {
        return factory;
    }

    @Override
    public EntitySystem getSystem() {
        return system;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
