/*
 * Receives the outcome of signal collection, which is either the collected signals string or an
 * error message.
 */
package app.signals;

public interface SignalCallback {

    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String errorMsg);
}
