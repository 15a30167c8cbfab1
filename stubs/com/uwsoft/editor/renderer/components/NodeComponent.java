// Stand-in for the scene runtime's NodeComponent: the child entities of a composite item.
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

import java.util.ArrayList;

public class NodeComponent implements Component {
    public final ArrayList<Entity> children = new ArrayList<Entity>();
}
