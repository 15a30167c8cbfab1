/*
 * Pairs a static rounding helper with three public fields that together form a trajectory.
 * ScoreSystem reads and changes those fields directly each frame.
 */
package com.galnotix.vs.util;

import com.badlogic.gdx.math.Vector2;

/**
 * Rounding for the animation-time checks, and the trajectory of a falling item (BombComponent).
 */
public class MathUtil {
    public Vector2 velocity;
    public Vector2 displacement;
    public float gravity;

    /**
     * Rounds half up to the given decimal places. The result is a float, so it equals the float
     * literal or animation time it is compared with, e.g. round(0.6999f, 1) == 0.7f.
     */
    public static float round(float value, int places) {
        // The arithmetic is done in double. For round(2.345f, 2), the value times 100 is just over
        // 234.5, which rounds to 235, and dividing by 100 gives 2.35.
        double scale = Math.pow(10, places);
        return (float) (Math.round(value * scale) / scale);
    }
}
