/*
 * Holds the Google id and the id token of a signed-in account as immutable fields.
 */
package bs.signin;

/**
 * The signed-in Google account: its id and the id token the rewards service checks.
 */
public class UserInfo2 {
    public final String userId;
    public final String token;

    public UserInfo2(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    @Override
    public String toString() {
        // Only the id is printed, so logging this object does not write out the token.
        return "UserInfo2{userId=" + userId + "}";
    }
}
