/*
 * Declares three states, Init, Success and Failed, with no behaviour of their own.
 */
package com.lannera.step.water.reminder.money.sweat.acts.invite;

public enum MissionStatus {
    Init,
    Success,
    Failed
}
