/*
 * Holds static argument checks that the SDK's entry points call before using their inputs.
 */
package bs.util;

/**
 * Argument checks of the SDK's entry points.
 */
public final class Checks {

    private Checks() {
    }

    /** Throws IllegalArgumentException with message when value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            // IllegalArgumentException is thrown here instead of NullPointerException.
            throw new IllegalArgumentException(message);
        }
    }
}
