package app.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import bs.country.CountryCode;

public class FilterConfig {

    public static FilterConfig instance;
    public String json;
    public List<String> filterList = new ArrayList<>();
    public boolean enabled = false;
    public boolean status = false;

    public FilterConfig() {
        init();
    }


    public static FilterConfig getInstance() {
        if (instance == null) {
            synchronized (FilterConfig.class) {
                if (instance == null) {
                    instance = new FilterConfig();
                }
            }
        }

        return instance;
    }

    public void parse() {
        json = RemoteConfig.getInstance().getFilterCountry();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            enabled = jsonObject.optBoolean("enable", false);
            status = jsonObject.optBoolean("status", false);

            JSONArray blockArray = jsonObject.optJSONArray("filter");
            if (blockArray != null && blockArray.length() > 0) {
                filterList.clear();

                int size = blockArray.length();

                for (int i = 0; i < size; i++) {
                    filterList.add(blockArray.getString(i));
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public final void init() {
        parse();
    }

    public final void ensureLoaded() {
        if (TextUtils.isEmpty(json)) {
            parse();
        }
    }

    public boolean isEnabled() {
        if (TextUtils.isEmpty(json)) {
            parse();
        }

        return enabled;
    }

    public List<String> getFilterList() {
        if (TextUtils.isEmpty(json)) {
            parse();
        }

        return filterList;
    }

    public boolean isStatus() {
        if (TextUtils.isEmpty(json)) {
            parse();
        }

        return status;
    }

    public boolean shouldFilter() {
        if(isEnabled() && isStatus()) {
            if (getFilterList() != null && getFilterList().size() > 0) {
                String regCode = CountryCode.getRegionCode();
                if(getFilterList().contains(regCode)) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }
}
