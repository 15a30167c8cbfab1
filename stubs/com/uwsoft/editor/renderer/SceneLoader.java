// Stand-in for the scene runtime's SceneLoader: owns an Ashley Engine with the renderer and the
// button system, and builds a scene's items as entities from the value objects handed in through
// SceneResources (it reads no editor files).
package com.uwsoft.editor.renderer;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.NodeComponent;
import com.uwsoft.editor.renderer.components.ParentNodeComponent;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.factory.EntityFactory;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.resources.SceneResources;
import com.uwsoft.editor.renderer.systems.ButtonSystem;
import com.uwsoft.editor.renderer.systems.render.Overlap2dRenderer;

public class SceneLoader {
    public EntityFactory entityFactory;

    private final IResourceRetriever rm;
    private final Engine engine;
    private final Overlap2dRenderer renderer;
    private final ButtonSystem buttonSystem = new ButtonSystem();
    private Entity root;

    public SceneLoader() {
        // Takes the resources a test handed in, unlike the runtime's SceneLoader, which builds a
        // ResourceManager and loads the project's files.
        this(SceneResources.current());
    }

    public SceneLoader(IResourceRetriever rm) {
        this.rm = rm;
        entityFactory = new EntityFactory(rm);
        engine = new Engine() {
            // A removed item takes its children with it and leaves its parent's children.
            @Override
            public void removeEntity(Entity entity) {
                NodeComponent node = entity.getComponent(NodeComponent.class);
                if (node != null) {
                    for (Entity child : node.children.toArray(new Entity[0])) removeEntity(child);
                }
                ParentNodeComponent parent = entity.getComponent(ParentNodeComponent.class);
                NodeComponent siblings = parent == null || parent.parentEntity == null ? null
                        : parent.parentEntity.getComponent(NodeComponent.class);
                if (siblings != null) siblings.children.remove(entity);
                super.removeEntity(entity);
            }
        };
        renderer = new Overlap2dRenderer(new PolygonSpriteBatch());
        // Only these two systems and the injected ones run, unlike the runtime's SceneLoader,
        // which also adds systems for things such as particles, physics and lights.
        engine.addSystem(buttonSystem);
        engine.addSystem(renderer);
    }

    /**
     * Replaces what an earlier loadScene built with the items of the named scene. The camera looks
     * at the middle of the viewport's world, so the scene spans it from (0, 0).
     */
    public void loadScene(String sceneName, Viewport viewport) {
        engine.removeAllEntities();
        viewport.getCamera().position.set(viewport.getWorldWidth() / 2, viewport.getWorldHeight() / 2, 0);
        viewport.getCamera().update();
        renderer.setViewport(viewport);
        buttonSystem.setViewport(viewport);
        CompositeItemVO sceneVO = rm.getSceneVO(sceneName);
        root = entityFactory.createEntity(null, sceneVO);
        entityFactory.initAllChildren(engine, root, sceneVO.composite);
        engine.addEntity(root);
    }

    /** A copy of the library item, so callers may change it. */
    public CompositeItemVO loadVoFromLibrary(String libraryName) {
        CompositeItemVO item = rm.getProjectVO().libraryItems.get(libraryName);
        if (item == null) return null;
        Json json = new Json();
        return json.fromJson(CompositeItemVO.class, json.toJson(item));
    }

    public void injectExternalItemType(ExternalItemType itemType) {
        itemType.getComponentFactory().setResourceRetriever(rm);
        entityFactory.addComponentFactory(itemType.getTypeId(), itemType.getComponentFactory());
        engine.addSystem(itemType.getSystem());
        renderer.addDrawableType(itemType.getTypeId(), itemType.getDrawable());
    }

    /** Adds a new componentClass to every item in the engine that carries the tag. */
    public void addComponentsByTagName(String tagName, Class<? extends Component> componentClass) {
        ImmutableArray<Entity> items = engine.getEntitiesFor(Family.all(MainItemComponent.class).get());
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getComponent(MainItemComponent.class).tags.contains(tagName)) continue;
            try {
                items.get(i).add(ClassReflection.newInstance(componentClass));
            } catch (ReflectionException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public Engine getEngine() {
        return engine;
    }

    public Entity getRoot() {
        return root;
    }

    public IResourceRetriever getRm() {
        return rm;
    }

    public EntityFactory getEntityFactory() {
        return entityFactory;
    }
}
