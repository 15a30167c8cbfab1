/*
 * Each method reports one rewarded video event to the game and returns nothing.
 */
package com.galnotix.vs.platform;

/**
 * Told of the rewarded video's events by the launcher.
 */
public interface RewardListener {
    void onReward(String type, int amount);

    void onRewardClosed();

    void onRewardLoaded();
}
