/*
 * Lets the page's close action end the activity that showed the entrance.
 */
package app.sdk;

/**
 * Given to the bridge by the activity that shows a scene's entrance page; the page closes it (action 1007).
 */
public interface EntranceCallback {
    void closeEntrance();
}
