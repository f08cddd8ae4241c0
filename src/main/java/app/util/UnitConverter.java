/*
 * Whole-number conversions round with Math.round; centimetres to feet and inches go through one
 * rounded inch total.
 */
package app.util;

/**
 * Metric and imperial body and drink units, rounded to whole units for the pickers.
 */
public final class UnitConverter {

    private static final float CM_PER_INCH = 2.54f;
    private static final float LB_PER_KG = 2.2046226f;
    private static final float OZ_PER_ML = 0.033814f;
    private static final float MILES_PER_KM = 0.6213712f;

    private UnitConverter() {
    }

    public static int feetInchesToCm(int feet, int inches) {
        // Example: 5 ft 10 in is 70 in, 177.8 cm, rounded to 178.
        return Math.round((feet * 12 + inches) * CM_PER_INCH);
    }

    /** Whole feet of a height in cm. */
    public static int cmToFeet(int cm) {
        // Rounding the total first keeps feet and inches consistent: 182 cm is 71.65 in, so 72,
        // giving 6 ft 0 in rather than 5 ft 12 in.
        return totalInches(cm) / 12;
    }

    /** The inches left over after {@link #cmToFeet}. */
    public static int cmToInches(int cm) {
        return totalInches(cm) % 12;
    }

    public static int lbToKg(int lb) {
        // Example: 150 lb gives 68.04, so 68.
        return Math.round(lb / LB_PER_KG);
    }

    public static int kgToLb(int kg) {
        return Math.round(kg * LB_PER_KG);
    }

    public static int mlToOz(int ml) {
        return Math.round(ml * OZ_PER_ML);
    }

    public static float kmToMiles(float km) {
        return km * MILES_PER_KM;
    }

    private static int totalInches(int cm) {
        return Math.round(cm / CM_PER_INCH);
    }
}
