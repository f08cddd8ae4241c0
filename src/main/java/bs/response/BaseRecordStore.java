/*
 * Models the server's reply envelope, which Gson fills and the Retrofit callers read through
 * isSuccess, getCode and getData. The code field starts at CODE_FAILED, so a reply that never gets
 * a code, from the server or from a setter, reads as a failure. setFailed only changes a success
 * code to CODE_FAILED, so an HTTP code recorded earlier stays visible in getCode.
 */
package bs.response;

import com.google.gson.annotations.SerializedName;

/**
 * A reply of the offer-wall server, {"code": 0, "message": "...", "data": {...}}: code 0 is
 * success. A reply built locally (create() of a subclass) starts as a failure until a code is set,
 * and the failure paths mark it with setFailed / setError.
 */
public class BaseRecordStore<T> {

    /** Code of a failure that has no server or HTTP code of its own. */
    public static final int CODE_FAILED = -1;

    /**
     * The initializer runs in the default constructor Gson uses, so a body with no "code" key
     * keeps -1 and isSuccess is false.
     */
    @SerializedName("code")
    private int code = CODE_FAILED;

    @SerializedName("message")
    private String message;

    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The server's detail code of a failure; 0 when it gives none. */
    public int getErrorCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }

    /** Turns the reply into a failure; a failure code already set (an HTTP code) is kept. */
    public void setFailed() {
        // Only a success code is replaced: a code of 404 set earlier stays 404, while 0 becomes
        // -1.
        if (code == 0) {
            code = CODE_FAILED;
        }
    }

    /**
     * Same as setFailed, under the other name.
     */
    public void markFailed() {
        setFailed();
    }

    /** A failure with this message. */
    public void setError(String message) {
        // The failure code is settled first, then the message replaces any server message.
        setFailed();
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
