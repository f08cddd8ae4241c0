/*
 * Contract for an HTTP client with four calls: a GET returning text, POSTs of raw bytes returning
 * text or bytes, and a POST with an explicit content type. Each call reports failure as
 * RangersHttpException.
 */
package app.http2;

import com.bytedance.applog.network.RangersHttpException;

import java.util.Map;

public interface HttpClient {

    String get(String url, Map<String, String> headers) throws RangersHttpException;

    String postForString(String url,byte[] reqBody,Map<String, String> headers) throws RangersHttpException;

    byte[] postForBytes(String url,byte[] reqBody,Map<String, String> headers) throws RangersHttpException;

    /**
     * post请求
     * @throws RangersHttpException
     */
    String postWithContentType(String url,byte[] reqBody,  String contentType) throws RangersHttpException;
}
