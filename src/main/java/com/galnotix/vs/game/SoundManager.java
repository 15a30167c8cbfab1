/*
 * A lazily created singleton that caches one Sound per name in a map. play() checks the SOUND
 * preference on every call, so a change takes effect at once. isSoundOn is package-private and is
 * also used by MusicManager.
 */
package com.galnotix.vs.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * Plays the game's sound effects by name (assets sounds/NAME.wav), each loaded once. Keeps quiet
 * while the DATA_GAME preference SOUND is off.
 */
public class SoundManager {
    private static SoundManager instance;
    private HashMap<String, Sound> sounds = new HashMap<String, Sound>();

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Only a stored value of exactly 1 means on, as in the main menu.
     */
    static boolean isSoundOn() {
        // The default of 1 means sound is on when SOUND was never stored. A stored 0 or 0.5 both
        // read as off.
        return Gdx.app.getPreferences("DATA_GAME").getFloat("SOUND", 1) == 1;
    }

    public void play(String name) {
        play(name, 1f);
    }

    public void play(String name, float volume) {
        if (!isSoundOn()) {
            return;
        }
        Sound sound = sounds.get(name);
        // The first play of a name loads the file and caches it. If newSound throws, nothing is
        // cached.
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
            sounds.put(name, sound);
        }
        // The volume is passed on unchanged; libGDX takes 0 to 1.
        sound.play(volume);
    }
}
