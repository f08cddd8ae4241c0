/*
 * Decides whether the device's current country code appears in a list read from remote config. The
 * singleton loads the JSON array once at construction. isAllowed reloads it whenever the stored
 * JSON is empty, then checks whether the list contains the value from CountryCode.get().
 */
package app.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import bs.country.CountryCode;

public class AllowedPackageList {
    public List<String> allowedPackages = new ArrayList<>();
    public static AllowedPackageList instance;
    public String allowedJson;

    public static AllowedPackageList getInstance() {
        if (instance == null) {
            synchronized (AllowedPackageList.class) {
                if (instance == null)
                    instance = new AllowedPackageList();
            }
        }
        return instance;
    }

    public AllowedPackageList() {
        init();
    }

    public final void init() {
        loadAllowedPackages();
    }


    /**
     * Returns true only when the exact, case-sensitive string from CountryCode.get() is one of the
     * stored entries. A missing remote list leaves the list empty, so the answer is then false.
     */
    public boolean isAllowed() {
        if (TextUtils.isEmpty(allowedJson))
            loadAllowedPackages();
        String currentCountry = CountryCode.get();
        if (allowedPackages.contains(currentCountry))
            return true;
        return false;
    }

    /**
     * Stores the raw JSON before checking it, so a non-empty but malformed string stops isAllowed
     * from reloading. Any parse error is printed, and the entries already added are kept.
     */
    public final void loadAllowedPackages() {
        allowedJson = RemoteConfig.getInstance().getFilterUser();
        if (TextUtils.isEmpty(allowedJson)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(allowedJson);
            if (array.length() > 0) {
                for (int i = 0, len = array.length(); i < len; i++) {
                    String packageName = array.getString(i);
                    allowedPackages.add(packageName);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
