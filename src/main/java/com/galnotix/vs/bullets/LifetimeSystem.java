/*
 * Removes each entity carrying a ScalarComponent once its value, counted down by the frame deltas,
 * reaches zero or below.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.galnotix.vs.component.ScalarComponent;

public class LifetimeSystem extends IteratingSystem {
    private ComponentMapper<ScalarComponent> timerMapper;

    public LifetimeSystem() {
        super(Family.all(ScalarComponent.class).get());

        timerMapper = ComponentMapper.getFor(ScalarComponent.class);
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ScalarComponent life = timerMapper.get(entity);
        life.value -= deltaTime;

        // An entity created with a value of 0 is removed on its first processed frame.
        if (life.value <= 0f) {
            getEngine().removeEntity(entity);
        }
    }
}
