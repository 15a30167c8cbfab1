// Stand-in for the scene runtime's CompositeVO: the items inside a composite item or a scene.
package com.uwsoft.editor.renderer.data;

import java.util.ArrayList;

public class CompositeVO {
    public ArrayList<MainItemVO> items = new ArrayList<MainItemVO>();
}
