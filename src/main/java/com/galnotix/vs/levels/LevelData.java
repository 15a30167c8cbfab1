package com.galnotix.vs.levels;

public class LevelData {
    private int sun;
    private int score;
    private int level;

    /**
     * Libgdx Json needs a no-arg constructor to rebuild instances when reading LEVEL_OPEN.
     */
    public LevelData(){
        level=0;
        sun=0;
        score=0;
    }
    /**
     * A sun or score of -1 marks a level as not yet earned. Level select's totals count it as
     * nothing.
     */
    public LevelData(int level){
        this.level = level;
        sun=-1;
        score=-1;
    }
    public int getSun() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
