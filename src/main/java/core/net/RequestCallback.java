/*
 * Delivers the response object with a success flag, on top of the decoder request methods it
 * inherits.
 */
package core.net;

import com.meta.fraud.sdk.network.ResponseDecoder;

/**
 * The answer of a fraud-server request.
 */
public interface RequestCallback extends ResponseDecoder.RequestMethods {
    void onResponse(Object response, boolean success);
}
