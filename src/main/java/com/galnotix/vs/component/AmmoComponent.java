/*
 * Plain data holder for one ammo entry's name, type, spawn rate and projectile mode, each starting
 * at a fixed default.
 */
package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;

/**
 * Contains information about ammo.
 */
public class AmmoComponent implements Component {

    public String name = "default";
    public String type = "bullets";
    public float spawnRate = 0.5f;
    public AmmoComponent.ProjectileMode mode = AmmoComponent.ProjectileMode.NONE;

    /**
     * Represents the projectile modes.
     */
    public static enum ProjectileMode {
        NONE,
        EXPO
    }
}
