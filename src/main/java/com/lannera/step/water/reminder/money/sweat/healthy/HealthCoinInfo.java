/*
 * Holds coin totals as a plain Serializable object whose public fields Gson maps to and from the
 * snake_case keys in the SerializedName annotations.
 */
package com.lannera.step.water.reminder.money.sweat.healthy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HealthCoinInfo implements Serializable {
    /**
     * Evaluates to 1800 and seeds mMaxCoins, so an instance made with new starts with that cap.
     */
    public static final int MAX_COINS = 50 * 36;

    @SerializedName("max_coins")
    public int mMaxCoins = MAX_COINS;

    @SerializedName("already_get_coins")
    public int mAlreadyGottenCoins = 0;

    @SerializedName("receive_time")
    public long mReceiveTime;

    @SerializedName("left_reward_coin")
    public int mLeftRewardCoin;

    @Override
    public String toString() {
        return "{" +
                ", mMaxCoins='" + mMaxCoins + '\'' +
                ", mReceiveTime='" + mReceiveTime + '\'' +
                ", mLeftRewardCoin='" + mLeftRewardCoin + '\'' +
                ", mAlreadyGottenCoins='" + mAlreadyGottenCoins + '\'' +
                '}';
    }
}
