package bs.offerwall5;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtil {


    /**
     * 返回一个带分隔符的数字
     */
    public static String formatNumber(int number) {
        // Grouping follows the default locale: 1234567 becomes "1,234,567" in US English and
        // "1.234.567" in German.
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        return format.format(number);
    }

    /** A coin or ticket amount, grouped as {@link #formatNumber}. */
    public static String formatAmount(int number) {
        return formatNumber(number);
    }

    /** Up to two decimals, trailing zeros dropped: 12.5 gives "12.5", 3.0 gives "3". */
    public static String formatDecimal(double value) {
        return decimal("0.##").format(value);
    }

    /** A cash amount, trailing zeros dropped: 0.30 gives "0.3", 5.00 gives "5", 1.25 gives "1.25". */
    public static String formatFloat(float value) {
        return formatDecimal(value);
    }

    public static String formatDouble(double value) {
        return formatDecimal(value);
    }

    public static String formatFloatTrimmed(float value) {
        return formatDecimal(value);
    }

    /** Three decimals: 0.05 gives "0.050". */
    public static String formatThreeDecimals(double value) {
        return decimal("0.000").format(value);
    }

    /** text with the characters start..end (exclusive) set to sizeSp. */
    public static SpannableString applySizeSpan(Context context, String text, int sizeSp, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** text with the characters start..end (exclusive) in the colour of colorSpan. */
    public static SpannableString applyColorSpan(String text, ForegroundColorSpan colorSpan, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static DecimalFormat decimal(String pattern) {
        // Amounts are shown with a "$" and a dot, whatever the device language.
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
