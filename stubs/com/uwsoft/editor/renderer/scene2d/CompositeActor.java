// Stand-in for the scene runtime's CompositeActor: a scene2d Group built from a CompositeItemVO.
// Each child actor is named by its item identifier; labels become Labels (in the handed-in font),
// images Images, nested composites CompositeActors and other items plain Actors. Scripts act when
// the actor acts.
package com.uwsoft.editor.renderer.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.uwsoft.editor.renderer.data.CompositeItemVO;
import com.uwsoft.editor.renderer.data.ImageVO;
import com.uwsoft.editor.renderer.data.LabelVO;
import com.uwsoft.editor.renderer.data.MainItemVO;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.scripts.IActorScript;

import java.util.HashMap;

public class CompositeActor extends Group {
    private final HashMap<String, Actor> items = new HashMap<String, Actor>();
    private final HashMap<String, Array<Actor>> layers = new HashMap<String, Array<Actor>>();
    private final Array<IActorScript> scripts = new Array<IActorScript>();

    public CompositeActor(CompositeItemVO vo, IResourceRetriever rm) {
        setSize(vo.width, vo.height);
        for (MainItemVO item : vo.composite.items) {
            Actor actor;
            if (item instanceof CompositeItemVO) {
                actor = new CompositeActor((CompositeItemVO) item, rm);
            } else if (item instanceof LabelVO) {
                // The label's font name and size are not passed on (null and 0) and its colour is
                // fixed to white, unlike the runtime's CompositeActor, which asks for the font and
                // size the label item names.
                actor = new Label(((LabelVO) item).text, new Label.LabelStyle(rm.getBitmapFont(null, 0), Color.WHITE));
            } else {
                actor = item instanceof ImageVO ? new Image() : new Actor();
            }
            actor.setName(item.itemIdentifier);
            actor.setPosition(item.x, item.y);
            // A label without a size keeps the size of its text.
            if (item.width > 0 || item.height > 0) actor.setSize(item.width, item.height);
            actor.setOrigin(item.originX, item.originY);
            actor.setScale(item.scaleX, item.scaleY);
            actor.setRotation(item.rotation);
            addActor(actor);
            items.put(item.itemIdentifier, actor);
            if (!layers.containsKey(item.layerName)) layers.put(item.layerName, new Array<Actor>());
            layers.get(item.layerName).add(actor);
        }
    }

    /** The direct child with this identifier, or null. */
    public Actor getItem(String itemIdentifier) {
        return items.get(itemIdentifier);
    }

    public Array<Actor> getItemsByLayer(String layerName) {
        return layers.containsKey(layerName) ? layers.get(layerName) : new Array<Actor>();
    }

    public void addScript(IActorScript script) {
        scripts.add(script);
        script.init(this);
    }

    public Array<IActorScript> getScripts() {
        return scripts;
    }

    @Override
    public void act(float delta) {
        for (int i = 0; i < scripts.size; i++) scripts.get(i).act(delta);
        super.act(delta);
    }
}
