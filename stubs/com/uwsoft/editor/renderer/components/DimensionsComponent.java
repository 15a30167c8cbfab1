// Stand-in for the scene runtime's DimensionsComponent: an item's size, and a rectangle of that
// size that the game's systems move to the item and test for overlaps.
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Rectangle;

/**
 * Has no polygon or hit test, unlike the runtime's DimensionsComponent.
 */
public class DimensionsComponent implements Component {
    public float width;
    public float height;
    public Rectangle boundBox = new Rectangle();
}
