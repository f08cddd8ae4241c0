/*
 * Passes any throwable straight to ExceptionAnalyzer, with no filtering or wrapping.
 */
package bs.errorreport;

import com.facebook.internal.instrument.ExceptionAnalyzer;

/**
 * Hands a shielded crash to the Facebook SDK's exception analysis.
 */
public final class ErrorReporter {

    public static void report(Throwable throwable) {
        ExceptionAnalyzer.execute(throwable);
    }
}
