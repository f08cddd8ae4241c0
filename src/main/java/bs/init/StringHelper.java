/*
 * Forwards a name and value to StringResolver.resolve and returns its result unchanged.
 */
package bs.init;

public final class StringHelper {

    public static String resolve(String name, String value) {
        return StringResolver.resolve(name, value);
    }

}
