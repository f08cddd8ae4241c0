/*
 * Gives a static no-op body for each AnalyticsListener callback. Each takes the listener as its
 * first argument, followed by that callback's own parameters. Every body is empty, so an event
 * routed here ignores the listener and all arguments and returns at once with no side effects.
 * Several callbacks appear twice, as a deprecated overload beside its current form. Each overload
 * is a separate empty method, and neither forwards to the other.
 */
package bs.player;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Player.PositionInfo;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.analytics.AnalyticsListener.Events;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.List;

/**
 * Default no-op bodies of the {@link AnalyticsListener} methods.
 */
public final class AnalyticsListenerDefaults {

  /**
   * The playback state int is ignored, so a listener relying on this default sees no state
   * changes.
   */
  public static void $default$onPlaybackStateChanged(AnalyticsListener listener, EventTime eventTime,
      int state) {}

  /**
   * Both the new play-when-ready flag and its reason code are dropped. Nothing is remembered
   * between calls, because the class holds no fields.
   */
  public static void $default$onPlayWhenReadyChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      boolean playWhenReady,
      int reason) {}

  public static void $default$onPlaybackSuppressionReasonChanged(
      AnalyticsListener listener, EventTime eventTime, int playbackSuppressionReason) {}

  /**
   * isPlaying is discarded, so a listener that tracks playing time must override this rather than
   * rely on the default.
   */
  public static void $default$onIsPlayingChanged(
      AnalyticsListener listener, EventTime eventTime, boolean isPlaying) {}

  /**
   * Deprecated loading callback. onIsLoadingChanged below takes the same parameters and is equally
   * empty, so switching between them changes nothing here.
   */
  @Deprecated
  public static void $default$onLoadingChanged(
      AnalyticsListener listener, EventTime eventTime, boolean isLoading) {}

  public static void $default$onAvailableCommandsChanged(
      AnalyticsListener listener, EventTime eventTime, Player.Commands availableCommands) {}

  /**
   * Neither the EventTime nor the reason code is read, so no timeline data is inspected.
   */
  public static void $default$onTimelineChanged(
      AnalyticsListener listener, EventTime eventTime, @Player.TimelineChangeReason int reason) {}

  /**
   * mediaItem may be null, as its annotation allows. The body never touches it, so a null item
   * passes without error.
   */
  public static void $default$onMediaItemTransition(
      AnalyticsListener listener,
      EventTime eventTime,
      @Nullable MediaItem mediaItem,
      @Player.MediaItemTransitionReason int reason) {}

  /**
   * The track groups and selections are ignored, and no array is walked or copied.
   */
  public static void $default$onTracksChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      TrackGroupArray trackGroups,
      TrackSelectionArray trackSelections) {}

  public static void $default$onMediaMetadataChanged(
      AnalyticsListener listener, EventTime eventTime, MediaMetadata mediaMetadata) {}

  public static void $default$onPlaylistMetadataChanged(
      AnalyticsListener listener, EventTime eventTime, MediaMetadata playlistMetadata) {}

  public static void $default$onIsLoadingChanged(
      AnalyticsListener listener, EventTime eventTime, boolean isLoading) {}

  /**
   * Deprecated single-reason form. The five-argument overload with old and new PositionInfo is a
   * separate empty method, so a call to one does not reach the other.
   */
  @Deprecated
  public static void $default$onPositionDiscontinuity(
      AnalyticsListener listener, EventTime eventTime, @Player.DiscontinuityReason int reason) {}

  public static void $default$onPositionDiscontinuity(
      AnalyticsListener listener,
      EventTime eventTime,
      PositionInfo oldPosition,
      PositionInfo newPosition,
      @Player.DiscontinuityReason int reason) {}

  /**
   * The seek start and seek processed callbacks are deprecated and empty, and they take only the
   * event time.
   */
  @Deprecated
  public static void $default$onSeekStarted(AnalyticsListener listener, EventTime eventTime) {}

  @Deprecated
  public static void $default$onSeekProcessed(AnalyticsListener listener, EventTime eventTime) {}

  public static void $default$onPlaybackParametersChanged(
      AnalyticsListener listener, EventTime eventTime, PlaybackParameters playbackParameters) {}

  public static void $default$onRepeatModeChanged(
      AnalyticsListener listener, EventTime eventTime, @Player.RepeatMode int repeatMode) {}

  public static void $default$onShuffleModeChanged(
      AnalyticsListener listener, EventTime eventTime, boolean shuffleModeEnabled) {}

  /**
   * The ExoPlaybackException is neither rethrown nor logged, so any error reaching this default
   * disappears.
   */
  public static void $default$onPlayerError(
      AnalyticsListener listener, EventTime eventTime, ExoPlaybackException error) {}

  /**
   * The release notification does nothing here, so this default frees no resources.
   */
  public static void $default$onPlayerReleased(AnalyticsListener listener, EventTime eventTime) {}

  /**
   * Unlike the rest, this takes the Player and a batched Events set instead of an EventTime, and
   * it ignores both.
   */
  public static void $default$onEvents(AnalyticsListener listener, Player player, Events events) {}

  public static void $default$onSeekBackIncrementChanged(
      AnalyticsListener listener, EventTime eventTime, long seekBackIncrementMs) {}

  public static void $default$onSeekForwardIncrementChanged(
      AnalyticsListener listener, EventTime eventTime, long seekForwardIncrementMs) {}

  public static void $default$onMaxSeekToPreviousPositionChanged(
      AnalyticsListener listener, EventTime eventTime, int maxSeekToPreviousPositionMs) {}

  /**
   * Deprecated overload without the state argument. The overload below that takes an int state is
   * separate and also empty.
   */
  @Deprecated
  public static void $default$onDrmSessionAcquired(AnalyticsListener listener, EventTime eventTime) {}

  public static void $default$onDrmSessionAcquired(
      AnalyticsListener listener, EventTime eventTime, int state) {}

  public static void $default$onDrmKeysLoaded(AnalyticsListener listener, EventTime eventTime) {}

  /**
   * The DRM error is swallowed, and no exception leaves the method.
   */
  public static void $default$onDrmSessionManagerError(
      AnalyticsListener listener, EventTime eventTime, Exception error) {}

  public static void $default$onDrmKeysRestored(AnalyticsListener listener, EventTime eventTime) {}

  public static void $default$onDrmKeysRemoved(AnalyticsListener listener, EventTime eventTime) {}

  public static void $default$onDrmSessionReleased(AnalyticsListener listener, EventTime eventTime) {}

  /**
   * The four load callbacks (started, completed, canceled and error) share the LoadEventInfo and
   * MediaLoadData pair, and none of them reads it.
   */
  public static void $default$onLoadStarted(
      AnalyticsListener listener, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  public static void $default$onLoadCompleted(
      AnalyticsListener listener, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
  }

  public static void $default$onLoadCanceled(
      AnalyticsListener listener, EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

  /**
   * The IOException and the wasCanceled flag are ignored, so a failed load is not surfaced through
   * this default.
   */
  public static void $default$onLoadError(
      AnalyticsListener listener,
      EventTime eventTime,
      LoadEventInfo loadEventInfo,
      MediaLoadData mediaLoadData,
      IOException error,
      boolean wasCanceled) {}

  public static void $default$onUpstreamDiscarded(
      AnalyticsListener listener, EventTime eventTime, MediaLoadData mediaLoadData) {}

  public static void $default$onDownstreamFormatChanged(
      AnalyticsListener listener, EventTime eventTime, MediaLoadData mediaLoadData) {}

  /**
   * The load time, byte count and bitrate estimate are all dropped, and no running estimate is
   * stored.
   */
  public static void $default$onBandwidthEstimate(
      AnalyticsListener listener,
      EventTime eventTime,
      int totalLoadTimeMs,
      long totalBytesLoaded,
      long bitrateEstimate) {}

  public static void $default$onMetadata(AnalyticsListener listener, EventTime eventTime, Metadata metadata) {}

  public static void $default$onAudioEnabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  public static void $default$onAudioSessionIdChanged(
      AnalyticsListener listener, EventTime eventTime, int audioSessionId) {}

  /**
   * Deprecated audio decoder overload with a single duration. The five-argument form adds an
   * initialized timestamp and is likewise empty.
   */
  @Deprecated
  public static void $default$onAudioDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      String decoderName,
      long initializationDurationMs) {}

  public static void $default$onAudioDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  public static void $default$onAudioDecoderReleased(
      AnalyticsListener listener, EventTime eventTime, String decoderName) {}

  public static void $default$onAudioAttributesChanged(
      AnalyticsListener listener, EventTime eventTime, AudioAttributes audioAttributes) {}

  /**
   * The volume is neither range-checked nor stored.
   */
  public static void $default$onVolumeChanged(AnalyticsListener listener, EventTime eventTime, float volume) {}

  public static void $default$onSkipSilenceEnabledChanged(
      AnalyticsListener listener, EventTime eventTime, boolean skipSilenceEnabled) {}

  public static void $default$onAudioDisabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  @Deprecated
  public static void $default$onAudioInputFormatChanged(AnalyticsListener listener, EventTime eventTime, Format format) {}

  /**
   * decoderReuseEvaluation may be null, but it is never read.
   */
  public static void $default$onAudioInputFormatChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      Format format,
      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

  public static void $default$onAudioPositionAdvancing(
      AnalyticsListener listener, EventTime eventTime, long playoutStartSystemTimeMs) {}

  /**
   * The underrun buffer size and timing values are ignored, and nothing is reported.
   */
  public static void $default$onAudioUnderrun(
      AnalyticsListener listener,
      EventTime eventTime,
      int bufferSize,
      long bufferSizeMs,
      long elapsedSinceLastFeedMs) {}

  /**
   * Audio sink errors, and the codec errors below, are swallowed the same way as player errors.
   */
  public static void $default$onAudioSinkError(
      AnalyticsListener listener, EventTime eventTime, Exception audioSinkError) {}

  public static void $default$onAudioCodecError(
      AnalyticsListener listener, EventTime eventTime, Exception audioCodecError) {}

  public static void $default$onVideoEnabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  /**
   * The video decoder pair mirrors the audio pair: a deprecated four-argument form and a
   * five-argument form, both empty.
   */
  @Deprecated
  public static void $default$onVideoDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      String decoderName,
      long initializationDurationMs) {}

  public static void $default$onVideoDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  @Deprecated
  public static void $default$onVideoInputFormatChanged(AnalyticsListener listener, EventTime eventTime, Format format) {}

  public static void $default$onVideoInputFormatChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      Format format,
      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {}

  /**
   * The dropped-frame count and elapsed time are not accumulated anywhere.
   */
  public static void $default$onDroppedVideoFrames(
      AnalyticsListener listener, EventTime eventTime, int droppedFrames, long elapsedMs) {}

  public static void $default$onVideoDecoderReleased(
      AnalyticsListener listener, EventTime eventTime, String decoderName) {}

  public static void $default$onVideoDisabled(
      AnalyticsListener listener, EventTime eventTime, DecoderCounters decoderCounters) {}

  public static void $default$onVideoFrameProcessingOffset(
      AnalyticsListener listener,
      EventTime eventTime,
      long totalProcessingOffsetUs,
      int frameCount) {}

  /**
   * Deprecated size form with separate width, height, rotation and pixel ratio. The VideoSize
   * overload below is separate and also empty.
   */
  @Deprecated
  public static void $default$onVideoSizeChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      int width,
      int height,
      int unappliedRotationDegrees,
      float pixelWidthHeightRatio) {}

  public static void $default$onVideoSizeChanged(
      AnalyticsListener listener, EventTime eventTime, VideoSize videoSize) {}

  public static void $default$onSurfaceSizeChanged(
      AnalyticsListener listener, EventTime eventTime, int width, int height) {}

  /**
   * output is an Object of any type, and it is neither cast nor retained.
   */
  public static void $default$onRenderedFirstFrame(
      AnalyticsListener listener, EventTime eventTime, Object output, long renderTimeMs) {}

  public static void $default$onVideoCodecError(
      AnalyticsListener listener, EventTime eventTime, Exception videoCodecError) {}

  /**
   * The generic decoder callbacks take a trackType int instead of using separate audio and video
   * methods. All four are deprecated and empty.
   */
  @Deprecated
  public static void $default$onDecoderEnabled(
      AnalyticsListener listener, EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}

  @Deprecated
  public static void $default$onDecoderInitialized(
      AnalyticsListener listener,
      EventTime eventTime,
      int trackType,
      String decoderName,
      long initializationDurationMs) {}

  @Deprecated
  public static void $default$onDecoderInputFormatChanged(
      AnalyticsListener listener, EventTime eventTime, int trackType, Format format) {}

  @Deprecated
  public static void $default$onDecoderDisabled(
      AnalyticsListener listener, EventTime eventTime, int trackType, DecoderCounters decoderCounters) {}

  /**
   * Deprecated form that combines play-when-ready and playback state. The separate callbacks near
   * the top are independent of it and also empty.
   */
  @Deprecated
  public static void $default$onPlayerStateChanged(
      AnalyticsListener listener,
      EventTime eventTime,
      boolean playWhenReady,
      int playbackState) {}

  /**
   * Deprecated. The metadata list is never accessed, so a null list and an empty list are handled
   * alike.
   */
  @Deprecated
  public static void $default$onStaticMetadataChanged(
      AnalyticsListener listener, EventTime eventTime, List<Metadata> metadataList) {}
}
