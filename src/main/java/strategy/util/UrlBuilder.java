/*
 * Appends parts verbatim, with no separators or escaping. A null start becomes an empty string.
 */
package strategy.util;

/**
 * Joins URL parts.
 */
public class UrlBuilder {
    private final StringBuilder builder;

    /**
     * The constructor is private, so instances come only from of.
     */
    private UrlBuilder(String start) {
        builder = new StringBuilder(start == null ? "" : start);
    }

    public static UrlBuilder of(String start) {
        return new UrlBuilder(start);
    }

    public UrlBuilder append(String part) {
        builder.append(part);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
