// Stand-in for the ByteDance AppLog SDK's id listener (com.bytedance.applog.IDataObserver).
package bs.sdk;

import org.json.JSONObject;

public interface IdLoadListener {
    void onIdLoaded(String did, String iid, String ssId);

    void onRemoteIdGet(boolean change, String oldDId, String newDId, String oldIId, String newIId, String oldSSId, String newSsId);

    void onSessionLoaded(String oldSession, String newSession);

    void onAbVidsLoaded(boolean change, JSONObject config);

    void onRemoteAbVidsGet(boolean change, JSONObject config);
}
