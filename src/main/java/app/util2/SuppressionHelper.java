/*
 * Adds a suppressed exception to a throwable through reflection. ThrowableMethods looks up
 * Throwable's public addSuppressed(Throwable) once, when that class is initialized, and
 * addSuppressed invokes it if it was found and otherwise does nothing. Exceptions from the checks
 * or from Method.invoke, including its InvocationTargetException, are rethrown unchanged through
 * sneakyThrow. createRandom returns a new FallbackThreadLocalRandom on each call.
 */
package app.util2;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

import kotlin.random.Random;

public class SuppressionHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            // A null argument fails here with Kotlin's parameter check, and that exception also
            // goes through sneakyThrow.
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method addSuppressedMethod = ThrowableMethods.addSuppressedMethod;
            // A null method means the lookup found no match, and the call becomes a silent no-op.
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public Random createRandom() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    // Rethrows without declaring, since the reflective call may throw checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the throwable be thrown as it is; the RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class ThrowableMethods {
        public static final Method addSuppressedMethod;

        static {
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            Method method = null;
            boolean found = false;

            // The loop keeps the first public method named addSuppressed whose only parameter type
            // is Throwable; a method with no parameters, several parameters or a different
            // parameter type fails the singleOrNull check.
            for (Method it : throwableMethods) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), (Object) Throwable.class)) {
                        found = true;
                    } else {
                        found = false;
                    }
                    if (found) {
                        method = it;
                        break;
                    }
                }
            }
            addSuppressedMethod = method;

            for (Method it : throwableMethods) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                if (Intrinsics.areEqual(it.getName(), "getSuppressed")) {
                    break;
                }
            }
        }
    }
}
