/*
 * An immutable holder of a group id fixed at construction.
 */
package strategy.common;

/**
 * Handle of one strategy group's API.
 */
public class RichOxApi {
    public final int groupId;

    public RichOxApi(int groupId) {
        this.groupId = groupId;
    }
}
