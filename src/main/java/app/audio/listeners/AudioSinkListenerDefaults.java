/*
 * Provides empty static bodies for the AudioSink.Listener callbacks covering sink errors, position
 * advance and offload buffer full or emptying; each takes the listener first and ignores every
 * argument.
 */
package app.audio.listeners;

import com.google.android.exoplayer2.audio.AudioSink;

/**
 * Default implementations for {@link AudioSink.Listener} methods.
 */
public final class AudioSinkListenerDefaults {

  public static void $default$onAudioSinkError(AudioSink.Listener listener, Exception audioSinkError) {}

  public static void $default$onPositionAdvancing(
      AudioSink.Listener listener, long playoutStartSystemTimeMs) {}

  public static void $default$onOffloadBufferFull(AudioSink.Listener listener, long bufferedDurationUs) {}

  public static void $default$onOffloadBufferEmptying(AudioSink.Listener listener) {}
}
