package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Damage and range come from bulletType. Because the class is poolable, reset() re-applies the
 * type's values instead of zeroing them.
 */
public class BulletComponent implements Component, Pool.Poolable {
    public String bulletType;
    public float damage;
    public float range;
    public float fadeRate = 0;
    public float spread = 0;
    public float turnRate = 0;
    public float splashRadius = 0;
    public float scale = 0;
    public String tag;

    /**
     * A null bulletType throws NullPointerException from the string switch. Only damage and range
     * depend on the type; the other tuning fields keep their declared defaults.
     */
    public BulletComponent(String bulletType) {
        this.bulletType = bulletType;
        
        switch (this.bulletType) {
            case "bullet_p2":
                this.damage = 2.6f;
                this.range = 4.0f;
                break;
            case "bullet_p3":
                this.damage = 2.0f;
                this.range = 2.0f;
                break;
            case "bullet_p4":
                this.damage = 2.3f;
                this.range = 6.0f;
                break;
            case "bullet_p5":
                this.damage = 2.2f;
                this.range = 5.0f;
                break;
            case "bullet_p6":
                this.damage = 2.2f;
                this.range = 8.0f;
                break;
            case "bullet_p7":
                this.damage = 2.2f;
                this.range = 9.0f;
                break;
            case "bullet_p8":
                this.damage = 2.2f;
                this.range = 11.0f;
                break;
            case "bullet_p11":
                this.damage = 2.2f;
                this.range = 10.0f;
                break;
            case "bullet_p12":
                this.damage = 1.2f;
                this.range = 12.0f;
                break;
            case "bullet_p13":
                this.damage = 1.5f;
                this.range = 10.0f;
                break;
            case "bullet_p14":
                this.damage = 1.5f;
                this.range = 1.5f;
                break;
            case "bullet_p15":
                this.damage = 1.5f;
                this.range = 10.0f;
                break;
            case "bullet_z19":
                this.damage = 1.7f;
                this.range = 40.0f;
                break;
            case "p21_bullet":
                this.damage = 1.4f;
                this.range = 20.0f;
                break;
            case "p22_bullet":
                this.damage = 1.4f;
                this.range = 25.0f;
                break;
            case "p25bullet":
                this.damage = 1.4f;
                this.range = 30.0f;
                break;
            // Unknown type names get zero damage and zero range instead of failing.
            default:
                this.damage = 0.0f;
                this.range = 0.0f;
                break;
        }

    }

    /**
     * Re-applies damage and range from bulletType, which this method leaves as it is, so a pooled
     * bullet comes back with its type's stats. fadeRate, spread, turnRate, splashRadius, scale and
     * tag are not touched here.
     */
    @Override
    public void reset() {
        switch (bulletType) {
            case "bullet_p2":
                this.damage = 2.6f;
                this.range = 4.0f;
                break;
            case "bullet_p3":
                this.damage = 2.0f;
                this.range = 2.0f;
                break;
            case "bullet_p4":
                this.damage = 2.3f;
                this.range = 6.0f;
                break;
            case "bullet_p5":
                this.damage = 2.2f;
                this.range = 5.0f;
                break;
            case "bullet_p6":
                this.damage = 2.2f;
                this.range = 8.0f;
                break;
            case "bullet_p7":
                this.damage = 2.2f;
                this.range = 9.0f;
                break;
            case "bullet_p8":
                this.damage = 2.2f;
                this.range = 11.0f;
                break;
            case "bullet_p11":
                this.damage = 2.2f;
                this.range = 10.0f;
                break;
            case "bullet_p12":
                this.damage = 1.2f;
                this.range = 12.0f;
                break;
            case "bullet_p13":
                this.damage = 1.5f;
                this.range = 10.0f;
                break;
            case "bullet_p14":
                this.damage = 1.5f;
                this.range = 1.5f;
                break;
            case "bullet_p15":
                this.damage = 1.5f;
                this.range = 10.0f;
                break;
            case "bullet_z19":
                this.damage = 1.7f;
                this.range = 40.0f;
                break;
            case "p21_bullet":
                this.damage = 1.4f;
                this.range = 20.0f;
                break;
            case "p22_bullet":
                this.damage = 1.4f;
                this.range = 25.0f;
                break;
            case "p25bullet":
                this.damage = 1.4f;
                this.range = 30.0f;
                break;
            // Names outside the table fall back to zero, as in the constructor.
            default:
                this.damage = 0.0f;
                this.range = 0.0f;
                break;
        }
    }

}
