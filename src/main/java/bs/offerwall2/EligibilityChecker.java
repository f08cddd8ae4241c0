/*
 * Decides whether the user qualifies for the limit-time double reward. The user needs exactly one
 * finished offer whose latest asset time is not on today's date, plus either an organic media
 * source or a qualified source reported by LuckyHealthPrefs. isDoubleLimited instead returns the
 * cached answer kept in PrefStore.
 */
package bs.offerwall2;

import android.content.Context;

import bs.d5.LuckyHealthPrefs;
import bs.offer.OfferSummary;
import app.util.DateUtils;

public class EligibilityChecker {

    /**
     * 是否达到限时双倍条件（读取缓存的结果）
     */
    public static boolean isDoubleLimited(Context context) {
        return PrefStore.instance.isLimitTimeDoubled(context);
    }

    /**
     * A null context or summary gives false. Example: one finished offer dated yesterday with
     * source "Organic" gives true, while two finished offers give false whatever the source.
     */
    public static boolean checkEligibility(Context context, OfferSummary summary) {
        if (summary == null || context == null) {
            return false;
        }

        String afMediaSource = LuckyHealthPrefs.instance.getAfMediaSource(context);
        long currentTime = System.currentTimeMillis();
        int offerCount = summary.getFinishedCount();

        // 1个offer且未曾过期
        if (offerCount == 1 && !DateUtils.isSameDay(currentTime, summary.getMaxAssetTime())) {
            if (isOrganic(afMediaSource)) {
                return true;
            }
            if (LuckyHealthPrefs.instance.isQualifiedSource(context)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The comparison ignores case, so "Organic" and "ORGANIC" both match.
     */
    private static boolean isOrganic(String mediaSource) {
        return mediaSource.toLowerCase().equals("organic");
    }
}
