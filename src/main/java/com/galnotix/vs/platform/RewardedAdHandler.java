/*
 * Callers can check isRewardedAdReady before showRewardedAd. The listener then hears of loads,
 * rewards and the close.
 */
package com.galnotix.vs.platform;

/**
 * The launcher's rewarded video. Its events reach the listener set here.
 */
public interface RewardedAdHandler {
    void setRewardListener(RewardListener rewardListener);

    boolean isRewardedAdReady();

    void showRewardedAd();
}
