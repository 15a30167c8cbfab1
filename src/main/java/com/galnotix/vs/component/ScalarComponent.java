/*
 * Holds a single float value for an entity, starting at zero.
 */
package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;

public class ScalarComponent implements Component {

    public float value;
}
