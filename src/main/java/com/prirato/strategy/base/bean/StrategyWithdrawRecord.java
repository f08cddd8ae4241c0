/*
 * Read-only record filled by Gson from the service's withdraw data. Each getter returns its field
 * as parsed, with null or 0 for keys the answer leaves out.
 */
package com.prirato.strategy.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One withdraw request. Status: 1, 2 and 4 in progress, 100 paid, 5 refused (its cost comes back).
 * The comment carries a card's details as JSON {type, code, pin}.
 */
public class StrategyWithdrawRecord {
    @SerializedName("id")
    private String id;
    @SerializedName("withdraw_task_id")
    private String withdrawTaskId;
    /**
     * Kept as the raw int, so callers compare it with the status values listed for the class.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("cash_amount")
    private double cashAmount;
    @SerializedName("request_day")
    private String requestDay;
    @SerializedName("request_timestamp")
    private long requestTimeStamp;
    @SerializedName("wallet_channel")
    private String walletChannel;
    /**
     * Returned as the raw string; reading a card's type, code and pin needs a separate JSON parse
     * by the caller.
     */
    @SerializedName("comment")
    private String comment;

    public String getId() {
        return id;
    }

    public String getWithdrawTaskId() {
        return withdrawTaskId;
    }

    public int getStatus() {
        return status;
    }

    public double getCashAmount() {
        return cashAmount;
    }

    public String getRequestDay() {
        return requestDay;
    }

    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public String getWalletChannel() {
        return walletChannel;
    }

    public String getComment() {
        return comment;
    }
}
