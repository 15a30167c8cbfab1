// Stand-in for the scene runtime's SpineDataComponent: which Spine files an item uses and the
// animation it starts with.
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;

public class SpineDataComponent implements Component {
    public String animationName;
    public String currentAnimationName;
}
