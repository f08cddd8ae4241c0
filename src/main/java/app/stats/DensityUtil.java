/*
 * Pure float arithmetic with no state; calculateCalories chains through calculateDistance, and
 * callers round display values with formatValue.
 */
package app.stats;

import java.util.Locale;

/**
 * Walking arithmetic for the step screens: step length from height, distance, calories, walking
 * time. Lengths are in centimetres, weights in kilograms.
 */
public class DensityUtil {

    /** Step length in cm for a height in cm. */
    public static float stepLengthForHeight(float heightCm) {
        // Example: 170 cm gives 70.55 cm per step.
        return heightCm * 0.415f;
    }

    /** Kilometres for a length in centimetres (step length times steps). */
    public static float calculateDistance(float centimetres) {
        // 100 000 cm make a kilometre: 70.55 cm times 10 000 steps is 705 500 cm, or 7.055 km.
        return centimetres / 100000f;
    }

    /** Kilocalories burnt walking steps of stepLengthCm at weightKg. */
    public static float calculateCalories(float weightKg, float stepLengthCm, float steps) {
        // Example: 60 kg over 7.055 km gives 60 × 7.055 × 1.036 ≈ 438.54 kcal after formatValue.
        return weightKg * calculateDistance(stepLengthCm * steps) * 1.036f;
    }

    /** Minutes for a time in seconds. */
    public static float calculateMinutes(float seconds) {
        return seconds / 60f;
    }

    /** Rounds to two decimals. */
    public static float formatValue(float value) {
        // Half-up to the nearest hundredth: 438.5388 becomes 43 853.88, rounds to 43 854, then
        // 438.54.
        return Math.round(value * 100f) / 100f;
    }

    public static long millisToSeconds(long millis) {
        // Truncates: 1 999 ms gives 1.
        return millis / 1000L;
    }

    /** A duration in seconds as "1d 2h 3m 4s", leaving out leading zero units. */
    public static String formatDuration(long seconds) {
        // Seconds show only when the span is under an hour, and a zero middle unit still shows: 93
        // 784 gives "1d 2h 3m", 86 460 gives "1d 0h 1m".
        long d = seconds / 86400, h = seconds % 86400 / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (d > 0) return String.format(Locale.US, "%dd %dh %dm", d, h, m);
        if (h > 0) return String.format(Locale.US, "%dh %dm", h, m);
        if (m > 0) return String.format(Locale.US, "%dm %ds", m, s);
        return String.format(Locale.US, "%ds", s);
    }
}
