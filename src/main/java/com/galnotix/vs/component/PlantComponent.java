/*
 * Holds a plant entity's per-type stats along with its current state and animation name. The
 * constructor picks health, speed, fire rate, range and interval from the type name. setState and
 * setAnimation act only when the value changes, so they can be called every frame: a state change
 * zeroes cooldownTimer, and an animation change is passed to the given SpineComponent once.
 * attacker, target, index, label and skinName are not set here and start as null or 0.
 */
package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.jallara.component.SpineComponent;

/**
 * Contains information about a plant.
 */
public class PlantComponent implements Component {

    /**
     * Set per type, from 20 for p10 up to 80 for p22, or 1 for an unknown name; nothing in this
     * class lowers it.
     */
    public int health;
    public PlantComponent.PlantState state;
    /**
     * Every branch, including the default, sets range to 3.0.
     */
    public float range;
    /**
     * The default branch is the only one that does not assign speed, so it stays 0 there.
     */
    public float speed;
    /**
     * p1 does not assign fireRate, so it stays 0; p14 sets 0 explicitly; p15 and p21 to p25 copy
     * speed, so p22 gets 1.8; the default gives 2; p2 to p13 use 1.0.
     */
    public float fireRate;
    /**
     * Last name sent to the SpineComponent; it is null until setAnimation first runs, so that
     * first call always reaches spine.
     */
    public String animation;
    public Entity attacker;
    public Entity target;
    public int index;
    /**
     * Per type: 5.5 for p1 to p5, p8, p9 and the default; 1.2 for p6; 1.0 for p7 and p10; 3.5 for
     * p11 to p15 and p21 to p25.
     */
    public float interval;
    /**
     * Zeroed by setState on each state change; nothing in this class adds time to it.
     */
    public float cooldownTimer = 0f;
    /**
     * Copies the case label, except that an unknown name is stored as "p1", so it can differ from
     * the argument.
     */
    public String typeName;
    public String label;
    public String skinName;

    /**
     * Instantiates a new plant component
     *
     * @param typeName
     */
    public PlantComponent(String typeName) {
        // Exact, case-sensitive match; a null name throws NullPointerException from the string
        // switch, and p16 to p20 have no case and fall to the default.
        switch (typeName) {
            case "p1":
                this.health = 25;
                // Every branch starts in NONE, so the first setState call with any other state
                // counts as a change and zeroes the cooldown.
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 1.0f;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p1";
                break;
            case "p2":
                this.health = 30;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 1.3f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p2";
                break;
            case "p3":
                this.health = 30;
                this.state = PlantComponent.PlantState.NONE;
                this.fireRate = 1.0f;
                this.speed = 1.5f;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p3";
                break;
            case "p4":
                this.health = 35;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.0f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p4";
                break;
            case "p5":
                this.health = 40;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p5";
                break;
            case "p6":
                this.health = 35;
                this.state = PlantComponent.PlantState.NONE;
                // cooldownTimer is already 0 from its declaration, so this leaves it unchanged.
                this.cooldownTimer = 0f; // initialize
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 1.2f;
                this.typeName = "p6";
                break;
            case "p7":
                this.health = 35;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 1.0f;
                this.typeName = "p7";
                break;
            case "p8":
                this.health = 35;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p8";
                break;
            case "p9":
                this.health = 60;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p9";
                break;
            case "p10":
                this.health = 20;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 1.0f;
                this.typeName = "p10";
                break;
            case "p11":
                this.health = 35;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p11";
                break;
            case "p12":
                this.health = 40;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p12";
                break;
            case "p13":
                this.health = 45;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = 1.0f;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p13";
                break;
            case "p14":
                this.health = 50;
                this.state = PlantComponent.PlantState.NONE;
                this.cooldownTimer = 0f; // initialize
                this.speed = 2.2f;
                this.fireRate = 0f;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p14";
                break;
            case "p15":
                this.health = 60;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 1.4f;
                // fireRate copies speed only after speed is set; putting this line first would
                // copy the field default of 0 instead.
                this.fireRate = this.speed;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p15";
                break;
            case "p21":
                this.health = 60;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = this.speed;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p21";
                break;
            case "p22":
                this.health = 80;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 1.8f;
                this.fireRate = this.speed;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p22";
                break;
            case "p23":
                this.health = 50;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = this.speed;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p23";
                break;
            case "p24":
                this.health = 50;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = this.speed;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p24";
                break;
            case "p25":
                this.health = 65;
                this.state = PlantComponent.PlantState.NONE;
                this.speed = 2.2f;
                this.fireRate = this.speed;
                this.range = 3.0f;
                this.interval = 3.5f;
                this.typeName = "p25";
                break;
            // Unknown names get health 1, fireRate 2 and typeName "p1", but no speed, which stays
            // 0.
            default:
                this.health = 1;
                this.state = PlantComponent.PlantState.NONE;
                this.fireRate = 2;
                this.range = 3.0f;
                this.interval = 5.5f;
                this.typeName = "p1";
                break;
        }
    }

    /**
     * Reset the accumulated time when state changes.
     */
    private void resetCooldown() {
        this.cooldownTimer = 0f;
    }

    /**
     * Sets the state and resets the timer when it changes.
     *
     * @param newState the state to set
     */
    public void setState(PlantComponent.PlantState newState) {
        // Passing the state the plant already has leaves cooldownTimer as it is.
        if (!this.state.equals(newState)) {
            this.state = newState;
            this.resetCooldown();
        }
    }

    public void setAnimation(String animName, SpineComponent spine) {
        // The null check runs first so the first call never calls equals on null; a repeated name
        // skips spine, so calling this every frame with the same name reaches spine only once.
        if (this.animation == null || !this.animation.equals(animName)) {
            this.animation = animName;
            spine.setAnimation(this.animation);
        }
    }

    /**
     * Represents the plant states.
     */
    public static enum PlantState {
        NONE,
        IDLE,
        ATTACK,
        DEAD
    }
}
