/*
 * Single-method listener; each update delivers both of today's totals together.
 */
package app.callback;

/**
 * Receives RunService's step updates: today's steps and today's active walking time in seconds.
 */
public interface StepCallback {
    void onStepChanged(int steps, int seconds);
}
