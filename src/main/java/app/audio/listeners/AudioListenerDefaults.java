/*
 * Holds four static methods, one per AudioListener callback, each taking the listener as an
 * explicit first argument and doing nothing, so a callback routed here has no effect and changes
 * no state.
 */
package app.audio.listeners;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

/**
 * Default implementations for {@link AudioListener} methods.
 */
public final class AudioListenerDefaults {

  public static void $default$onSkipSilenceEnabledChanged(
      AudioListener listener, boolean skipSilenceEnabled) {}

  public static void $default$onAudioSessionIdChanged(AudioListener listener, int audioSessionId) {}

  public static void $default$onAudioAttributesChanged(
      AudioListener listener, AudioAttributes audioAttributes) {}

  public static void $default$onVolumeChanged(AudioListener listener, float volume) {}
}
