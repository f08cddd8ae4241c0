/*
 * Keeps the cached limit-time double flag and the last dialog show time in one private
 * SharedPreferences file, which the shared instance opens lazily.
 */
package bs.offerwall2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储
 */
public class PrefStore {

    public static final PrefStore instance= new PrefStore();

    public SharedPreferences prefs;

    /**
     * Synchronized so the file is opened only once. The context is used only on the first call.
     */
    public final synchronized SharedPreferences getPrefs(Context context) {
        if(prefs==null){
            prefs = context.getSharedPreferences("lucky_health_limit_double_pref", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    //1.是否达到限时双倍条件
    public boolean isLimitTimeDoubled(Context context){
        return getPrefs(context).getBoolean("limit_time_double_status",false);
    }
    //2.获取上次展示限时双倍时间
    public long getTodayShowTime(Context context){
        // Returns -1 until a show time has been saved.
        return getPrefs(context).getLong("today_show_time",-1);
    }
    //设置是否达到限时双倍条件
    public void setLimitTimeDoubled(Context context,boolean value){
        // apply() writes in the background, so the value is readable at once but may not be on
        // disk yet.
        getPrefs(context).edit().putBoolean("limit_time_double_status",value).apply();
    }
    //设置上次展示限时双倍时间
    public void setTodayShowTime(Context context,long value){
        getPrefs(context).edit().putLong("today_show_time",value).apply();
    }
}
