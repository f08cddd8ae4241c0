/*
 * Plain holder of a reply's status code and message. The getters return the fields unchanged, and
 * toString prints both for logging, showing a null message as null.
 */
package app.model;

import androidx.annotation.NonNull;

/**
 * Server answer without data: code 0 is success.
 */
public class NoDataResponse {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "NoDataResponse{code=" + code + ", message='" + message + "'}";
    }
}
