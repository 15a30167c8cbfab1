/*
 * Holds a unit's health, timer, friction and state, starting at 10, 0, 0.9 and NONE; nothing here
 * changes them.
 */
package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;

public class UnitStateComponent implements Component {

    public int health = 10;
    public float timer = 0;
    public float friction = 0.9f;
    public UnitStateComponent.UnitState state = UnitStateComponent.UnitState.NONE;

    public static enum UnitState {
        NONE, IDLE, MOVING, EXPLODING
    }
}
