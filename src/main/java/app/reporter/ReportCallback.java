/*
 * One-method callback telling whether a report went through.
 */
package app.reporter;

public interface ReportCallback {
    void onResult(boolean isOk);
}
