// Stand-in for the scene runtime's label item: a text, drawn with the handed-in bitmap font.
package com.uwsoft.editor.renderer.data;

public class LabelVO extends MainItemVO {
    public String text = "";
}
