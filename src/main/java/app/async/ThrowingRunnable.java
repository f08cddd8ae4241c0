/*
 * Runnable that passes its stored error to AsyncQueue.g and then executes throw null, which in
 * Java raises a NullPointerException.
 */
package app.async;

import com.google.firebase.firestore.util.AsyncQueue;

public final class ThrowingRunnable implements Runnable {
    public final Throwable error;

    public ThrowingRunnable(Throwable error) {
        this.error = error;
    }

    @Override
    public final void run() {
        AsyncQueue.g(this.error);
        throw null;
    }
}
