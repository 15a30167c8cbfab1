// Stand-in for the scene runtime's entity factory: turns value objects into Ashley entities with
// the component factory registered for the item's type (a plain one for the built-in types).
package com.uwsoft.editor.renderer.factory;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.IntMap;
import com.uwsoft.editor.renderer.components.particle.ParticleComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.CompositeVO;
import com.uwsoft.editor.renderer.data.ImageVO;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.data.ParticleEffectVO;
import com.uwsoft.editor.renderer.data.SpineVO;
import com.uwsoft.editor.renderer.factory.component.ComponentFactory;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;

public class EntityFactory {
    public static final int COMPOSITE_TYPE = 1;
    public static final int IMAGE_TYPE = 2;
    public static final int LABEL_TYPE = 3;
    public static final int SPINE_TYPE = 4;
    public static final int PARTICLE_TYPE = 5;

    private final IntMap<ComponentFactory> factories = new IntMap<ComponentFactory>();
    private final ComponentFactory plainFactory = new PlainComponentFactory();

    public EntityFactory(IResourceRetriever rm) {
        plainFactory.setResourceRetriever(rm);
    }

    public void addComponentFactory(int entityType, ComponentFactory factory) {
        factories.put(entityType, factory);
    }

    public static int typeOf(MainItemVO vo) {
        if (vo instanceof CompositeItemVO) return COMPOSITE_TYPE;
        if (vo instanceof LabelVO) return LABEL_TYPE;
        if (vo instanceof SpineVO) return SPINE_TYPE;
        if (vo instanceof ParticleEffectVO) return PARTICLE_TYPE;
        return vo instanceof ImageVO ? IMAGE_TYPE : 0;
    }

    /** An entity for vo, a child of root; it is not added to an engine. */
    public Entity createEntity(Entity root, MainItemVO vo) {
        Entity entity = new Entity();
        factories.get(typeOf(vo), plainFactory).createComponents(root, entity, vo);
        return entity;
    }

    /** Builds the composite's items (and theirs) as children of entity and adds them to engine. */
    public void initAllChildren(Engine engine, Entity entity, CompositeVO composite) {
        for (MainItemVO item : composite.items) {
            Entity child = createEntity(entity, item);
            if (item instanceof CompositeItemVO) initAllChildren(engine, child, ((CompositeItemVO) item).composite);
            engine.addEntity(child);
        }
    }

    private static class PlainComponentFactory extends ComponentFactory {
        @Override
        public void createComponents(Entity rootEntity, Entity entity, MainItemVO vo) {
            createCommonComponents(entity, vo, typeOf(vo));
            createParentNodeComponent(rootEntity, entity);
            createNodeComponent(rootEntity, entity);
            createPhysicsComponents(entity, vo);
            if (vo instanceof ParticleEffectVO) entity.add(new ParticleComponent());
        }
    }
}
