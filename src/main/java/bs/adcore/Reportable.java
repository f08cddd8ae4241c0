package bs.adcore;

/**
 * Marker for errors that can be reported through an {@link ErrorHandler}.
 */
public interface Reportable {}
