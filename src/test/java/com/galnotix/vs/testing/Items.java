/*
 * Builds scene value objects fluently. Each factory makes an Item that writes the VO's
 * itemIdentifier; at, size, tags and layer write straight into that VO and return the Item for
 * chaining. composite adds each child's VO to its own item list in argument order, so the finished
 * tree is read from the root Item's vo. withTestSkeleton needs Gdx.files, so Headless.start must
 * have run before it.
 */
package com.galnotix.vs.testing;

import com.badlogic.gdx.Gdx;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.ImageVO;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.data.ParticleEffectVO;
import com.uwsoft.editor.renderer.data.SpineVO;
import com.uwsoft.editor.renderer.resources.SceneResources;

/**
 * Builds the value objects a test hands to the scene stand-in, e.g. {@code composite("root",
 * composite("mnp1", spine("anim", "unit")).at(1, 2), image("exit").tags("button").size(1, 1)).vo}.
 */
public final class Items {
    private Items() {
    }

    /** Registers the test skeleton (every animation name the game sets) under these animation names. */
    public static SceneResources withTestSkeleton(SceneResources resources, String... animationNames) {
        // Every name maps to the same two classpath files; an empty list registers nothing and
        // returns resources unchanged.
        for (String name : animationNames) {
            resources.spine(name, Gdx.files.classpath("spine/unit.atlas"), Gdx.files.classpath("spine/unit.json"));
        }
        return resources;
    }

    public static Item<CompositeItemVO> composite(String id, Item<?>... children) {
        Item<CompositeItemVO> item = new Item<CompositeItemVO>(new CompositeItemVO(), id);
        // The child's VO object itself is added, so later at or size calls on a child Item still
        // change the tree.
        for (Item<?> child : children) item.vo.composite.items.add(child.vo);
        return item;
    }

    public static Item<ImageVO> image(String id) {
        return new Item<ImageVO>(new ImageVO(), id);
    }

    public static Item<LabelVO> label(String id, String text) {
        Item<LabelVO> item = new Item<LabelVO>(new LabelVO(), id);
        item.vo.text = text;
        return item;
    }

    /** A Spine item of the files handed in as animationName; it starts their first animation. */
    public static Item<SpineVO> spine(String id, String animationName) {
        Item<SpineVO> item = new Item<SpineVO>(new SpineVO(), id);
        item.vo.animationName = animationName;
        return item;
    }

    public static Item<ParticleEffectVO> particle(String id) {
        return new Item<ParticleEffectVO>(new ParticleEffectVO(), id);
    }

    public static final class Item<T extends MainItemVO> {
        public final T vo;

        /**
         * Package-private, so the factories above are the only way to make an Item.
         */
        Item(T vo, String id) {
            this.vo = vo;
            // The id is written at once, so the VO can be found by id with no further calls.
            vo.itemIdentifier = id;
        }

        public Item<T> at(float x, float y) {
            vo.x = x;
            vo.y = y;
            return this;
        }

        public Item<T> size(float width, float height) {
            vo.width = width;
            vo.height = height;
            return this;
        }

        public Item<T> tags(String... tags) {
            // Keeps the caller's array, not a copy, so changing that array later changes the VO's
            // tags.
            vo.tags = tags;
            return this;
        }

        public Item<T> layer(String layerName) {
            vo.layerName = layerName;
            return this;
        }
    }
}
