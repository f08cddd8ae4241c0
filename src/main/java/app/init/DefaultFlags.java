/*
 * Holds one shared Boolean constant set to false.
 */
package app.init;

public final class DefaultFlags {
    public static final Boolean defaultFlag = false;
}
