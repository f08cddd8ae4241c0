/*
 * Typed server reply whose payload is a String; getValue hands back the inherited data unchanged,
 * so callers parse the decimal themselves.
 */
package app.response;

import bs.response.BaseRecordStore;

/**
 * The server's reply to a user-value request: data is the user's value as a decimal string.
 */
public class UserValueResponse extends BaseRecordStore<String> {

    /** An empty reply, a failure until a code is set; the failure paths fill in the message. */
    public static UserValueResponse create() {
        return new UserValueResponse();
    }

    public String getValue() {
        return getData();
    }
}
