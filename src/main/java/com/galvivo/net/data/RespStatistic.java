/*
 * Read-only invite statistics: three separate invite counts (first, second and third) and one
 * total reward as a float. The reward is not computed from the counts here.
 */
package com.galvivo.net.data;

/**
 * Invite counts and total reward.
 */
public class RespStatistic {
    private int firstCount;
    private int secondCount;
    private int thirdCount;
    private float reward;

    public int getFirstCount() {
        return firstCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public int getThirdCount() {
        return thirdCount;
    }

    public float getReward() {
        return reward;
    }
}
