/*
 * Wraps the saved level progress so libGDX Json can write and read it as the LEVEL_OPEN
 * preference.
 */
package com.galnotix.vs.levels;

import java.util.ArrayList;

public class LevelList {
    public ArrayList<LevelData> levels;

    public LevelList(){};

    public ArrayList<LevelData> getLevels() {
        return levels;
    }

    public void setLevels(ArrayList<LevelData> levels) {
        this.levels = levels;
    }

}
