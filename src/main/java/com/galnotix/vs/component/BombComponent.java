package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.galnotix.vs.util.MathUtil;

import java.util.Random;

public class BombComponent implements Component {

    public float gravity;
    public float time;
    public BombComponent.ParticleState state;
    public float timer;
    public MathUtil trajectory;
    private Vector2 position;

    /**
     * Sets up a random initial trajectory.
     */
    private BombComponent() {
        // -98 is also stored on trajectory.gravity; the two fields are kept separately.
        this.gravity = -98f;
        Random rand = new Random();
        this.time = 0f;
        this.state = BombComponent.ParticleState.NORMAL;
        this.timer = 0f;
        // choose random init trajectory
        float initX = (float) (rand.nextInt(20) - 10) / 10f;
        float initY = (float) rand.nextInt(2) + 3;

        // initX is one of -1.0 to 0.9 in steps of 0.1; for example, nextInt returning 3 gives
        // -0.7. initY is 3 or 4.
        this.trajectory = new MathUtil();
        this.trajectory.velocity = new Vector2(initX, initY);
        this.trajectory.displacement = new Vector2(0f, 0f);
        this.trajectory.gravity = -98f;
    }

    /**
     * Instantiates bomb with random x/y.
     *
     * @param position position of the bomb
     */
    public BombComponent(Vector2 position) {
        // position must be set after this(), because the private constructor leaves it null. The
        // vector is stored by reference, and passing null makes getGroundClearance throw.
        this();
        this.position = position;
    }

    /**
     * Gets the y coordinate 0.7 below the bomb's position.
     *
     * @return ground level below the bomb
     */
    public float getGroundClearance() {
        // For example, position.y of 5.0 gives 4.3.
        return this.position.y - 0.7f;
    }

    /**
     * Enum representing a bomb's current state.
     */
    public static enum ParticleState {
        NORMAL,
        EXPLODING
    }

}
