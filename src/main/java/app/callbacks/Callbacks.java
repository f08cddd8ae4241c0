/*
 * Groups callback types; Listener is an empty interface with no methods.
 */
package app.callbacks;

public class Callbacks {


    public interface Listener {
    }

}
