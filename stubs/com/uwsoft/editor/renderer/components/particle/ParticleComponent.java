// Stand-in for the scene runtime's ParticleComponent. The stand-in reads no effect files, so the
// effect has no emitters (it reports itself complete).
package com.uwsoft.editor.renderer.components.particle;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ParticleComponent implements Component {
    public ParticleEffect particleEffect = new ParticleEffect();
}
