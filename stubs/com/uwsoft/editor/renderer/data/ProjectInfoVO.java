// Stand-in for the scene runtime's ProjectInfoVO: the library items by name, and how many pixels
// of the Spine files make one world unit.
package com.uwsoft.editor.renderer.data;

import java.util.HashMap;

public class ProjectInfoVO {
    public HashMap<String, CompositeItemVO> libraryItems = new HashMap<String, CompositeItemVO>();
    public float pixelToWorld = 1;
}
