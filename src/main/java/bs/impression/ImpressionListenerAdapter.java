/*
 * Base listener in which only onImpression must be implemented; visibility callbacks do nothing by
 * default.
 */
package bs.impression;

public abstract class ImpressionListenerAdapter implements ImpressionListener {
    @Override
    public abstract void onImpression();

    @Override
    public void onVisible() {
    }

    @Override
    public void onHidden() {
    }
}
