/*
 * The registration response, a BaseRecordStore carrying a MetaUser; create() returns an empty
 * instance that callers fill with a code and a message.
 */
package app.user;

import com.app.meta.sdk.api.user.MetaUser;

import bs.response.BaseRecordStore;

public class RegisterUserResult extends BaseRecordStore<MetaUser> {
    public static RegisterUserResult create() {
        return new RegisterUserResult();
    }
}
