/*
 * Two sign-in kinds; renaming a constant changes the reported login name.
 */
package com.lannera.step.water.reminder.money.sweat.user;

/**
 * How the user signed in. The name is what the login event reports.
 */
public enum LoginType {
    Guest,
    Google
}
