/*
 * Mutable carrier of one int type code; subscribers switch on type.
 */
package app.stats;

/**
 * EventBus payload about step data: 0 height changed, 1 weight changed, 3 target changed,
 * 5 refresh (RunService posts it after each stored count).
 */
public class StepEvent {
    public int type;

    public StepEvent(int type) {
        this.type = type;
    }
}
