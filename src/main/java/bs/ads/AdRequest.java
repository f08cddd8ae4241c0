/*
 * Immutable pair of placement id and ad unit id, set once in the constructor; neither value is
 * checked for null.
 */
package bs.ads;

/**
 * What an ad load asks for: the placement and the ad unit it is served from.
 */
public class AdRequest {

    private final String placementId;
    private final String adUnitId;

    public AdRequest(String placementId, String adUnitId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
