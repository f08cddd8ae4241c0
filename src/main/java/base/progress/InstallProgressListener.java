/*
 * Callback contract that InstallProgressTracker feeds on each poll of a package's install.
 */
package base.progress;

/**
 * Progress of a store download: percent, failure (type 1 = the install was abandoned) and done.
 */
public interface InstallProgressListener {
    void onProgress(int value);

    void onFailed(int type, String message);

    void onComplete();
}
