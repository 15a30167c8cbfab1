/*
 * A lazily created singleton around one looping Music stream. play() opens the stream on first
 * use, and stop() leaves it open for the next play().
 */
package com.galnotix.vs.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * The looping background music (assets sounds/music.wav). Keeps quiet while SOUND is off.
 */
public class MusicManager {
    private static MusicManager instance;
    private Music music;

    public static MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    public void play() {
        // The setting is read on every call, so turning sound on later lets the next play() start
        // the music.
        if (!SoundManager.isSoundOn()) {
            return;
        }
        // The stream is opened once and reused across stops and plays.
        if (music == null) {
            music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.wav"));
            music.setLooping(true);
        }
        music.play();
    }

    public void stop() {
        // Before the first play() that passes the sound check, there is nothing to stop.
        if (music != null) {
            music.stop();
        }
    }
}
