/*
 * Gson-mapped pair of ids; the field names match the JSON keys id and task_id.
 */
package com.lannera.step.water.reminder.money.sweat.withdraw;

import com.google.gson.annotations.SerializedName;

/**
 * A refused withdraw whose coins were claimed back: the record id and its withdraw task.
 */
public class WithdrawCoinbackData {
    @SerializedName("id")
    public String id;
    @SerializedName("task_id")
    public String task_id;
}
