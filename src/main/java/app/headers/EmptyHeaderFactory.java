/*
 * Header factory that ignores the placement id and returns a new empty map on each call.
 */
package app.headers;

import java.util.HashMap;
import java.util.Map;

/**
 * Empty Headers factory.
 */
public class EmptyHeaderFactory implements HeaderFactory {

    @Override
    public Map<String, String> getHeaders(String placementId) {
        return new HashMap<>();
    }
}
