// Stand-in for the scene runtime's CompositeItemVO: an item that holds other items (a scene's
// root, a library item, a group).
package com.uwsoft.editor.renderer.data;

public class CompositeItemVO extends MainItemVO {
    public CompositeVO composite = new CompositeVO();
}
