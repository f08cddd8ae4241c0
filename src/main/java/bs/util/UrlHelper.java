/*
 * Filters a server URL list down to its usable entries.
 */
package bs.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking URL lists as the server sends them.
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /** A new list of the non-empty URLs of urls; empty (never null) when urls is null. */
    public static ArrayList<String> getUrlList(List<String> urls) {
        ArrayList<String> result = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                // Drops null and "" entries; order and duplicates are kept, so ["a", "", null,
                // "a"] gives ["a", "a"].
                if (!TextUtils.isEmpty(url)) {
                    result.add(url);
                }
            }
        }
        return result;
    }
}
