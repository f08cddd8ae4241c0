/*
 * decrypt returns its argument unchanged, so callers get back exactly what they pass.
 */
package strategy.common;

/**
 * The hidden string constants of the strategy client stay hidden: the literals were blanked, and
 * this decodes nothing.
 */
public class StringCrypt {
    public static String decrypt(String value) {
        return value;
    }
}
