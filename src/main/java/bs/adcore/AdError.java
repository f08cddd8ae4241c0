/*
 * Builds errors in the GMA domain from a GMAEvent category, a description and an argument array.
 * Each static factory covers one failure kind. The request-based factories pass placement id, ad
 * unit id and message as arguments, in that order, so handlers can read them by position from
 * getErrorArguments.
 */
package bs.adcore;

import bs.ads.AdRequest;

import com.unity3d.scar.adapter.common.GMAEvent;

/**
 * Errors raised by the GMA ad adapter.
 */
public class AdError extends BaseError {
  public AdError(GMAEvent errorCategory, Object... args) {
    // Passes a null description, so getDescription returns null for errors built this way.
    super(errorCategory, null, args);
  }

  public AdError(GMAEvent errorCategory, String description, Object... args) {
    super(errorCategory, description, args);
  }

  public static AdError notLoaded(AdRequest request) {
    String message =
        String.format("Cannot show ad that is not loaded for placement %s", request.getPlacementId());
    return new AdError(GMAEvent.AD_NOT_LOADED_ERROR, message, request.getPlacementId(), request.getAdUnitId(), message);
  }

  public static AdError unsupported(String message) {
    // The explicit empty array selects the description constructor, so the message is kept only as
    // the description and the argument list is empty.
    return new AdError(GMAEvent.SCAR_UNSUPPORTED, message /*description*/, new Object[] {});
  }

  public static AdError loadError(AdRequest request, String message) {
    return new AdError(
        GMAEvent.INTERNAL_LOAD_ERROR, message, request.getPlacementId(), request.getAdUnitId(), message);
  }

  public static AdError showError(AdRequest request, String message) {
    return new AdError(
        GMAEvent.INTERNAL_SHOW_ERROR, message, request.getPlacementId(), request.getAdUnitId(), message);
  }

  public static AdError signalsError(String message) {
    // Signals errors have no request, so the message is both the description and the only
    // argument.
    return new AdError(GMAEvent.INTERNAL_SIGNALS_ERROR, message, message);
  }

  public static AdError noAdError(String placement, String adUnitId, String message) {
    return new AdError(GMAEvent.NO_AD_ERROR, message, placement, adUnitId, message);
  }

  public static AdError missingQueryInfo(AdRequest request) {
    String message =
        String.format("Missing queryInfoMetadata for ad %s", request.getPlacementId());
    return new AdError(
        GMAEvent.QUERY_NOT_FOUND_ERROR, message, request.getPlacementId(), request.getAdUnitId(), message);
  }

  @Override
  public String getDomain() {
    // Overrides the null domain of BaseError, so every AdError reports GMA_ERROR_DOMAIN.
    return GMA_ERROR_DOMAIN;
  }

  /**
   * The GMA SDK domain of errors.
   */
  public static final String GMA_ERROR_DOMAIN = "GMA";
}
