package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;

/**
 * Accumulates time under a label. Changing the label through setKey restarts the count.
 */
public class StateTimerComponent implements Component {

    private String key = "";
    private float elapsed = 0;

    /**
     * Instantiates timer component with the specified string label.
     */
    public StateTimerComponent(String key) {
        this.key = key;
        this.elapsed = 0f;
    }

    /**
     * Resets the timer.
     */
    public void resetElapsed() {
        this.elapsed = 0f;
    }

    /**
     * Advances the timer by delta time.
     *
     * @param deltaTime time elapsed since last frame.
     */
    public void advance(float deltaTime) {
        this.elapsed += deltaTime;
    }

    /**
     * Gets the internal timer.
     *
     * @return timer value
     */
    public float getElapsed() {
        return elapsed;
    }

    /**
     * Sets the internal label key and resets the timer when it changes.
     */
    public void setKey(String key) {
        // The same key keeps the elapsed time. If the constructor was given a null key, this call
        // throws NullPointerException.
        if (!this.key.equals(key)) {
            this.key = key;
            resetElapsed();
        }
    }
}
