// Stand-in for the scene runtime's particle item: its entity gets a ParticleComponent.
package com.uwsoft.editor.renderer.data;

public class ParticleEffectVO extends MainItemVO {
}
