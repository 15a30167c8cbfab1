/*
 * Holds a zombie's per-type combat stats and its current status effect for an Ashley entity. The
 * String constructor first runs the no-argument one to set neutral starting values, then matches
 * the exact type name to set health, both speed fields, attack damage, scale factor and, from z21
 * on, a direction of 1 instead of -1. applyEffect swaps in a new effect and sets its duration and
 * timer to the same number. Nothing in this class counts that timer down, moves zombieState or
 * lowers health, so any such change is made through the public fields.
 */
package com.galnotix.vs.component;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;

/**
 * Contains information about a zombie.
 */
public class ZombieComponent implements Component {

    /**
     * Starts as NONE from this declaration and again from both constructors.
     */
    public ZombieComponent.ZombieState zombieState = ZombieComponent.ZombieState.NONE;
    /**
     * scale and scaleFactor are separate fields; every typed case sets scaleFactor to 1.0, and
     * none touches scale.
     */
    public float scale = 1.0f;
    /**
     * Stays 0 unless a typed constructor case sets it, so a zombie built without a type, or with
     * an unknown name, has health 0.
     */
    public int health = 0;
    /**
     * Fixed at 1.0; no constructor case changes it.
     */
    public float deathDelay = 1.0f;
    public float direction = -1.0f;
    /**
     * Per-type base speed, from 0.21 for z16_child to 0.50 for z18_bomb among the named cases.
     */
    public float speed = 1.0f;
    /**
     * The speed the zombie walks at now: effects lower it and set it back to speed, the per-type
     * value. The typed constructor starts both equal.
     */
    public float currentSpeed = 1.0f;
    public float elapsed = 0.0f;
    /**
     * The default of 5 stays for unknown names; named cases range from 5 for z1 and z11 up to 30
     * for z28.
     */
    public int attackDamage = 5;
    /**
     * Fixed at 0.6; nothing in this class changes it.
     */
    public float cooldown = 0.6f;
    /**
     * Has no initializer, and no constructor sets it, so it starts at 0.
     */
    public float timeScale;
    /**
     * applyEffect always sets effectDuration and effectTimer together, and the timer starts at the
     * strength value.
     */
    public ZombieComponent.StatusEffect effect = ZombieComponent.StatusEffect.NONE;
    /**
     * The last duration chosen by applyEffect; it is 1.0 before any effect is applied.
     */
    public float effectDuration = 1.0f;
    /**
     * Starts at 0 while effect is NONE; applyEffect sets it, and nothing in this class counts it
     * down.
     */
    public float effectTimer = 0;
    public float scaleFactor = 1.0f;
    /**
     * Cleared to null by the no-argument constructor; no method here sets it.
     */
    public Entity target;
    private boolean active;
    /**
     * Holds the exact type name the constructor matched, spelling included, or stays null for
     * unknown names.
     */
    public String configName;
    /**
     * No constructor here assigns it, so it starts null.
     */
    public String name;

    /**
     * Starts in state NONE, inactive, with elapsed at zero and no target. health stays 0 and
     * configName stays null until a typed constructor fills them.
     */
    public ZombieComponent() {
        this.zombieState = ZombieComponent.ZombieState.NONE;
        this.elapsed = 0.0f;
        this.active = false;
        this.target = null;
    }

    /**
     * Instantiates a new zombie component
     */
    public ZombieComponent(String zombieType) {
        // Java requires this() to be the first statement; it sets the neutral starting values
        // before the switch overrides some of them.
        this();
        // Each case copies currentSpeed into speed, so both start equal; for example, z1 gets 0.25
        // for both.
        switch (zombieType) {
            case "z1":
                this.configName = "z1";
                this.health = 30;
                currentSpeed = 0.25f;
                this.speed = currentSpeed;
                this.attackDamage = 5;
                this.scaleFactor = 1.0f;
                break;
            case "z2":
                this.configName = "z2";
                this.health = 35;
                currentSpeed = 0.3f;
                this.speed = currentSpeed;
                this.attackDamage = 6;
                this.scaleFactor = 1.0f;
                break;
            case "z3":
                this.configName = "z3";
                this.health = 35;
                currentSpeed = 0.28f;
                this.speed = currentSpeed;
                this.attackDamage = 6;
                this.scaleFactor = 1.0f;
                break;
            case "z4":
                this.configName = "z4";
                this.health = 40;
                currentSpeed = 0.29f;
                this.speed = currentSpeed;
                this.attackDamage = 8;
                this.scaleFactor = 1.0f;
                break;
            case "z5":
                this.configName = "z5";
                this.health = 35;
                currentSpeed = 0.31f;
                this.speed = currentSpeed;
                this.attackDamage = 13;
                this.scaleFactor = 1.0f;
                break;
            case "z6":
                this.configName = "z6";
                this.health = 60;
                currentSpeed = 0.27f;
                this.speed = currentSpeed;
                this.attackDamage = 10;
                this.scaleFactor = 1.0f;
                break;
            case "z7":
                this.configName = "z7";
                this.health = 55;
                currentSpeed = 0.33f;
                this.speed = currentSpeed;
                this.attackDamage = 13;
                this.scaleFactor = 1.0f;
                break;
            case "z8":
                this.configName = "z8";
                this.health = 30;
                currentSpeed = 0.27f;
                this.speed = currentSpeed;
                this.attackDamage = 10;
                this.scaleFactor = 1.0f;
                break;
            case "z9":
                this.configName = "z9";
                this.health = 50;
                currentSpeed = 0.28f;
                this.speed = currentSpeed;
                this.attackDamage = 14;
                this.scaleFactor = 1.0f;
                break;
            case "z10":
                this.configName = "z10";
                this.health = 60;
                currentSpeed = 0.3f;
                this.speed = currentSpeed;
                this.attackDamage = 15;
                this.scaleFactor = 1.0f;
                break;
            case "z11":
                this.configName = "z11";
                this.health = 40;
                currentSpeed = 0.25f;
                this.speed = currentSpeed;
                this.attackDamage = 5;
                this.scaleFactor = 1.0f;
                break;
            case "z12":
                this.configName = "z12";
                this.health = 35;
                currentSpeed = 0.3f;
                this.speed = currentSpeed;
                this.attackDamage = 10;
                this.scaleFactor = 1.0f;
                break;
            case "z13":
                this.configName = "z13";
                this.health = 50;
                currentSpeed = 0.28f;
                this.speed = currentSpeed;
                this.attackDamage = 6;
                this.scaleFactor = 1.0f;
                break;
            case "z14":
                this.configName = "z14";
                this.health = 40;
                currentSpeed = 0.29f;
                this.speed = currentSpeed;
                this.attackDamage = 8;
                this.scaleFactor = 1.0f;
                break;
            case "z15":
                this.configName = "z15";
                this.health = 40;
                currentSpeed = 0.35f;
                this.speed = currentSpeed;
                this.attackDamage = 15;
                this.scaleFactor = 1.0f;
                break;
            case "z16":
                this.configName = "z16";
                this.health = 50;
                currentSpeed = 0.27f;
                this.speed = currentSpeed;
                this.attackDamage = 10;
                this.scaleFactor = 1.0f;
                break;
            case "z16_child":
                this.configName = "z16_child";
                this.health = 45;
                currentSpeed = 0.21f;
                this.speed = currentSpeed;
                this.attackDamage = 6;
                this.scaleFactor = 1.0f;
                break;
            case "z17":
                this.configName = "z17";
                this.health = 40;
                currentSpeed = 0.33f;
                this.speed = currentSpeed;
                this.attackDamage = 13;
                this.scaleFactor = 1.0f;
                break;
            case "z17_gaurd":
                this.configName = "z17_gaurd";
                // this() has already set NONE, so this case's state matches every other type's.
                this.zombieState = ZombieComponent.ZombieState.NONE;
                this.health = 30;
                currentSpeed = 0.33f;
                this.speed = currentSpeed;
                this.attackDamage = 14;
                this.scaleFactor = 1.0f;
                break;
            case "z18":
                this.configName = "z18";
                this.health = 30;
                currentSpeed = 0.27f;
                this.speed = currentSpeed;
                this.attackDamage = 10;
                this.scaleFactor = 1.0f;
                break;
            // z18_bomb has the highest health, 99, and the highest speed, 0.50, of all the named
            // types.
            case "z18_bomb":
                this.configName = "z18_bomb";
                this.health = 99;
                currentSpeed = 0.50f;
                this.speed = currentSpeed;
                this.attackDamage = 20;
                this.scaleFactor = 1.0f;
                break;
            case "z19":
                this.configName = "z19";
                this.health = 55;
                currentSpeed = 0.28f;
                this.speed = currentSpeed;
                this.attackDamage = 16;
                this.scaleFactor = 1.0f;
                break;
            case "z20":
                this.configName = "z20";
                this.health = 65;
                currentSpeed = 0.30f;
                this.speed = currentSpeed;
                this.attackDamage = 17;
                this.scaleFactor = 1.0f;
                break;
            case "z21":
                this.configName = "z21";
                this.health = 70;
                currentSpeed = 0.25f;
                this.speed = currentSpeed;
                this.attackDamage = 18;
                this.scaleFactor = 1.0f;
                // From here on, every case sets direction to 1.0, reversing the -1.0 default for
                // z21 to z31.
                this.direction = 1.0f;
                break;
            case "z22":
                this.configName = "z22";
                this.health = 80;
                currentSpeed = 0.31f;
                this.speed = currentSpeed;
                this.attackDamage = 17;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            case "z23":
                this.configName = "z23";
                this.health = 85;
                currentSpeed = 0.31f;
                this.speed = currentSpeed;
                this.attackDamage = 19;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            case "z24":
                this.configName = "z24";
                this.health = 90;
                currentSpeed = 0.27f;
                this.speed = currentSpeed;
                this.attackDamage = 19;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            // There is no z25 case, so "z25" falls to the default and keeps health 0 and a null
            // configName.
            case "z26":
                this.configName = "z26";
                this.health = 40;
                currentSpeed = 0.25f;
                this.speed = currentSpeed;
                this.attackDamage = 19;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            case "z27":
                this.configName = "z27";
                this.health = 45;
                currentSpeed = 0.24f;
                this.speed = currentSpeed;
                this.attackDamage = 20;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            case "z28":
                this.configName = "z28";
                this.health = 35;
                currentSpeed = 0.27f;
                this.speed = currentSpeed;
                this.attackDamage = 30;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            case "z29":
                this.configName = "z29";
                this.health = 70;
                currentSpeed = 0.26f;
                this.speed = currentSpeed;
                this.attackDamage = 24;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            case "z30":
                this.configName = "z30";
                this.health = 80;
                currentSpeed = 0.27f;
                this.speed = currentSpeed;
                this.attackDamage = 26;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            case "z31":
                this.configName = "z31";
                this.health = 90;
                currentSpeed = 0.26f;
                this.speed = currentSpeed;
                this.attackDamage = 29;
                this.scaleFactor = 1.0f;
                this.direction = 1.0f;
                break;
            // Unknown names change nothing, leaving health 0, speed and currentSpeed 1.0,
            // attackDamage 5 and configName null; a null name throws NullPointerException from the
            // string switch.
            default:
                break;
        }
    }

    /**
     * Applies a status effect to the zombie.
     */
    public void applyEffect(final ZombieComponent.StatusEffect status) {
        // Each effect replaces the current one and restarts effectTimer from effectDuration, so
        // repeated hits refresh it rather than stack; FREEZE twice still leaves the timer at 2.
        // NONE, BASIC and IN_EFFECT go to default and leave the current effect in place. A null
        // status throws NullPointerException.
        switch (status) {
            // Assigns the BANANA constant directly, which equals status in this branch; its 0.6
            // duration is the shortest of any effect.
            case BANANA:
                effect = ZombieComponent.StatusEffect.BANANA;
                effectDuration = 0.6f;
                effectTimer = effectDuration;
                break;
            case FREEZE:
                effect = status;
                effectDuration = 2f;
                effectTimer = effectDuration;
                break;
            // SLOWLY lasts 0.8, between BANANA at 0.6 and ROLLBACK at 1.
            case SLOWLY:
                effect = status;
                effectDuration = 0.8f;
                effectTimer = effectDuration;
                break;
            case BURN:
                effect = status;
                effectDuration = 1f;
                effectTimer = effectDuration;
            case ROLLBACK:
                effect = status;
                effectDuration = 1f;
                effectTimer = effectDuration;
                break;
            // BACKWALL has the longest duration, so its timer starts at 8.
            case BACKWALL:
                effect = status;
                effectDuration = 8f;
                effectTimer = effectDuration;
                break;
            default:
                break;
        }
    }

    /**
     * Enum representing zombie state.
     */
    public static enum ZombieState {
        NONE,
        IDLE,
        WALKING,
        ATTACKING,
        SPECIAL_ATTACING,
        DAMAGED,
        DEAD
    }

    /**
     * Status effects that can be applied to a zombie.
     */
    public static enum StatusEffect {
        /**
         * SLOWLY, FREEZE, BURN, ROLLBACK, BACKWALL and BANANA each have a case in applyEffect;
         * every zombie starts with NONE.
         */
        NONE,
        BASIC,
        SLOWLY,
        FREEZE,
        BURN,
        ROLLBACK,
        BACKWALL,
        BANANA,
        IN_EFFECT
    }

}
