/*
 * Draws an entity's Spine skeleton during the editor renderer's drawing pass. The batch is cast to
 * PolygonSpriteBatch, so the renderer must pass one, and parentAlpha is not applied.
 */
package com.jallara.component;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.uwsoft.editor.renderer.systems.render.logic.Drawable;

public class SpineDrawable implements Drawable {

    private ComponentMapper<SpineComponent> spineMapper = ComponentMapper.getFor(SpineComponent.class);
    private SkeletonRenderer<PolygonSpriteBatch> renderer = new SkeletonRenderer<PolygonSpriteBatch>();

    @Override
    public void draw(Batch batch, Entity entity, float parentAlpha) {
        SpineComponent spineCmp = spineMapper.get(entity);
        renderer.draw((PolygonSpriteBatch)batch, spineCmp.skeleton);
    }
}
