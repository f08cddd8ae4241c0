// Stand-in for the ByteDance AppLog SDK's network exception (com.bytedance.applog), not served.
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {

    public RangersHttpException(String message) {
        super(message);
    }
}
