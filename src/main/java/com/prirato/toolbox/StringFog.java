/*
 * Returns each string exactly as given; decrypt performs no transformation.
 */
package com.prirato.toolbox;

/**
 * The hidden string constants stay hidden: the literals were blanked, and this decodes nothing.
 */
public class StringFog {
    public static String decrypt(String value) {
        return value;
    }
}
