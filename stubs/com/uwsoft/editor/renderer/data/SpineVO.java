// Stand-in for the scene runtime's SpineVO: a Spine item; animationName names its atlas and JSON
// files, an empty currentAnimationName starts the skeleton's first animation.
package com.uwsoft.editor.renderer.data;

public class SpineVO extends MainItemVO {
    public String animationName = "";
    public String currentAnimationName = "";
}
