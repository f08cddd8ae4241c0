/*
 * Viewability thresholds: minimum pixels, percent visible and required visible duration.
 */
package bs.impression;

public interface ViewabilityConfig {
    Integer getMinViewablePixels();

    int getVisiblePercent();

    int getVisibleDurationMillis();
}
