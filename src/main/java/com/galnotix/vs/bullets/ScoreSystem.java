/*
 * Each frame, every entity with a BombComponent falls under its trajectory's gravity until it
 * rests at its ground clearance. A new touch is then tested against the entity's bounds. A hit
 * adds SUN_VALUE to both coins and score in the GameState singleton and removes the entity from
 * the engine. The viewport turns touch positions into the world units the transform uses.
 */
package com.galnotix.vs.bullets;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galnotix.vs.component.BombComponent;
import com.galnotix.vs.game.GameState;
import com.galnotix.vs.util.MathUtil;
import com.uwsoft.editor.renderer.components.DimensionsComponent;
import com.uwsoft.editor.renderer.components.TransformComponent;
import com.uwsoft.editor.renderer.utils.ComponentRetriever;

/**
 * The suns that the sun plant drops: each falls along its trajectory to its ground clearance, and
 * a touch on it collects it for coins and score.
 */
public class ScoreSystem extends IteratingSystem {
    /**
     * What one sun adds to the coins and to the score: a plain choice, as the code names none.
     */
    static final int SUN_VALUE = 50;

    /**
     * Built once for the system, so each frame reads the component without a lookup by class.
     */
    private ComponentMapper<BombComponent> bombMapper = ComponentMapper.getFor(BombComponent.class);
    private Viewport viewport;

    public ScoreSystem(Viewport viewport) {
        super(Family.all(BombComponent.class).get());
        this.viewport = viewport;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        BombComponent bomb = bombMapper.get(entity);
        TransformComponent transform = ComponentRetriever.get(entity, TransformComponent.class);
        DimensionsComponent dimensions = ComponentRetriever.get(entity, DimensionsComponent.class);

        // Only entities still above their clearance move. A resting one stays in place but can
        // still be collected below.
        if (transform.y > bomb.getGroundClearance()) {
            MathUtil trajectory = bomb.trajectory;
            // Velocity is updated before it is used for this frame's step. For example, with
            // velocity.y 0, gravity -10 and deltaTime 0.1, velocity.y becomes -1 and dy is -0.1.
            trajectory.velocity.y += trajectory.gravity * deltaTime;
            float dx = trajectory.velocity.x * deltaTime;
            float dy = trajectory.velocity.y * deltaTime;
            // displacement totals the movement so far, and the transform gets the same dx and dy.
            trajectory.displacement.add(dx, dy);
            transform.x += dx;
            // The clamp stops the last step from sinking below the clearance, and the check above
            // then ends the fall on the next frame.
            transform.y = Math.max(transform.y + dy, bomb.getGroundClearance());
        }

        // True only on the frame a touch begins, so a held finger collects nothing more.
        if (Gdx.input.justTouched()) {
            // Screen coordinates are unprojected through the viewport into world units before they
            // are compared with the transform.
            Vector2 touch = viewport.unproject(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
            // The hit box takes its corner from the transform's x and y and its size from the
            // entity's width and height.
            if (new Rectangle(transform.x, transform.y, dimensions.width, dimensions.height).contains(touch)) {
                GameState.getInstance().coins += SUN_VALUE;
                GameState.getInstance().score += SUN_VALUE;
                // Ashley's engine delays removals made while systems update, so this iteration is
                // not disturbed.
                getEngine().removeEntity(entity);
            }
        }
    }
}
