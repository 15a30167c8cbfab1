// Stand-in for the scene runtime's image item. The stand-in loads no textures: an image is a
// sized, named item (an Image actor in a CompositeActor) that draws nothing.
package com.uwsoft.editor.renderer.data;

public class ImageVO extends MainItemVO {
}
