/*
 * Two static utilities: one appends the mission submit path to a domain, and the other stores a
 * group under its AB id in a private preferences file.
 */
package strategy.client;

import android.content.Context;

/**
 * The AB group the service put the user in, and the mission URL.
 */
public class AbTestHelper {
    public static final String PREFS = "prirato_ab_test";

    public static String buildMissionUrl(String domain) {
        return domain + "/mission/submit";
    }

    /**
     * apply writes asynchronously. A later save under the same abId replaces the earlier group.
     */
    public static void saveAbGroup(Context context, String abId, String group) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(abId, group).apply();
    }
}
