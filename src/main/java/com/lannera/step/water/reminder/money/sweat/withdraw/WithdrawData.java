package com.lannera.step.water.reminder.money.sweat.withdraw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data for one withdrawal option, read from JSON through Gson's SerializedName keys and passable
 * through Java serialization.
 */
public class WithdrawData implements Serializable {
    public WithdrawData(){

    }

    /**
     * Holds the JSON "task_id" value.
     */
    @SerializedName("task_id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("asset_name")
    public String asset_name;
    @SerializedName("asset_amount")
    public int asset_amount;
    @SerializedName("cash_amount")
    public float cash_amount;
    @SerializedName("need_login")
    public int need_login;

    @SerializedName("coins")
    public int coins;
    /**
     * Coin cost and coin back are strings, unlike the int coins field.
     */
    @SerializedName("coincost")
    public String coincost;
    @SerializedName("coinback")
    public String coinback;
    @SerializedName("frequency_type")
    public int frequency_type;
    @SerializedName("frequency")
    public int frequency;
    @SerializedName("discount")
    public int discount;
}
