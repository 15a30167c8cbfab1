// Stand-in for the scene runtime's ZIndexComponent: the layer an item sits on and its z index.
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;

public class ZIndexComponent implements Component {
    public String layerName = "";
    public int zIndex;
}
