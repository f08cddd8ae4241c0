/*
 * Serializes parallel arrays of labels and values into one JSON string for the chart page. The
 * result carries the x, y, unit and type keys unless a put fails.
 */
package support.chart;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the option JSON that the chart page (assets/echarts/chart.html) draws: x labels, y values,
 * the unit, and the time range (0 day, 1 week, 2 month) or data type.
 */
public class LineChartOptions {

    public static String create(Context context, Object[] xs, Object[] ys, String unit, int timeInstance) {
        JSONObject option = new JSONObject();
        try {
            JSONArray x = new JSONArray();
            JSONArray y = new JSONArray();
            // The labels decide the point count: missing or non-numeric values become 0.0, and
            // surplus values are dropped. Example: three labels with ys {5, "a"} give y [5.0, 0.0,
            // 0.0], because the conditional widens 0 to a double.
            int count = xs == null ? 0 : xs.length;
            for (int i = 0; i < count; i++) {
                x.put(String.valueOf(xs[i]));
                Object value = ys != null && i < ys.length ? ys[i] : null;
                y.put(value instanceof Number ? ((Number) value).doubleValue() : 0);
            }
            option.put("x", x);
            option.put("y", y);
            option.put("unit", unit == null ? "" : unit);
            option.put("type", timeInstance);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return option.toString();
    }
}
