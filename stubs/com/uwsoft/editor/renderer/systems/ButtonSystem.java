// Stand-in for the scene runtime's button handling: polls Gdx.input and, through the scene's
// viewport, calls an item's ButtonComponent listeners: touchDown when the pointer is pressed over
// the item, touchUp when it is released, and clicked when it is released over the item.
package com.uwsoft.editor.renderer.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.ParentNodeComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.components.additional.ButtonComponent;

public class ButtonSystem extends IteratingSystem {
    private final Vector2 pointer = new Vector2();
    private Viewport viewport;
    private boolean touched;
    private boolean wasTouched;

    public ButtonSystem() {
        super(Family.all(ButtonComponent.class, TransformComponent.class, DimensionsComponent.class).get());
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }

    @Override
    public void update(float deltaTime) {
        if (viewport == null) return;
        touched = Gdx.input.isTouched();
        viewport.unproject(pointer.set(Gdx.input.getX(), Gdx.input.getY()));
        super.update(deltaTime);
        wasTouched = touched;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ButtonComponent button = entity.getComponent(ButtonComponent.class);
        DimensionsComponent dimensions = entity.getComponent(DimensionsComponent.class);
        // The item's place in the scene: its own x and y plus those of the composites it sits in.
        float x = 0, y = 0;
        for (Entity e = entity; e != null; ) {
            TransformComponent transform = e.getComponent(TransformComponent.class);
            x += transform.x;
            y += transform.y;
            ParentNodeComponent parent = e.getComponent(ParentNodeComponent.class);
            e = parent == null ? null : parent.parentEntity;
        }
        // Only the x and y of the item and its composites count here, so scale, rotation and
        // origin do not change the hit area, unlike the runtime's ButtonSystem, which maps the
        // pointer through each transform.
        boolean over = pointer.x >= x && pointer.x <= x + dimensions.width && pointer.y >= y && pointer.y <= y + dimensions.height;
        Array<ButtonComponent.ButtonListener> listeners = new Array<ButtonComponent.ButtonListener>(button.listeners);
        if (touched && !wasTouched && over) {
            button.pressed = true;
            for (ButtonComponent.ButtonListener listener : listeners) listener.touchDown();
        } else if (!touched && button.pressed) {
            button.pressed = false;
            for (ButtonComponent.ButtonListener listener : listeners) listener.touchUp();
            if (over) for (ButtonComponent.ButtonListener listener : listeners) listener.clicked();
        }
    }
}
