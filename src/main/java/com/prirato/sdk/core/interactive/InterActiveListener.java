/*
 * Callbacks the host implements: initialized once the profile fetch ends, then updateStatusFormH5
 * for each status the page reports.
 */
package com.prirato.sdk.core.interactive;

/**
 * The host's listener of the interactive scene: the profile once fetched, and each status the page reports.
 */
public interface InterActiveListener {
    void initialized(boolean success, InterActiveInfo info);

    void updateStatusFormH5(int sceneType, boolean completed, int progress);
}
