// Stand-in for Firestore's AsyncQueue (com.google.firebase:firebase-firestore, not on Maven Central):
// only the panic body that app.async.ThrowingRunnable calls. It rethrows the failure, an
// OutOfMemoryError as one, anything else wrapped as an internal error.
package com.google.firebase.firestore.util;

public final class AsyncQueue {

    public static void g(Throwable t) {
        if (t instanceof OutOfMemoryError) {
            OutOfMemoryError error = new OutOfMemoryError("Firestore ran out of memory");
            error.initCause(t);
            throw error;
        }
        throw new RuntimeException("Internal error in Cloud Firestore", t);
    }
}
