/*
 * Receives the scene's info and its loaded game data together, in one call, once loading ends.
 */
package com.prirato.sdk.core.scene;

import com.prirato.sdk.core.e.SceneInfo;
import com.prirato.sdk.core.e.GameInfo;

/**
 * Told once a scene's activity, gift, exchange and sign-in data are all loaded.
 */
public interface SceneLoadCallback {
    void loadSuccess(SceneInfo sceneInfo, GameInfo gameInfo);
}
