/*
 * A process-wide volatile flag, so a value set on one thread is seen by reads on another. This
 * class never clears the flag itself; callers reset it with set(false).
 */
package bs.offerwallkit;

/**
 * Set when the home screen should skip its next resume refresh once.
 */
public class ResumeFlag {

    public static volatile boolean flag;

    public static boolean isSet() {
        return flag;
    }

    public static void set(boolean value) {
        flag = value;
    }
}
