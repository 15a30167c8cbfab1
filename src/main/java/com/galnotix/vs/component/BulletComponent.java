/*
 * Holds a projectile's type name, the speed and damage looked up from that name, and per-flight
 * values that start at zero. The constructor and reset() run the same name-to-stats switch, so a
 * change to one table has to be copied into the other, or pooled bullets would come back with
 * different stats than new ones. Lookup is an exact, case-sensitive string match: "bullet_p4"
 * gives speed 2.3 and damage 6, while "Bullet_p4" falls to the default and gets zeros. Nothing in
 * this class moves the bullet or applies its damage.
 */
package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Speed and damage come from bulletType. Because the class is poolable, reset() re-applies the
 * type's values instead of zeroing them.
 */
public class BulletComponent implements Component, Pool.Poolable {
    /**
     * reset() reads this field again, so changing it before a reset switches the bullet to the new
     * name's stats.
     */
    public String bulletType;
    public float speed;
    public float damage;
    /**
     * Starts at 0 like the four fields below it; the constructor assigns none of these five.
     */
    public float flightTime = 0;
    public float maxFlightTime = 0;
    public float horizontalSpeed = 0;
    public float verticalSpeed = 0;
    public float launchY = 0;
    /**
     * Starts null; no code in this class assigns it.
     */
    public String tag;

    /**
     * A null bulletType throws NullPointerException from the string switch. Only speed and damage
     * depend on the type; the other tuning fields keep their declared defaults.
     */
    public BulletComponent(String bulletType) {
        this.bulletType = bulletType;
        
        // Every named case sets both speed and damage, so only the default branch leaves a bullet
        // at zero.
        switch (this.bulletType) {
            case "bullet_p2":
                this.speed = 2.6f;
                this.damage = 4.0f;
                break;
            case "bullet_p3":
                this.speed = 2.0f;
                this.damage = 2.0f;
                break;
            case "bullet_p4":
                this.speed = 2.3f;
                this.damage = 6.0f;
                break;
            case "bullet_p5":
                this.speed = 2.2f;
                this.damage = 5.0f;
                break;
            case "bullet_p6":
                this.speed = 2.2f;
                this.damage = 8.0f;
                break;
            case "bullet_p7":
                this.speed = 2.2f;
                this.damage = 9.0f;
                break;
            case "bullet_p8":
                this.speed = 2.2f;
                this.damage = 11.0f;
                break;
            case "bullet_p11":
                this.speed = 2.2f;
                this.damage = 10.0f;
                break;
            case "bullet_p12":
                this.speed = 1.2f;
                this.damage = 12.0f;
                break;
            case "bullet_p13":
                this.speed = 1.5f;
                this.damage = 10.0f;
                break;
            case "bullet_p14":
                this.speed = 1.5f;
                this.damage = 1.5f;
                break;
            case "bullet_p15":
                this.speed = 1.5f;
                this.damage = 10.0f;
                break;
            case "bullet_z19":
                this.speed = 1.7f;
                this.damage = 40.0f;
                break;
            case "p21_bullet":
                this.speed = 1.4f;
                this.damage = 20.0f;
                break;
            case "p22_bullet":
                this.speed = 1.4f;
                this.damage = 25.0f;
                break;
            case "p25bullet":
                this.speed = 1.4f;
                this.damage = 30.0f;
                break;
            // Unknown type names get zero speed and zero damage instead of failing.
            default:
                this.speed = 0.0f;
                this.damage = 0.0f;
                break;
        }

    }

    /**
     * Re-applies speed and damage from bulletType, which this method leaves as it is, so a pooled
     * bullet comes back with its type's stats. flightTime, maxFlightTime, horizontalSpeed,
     * verticalSpeed, launchY and tag are not touched here.
     */
    @Override
    public void reset() {
        // Same table as the constructor, case for case; a type added there without a matching case
        // here would reset to speed 0 and damage 0.
        switch (bulletType) {
            case "bullet_p2":
                this.speed = 2.6f;
                this.damage = 4.0f;
                break;
            case "bullet_p3":
                this.speed = 2.0f;
                this.damage = 2.0f;
                break;
            case "bullet_p4":
                this.speed = 2.3f;
                this.damage = 6.0f;
                break;
            case "bullet_p5":
                this.speed = 2.2f;
                this.damage = 5.0f;
                break;
            case "bullet_p6":
                this.speed = 2.2f;
                this.damage = 8.0f;
                break;
            case "bullet_p7":
                this.speed = 2.2f;
                this.damage = 9.0f;
                break;
            case "bullet_p8":
                this.speed = 2.2f;
                this.damage = 11.0f;
                break;
            case "bullet_p11":
                this.speed = 2.2f;
                this.damage = 10.0f;
                break;
            case "bullet_p12":
                this.speed = 1.2f;
                this.damage = 12.0f;
                break;
            case "bullet_p13":
                this.speed = 1.5f;
                this.damage = 10.0f;
                break;
            case "bullet_p14":
                this.speed = 1.5f;
                this.damage = 1.5f;
                break;
            case "bullet_p15":
                this.speed = 1.5f;
                this.damage = 10.0f;
                break;
            case "bullet_z19":
                this.speed = 1.7f;
                this.damage = 40.0f;
                break;
            case "p21_bullet":
                this.speed = 1.4f;
                this.damage = 20.0f;
                break;
            case "p22_bullet":
                this.speed = 1.4f;
                this.damage = 25.0f;
                break;
            case "p25bullet":
                this.speed = 1.4f;
                this.damage = 30.0f;
                break;
            // Unknown names reset to zero speed and damage, matching the constructor's fallback.
            default:
                this.speed = 0.0f;
                this.damage = 0.0f;
                break;
        }
    }

}
