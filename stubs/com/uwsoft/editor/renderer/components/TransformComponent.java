// Stand-in for the scene runtime's TransformComponent: an item's position, scale, rotation and
// origin, in the units of the scene it sits in.
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;

public class TransformComponent implements Component {
    public float x;
    public float y;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotation;
    public float originX;
    public float originY;
}
