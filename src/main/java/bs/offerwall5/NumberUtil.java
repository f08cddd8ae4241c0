package bs.offerwall5;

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
}
