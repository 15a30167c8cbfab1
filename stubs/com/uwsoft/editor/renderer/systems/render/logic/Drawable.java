// Stand-in for the scene runtime's Drawable: draws the items of one item type.
package com.uwsoft.editor.renderer.systems.render.logic;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Batch;

public interface Drawable {
    void draw(Batch batch, Entity entity, float parentAlpha);
}
