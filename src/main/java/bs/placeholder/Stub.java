/*
 * Declares an empty class with no fields, methods or behavior.
 */
package bs.placeholder;

public class Stub {
}
