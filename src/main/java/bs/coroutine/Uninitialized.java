/*
 * Shared Symbol constant that can be compared by identity, to tell a slot with no value yet apart
 * from any real value, null included.
 */
package bs.coroutine;

import kotlinx.coroutines.internal.Symbol;

public final class Uninitialized {

    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
}
