/*
 * Gives empty static bodies for the AudioRendererEventListener callbacks, each taking the listener
 * first and then the callback's own parameters. No method reads its arguments, keeps state or
 * calls another, so the order in which a renderer fires these events makes no difference here.
 */
package app.audio.listeners;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/**
 * Default implementations for {@link AudioRendererEventListener} methods.
 */
public final class AudioRendererEventListenerDefaults {

  public static void $default$onAudioEnabled(
      AudioRendererEventListener listener, DecoderCounters decoderCounters) {}

  public static void $default$onAudioDecoderInitialized(
      AudioRendererEventListener listener,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  /**
   * The deprecated two-argument format-change callback does nothing and does not forward to the
   * three-argument overload below, so neither overload ever reaches the other.
   */
  @Deprecated
  public static void $default$onAudioInputFormatChanged(
      AudioRendererEventListener listener, Format format) {}

  public static void $default$onAudioInputFormatChanged(
      AudioRendererEventListener listener, Format format, DecoderReuseEvaluation eval) {}

  public static void $default$onAudioPositionAdvancing(
      AudioRendererEventListener listener, long playoutStartSystemTimeMs) {}

  /**
   * Underrun details arrive as the buffer size, its length in milliseconds and the time since the
   * last feed, and all of them are dropped here.
   */
  public static void $default$onAudioUnderrun(
      AudioRendererEventListener listener,
      int bufferSize,
      long bufferSizeMs,
      long elapsedSinceLastFeedMs) {}

  public static void $default$onAudioDecoderReleased(
      AudioRendererEventListener listener, String decoderName) {}

  public static void $default$onAudioDisabled(
      AudioRendererEventListener listener, DecoderCounters decoderCounters) {}

  public static void $default$onAudioSinkError(
      AudioRendererEventListener listener, Exception audioSinkError) {}

  public static void $default$onAudioCodecError(
      AudioRendererEventListener listener, Exception audioCodecError) {}

  public static void $default$onSkipSilenceEnabledChanged(
      AudioRendererEventListener listener, boolean skipSilenceEnabled) {}
}
