// Stand-in for the scene runtime's MainItemComponent: an item's identifier (children are found
// by it), its tags and its item type id (which picks the drawable).
package com.uwsoft.editor.renderer.components;

import com.badlogic.ashley.core.Component;

import java.util.HashSet;

/**
 * Lacks the runtime's uniqueId, libraryLink and custom variables.
 */
public class MainItemComponent implements Component {
    public String itemIdentifier = "";
    public final HashSet<String> tags = new HashSet<String>();
    public int entityType;
}
