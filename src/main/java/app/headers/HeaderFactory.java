package app.headers;

import java.util.Map;

/**
 * Factory for common request headers.
 */
public interface HeaderFactory {

    /**
     * @return an map with header field and values map
     */
    public Map<String, String> getHeaders(String placementId);

}
