/*
 * Callbacks fired as a tracked view shows, counts as an impression, or hides.
 */
package bs.impression;

public interface ImpressionListener {
    void onHidden();

    void onImpression();

    void onVisible();
}
