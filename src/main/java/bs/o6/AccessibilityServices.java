/*
 * Collects the accessibility services currently enabled on the device as a map from service id to
 * the label the package manager reports for it. Entries with no id or no resolvable label are left
 * out. Any failure, whether while querying the list or inside the loop, ends with whatever has
 * been collected so far instead of throwing, so the result is never null.
 */
package bs.o6;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessibilityServices {

    @NonNull
    public static Map<String, String> listEnabledServices(Context context) {
        Map<String, String> service = new HashMap<>();
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> infoList = am.getEnabledAccessibilityServiceList(-1);
            if (infoList == null || infoList.isEmpty()) {
                Logger.logError("AccessabilityHelper", "reportAccessibilityService, infoList size: 0");
                return service;
            } else {
                PackageManager pm = context.getPackageManager();
                for (AccessibilityServiceInfo info : infoList) {
                    String id = info.getId();
                    ServiceInfo resolveInfo = info.getResolveInfo().serviceInfo;
                    ComponentName component = new ComponentName(resolveInfo.packageName, resolveInfo.name);
                    String name = "";

                    // A failed label lookup leaves name empty, so the check below drops that
                    // service rather than storing it with no label.
                    try {
                        ServiceInfo serviceInfo = pm.getServiceInfo(component, 131072);
                        name = serviceInfo.loadLabel(pm).toString();
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    Logger.logDebug("AccessabilityHelper", "ACS, Id: " + id + ", Name: " + name);

                    // Each service is logged before this filter, so dropped services still appear
                    // in the debug log.
                    if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                        continue;
                    }
                    // A repeated id overwrites the earlier entry, keeping the last label seen.
                    service.put(id, name);
                }
                return service;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            return service;
        }
    }
}
