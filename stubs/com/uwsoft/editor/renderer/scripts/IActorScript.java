// Stand-in for the scene runtime's IActorScript: code attached to a CompositeActor, told of the
// actor once and then acting with it.
package com.uwsoft.editor.renderer.scripts;

import com.uwsoft.editor.renderer.scene2d.CompositeActor;

public interface IActorScript {
    void init(CompositeActor item);

    void act(float delta);

    void dispose();
}
