/*
 * Holds one shared, publicly readable boxed Boolean switch, DISABLED, set to false.
 */
package bs.init;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class Flags {

    public static final Boolean DISABLED = false;
}
