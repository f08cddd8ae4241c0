// Stand-in for the ByteDance AppLog SDK's log listener (com.bytedance.applog.ILogger).
package bs.sdk;

public interface LogListener {
    void onLog(String log, Throwable throwable);
}
