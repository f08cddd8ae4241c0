package bs.adcore;

/**
 * A callback interface for errors.
 * @param <T> An error that implements {@link Reportable}.
 */
public interface ErrorHandler<T extends Reportable> {
  /**
   * Receives each reported error. AdAdapterBase calls it when no ad exists for a placement.
   */
  void handleError(T error);
}
