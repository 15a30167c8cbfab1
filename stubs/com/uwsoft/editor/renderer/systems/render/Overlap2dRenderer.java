// Stand-in for the scene runtime's renderer: an entity system that, after all other systems,
// draws every item whose type has a registered Drawable through one PolygonSpriteBatch, with the
// camera of the scene's viewport.
package com.uwsoft.editor.renderer.systems.render;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.systems.render.logic.Drawable;

public class Overlap2dRenderer extends EntitySystem {
    private final ComponentMapper<MainItemComponent> mainMapper = ComponentMapper.getFor(MainItemComponent.class);
    private final IntMap<Drawable> drawables = new IntMap<Drawable>();
    private final PolygonSpriteBatch batch;
    private ImmutableArray<Entity> items;
    private Viewport viewport;

    public Overlap2dRenderer(PolygonSpriteBatch batch) {
        super(Integer.MAX_VALUE);
        this.batch = batch;
    }

    public void addDrawableType(int entityType, Drawable drawable) {
        drawables.put(entityType, drawable);
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    @Override
    public void addedToEngine(Engine engine) {
        items = engine.getEntitiesFor(Family.all(MainItemComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (viewport != null) batch.setProjectionMatrix(viewport.getCamera().combined);
        batch.begin();
        // Items are drawn flat in engine order with a parent alpha of 1, skipping composite
        // transforms, layers and tint, unlike the runtime renderer, which walks the tree from the
        // scene root and applies each composite's transform and alpha.
        for (int i = 0; i < items.size(); i++) {
            Drawable drawable = drawables.get(mainMapper.get(items.get(i)).entityType);
            if (drawable != null) drawable.draw(batch, items.get(i), 1);
        }
        batch.end();
    }
}
