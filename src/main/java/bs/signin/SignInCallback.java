/*
 * Receives the one outcome of a sign-in started by GoogleSignInManager.signIn.
 */
package bs.signin;

/**
 * Result of a Google sign-in.
 */
public interface SignInCallback {
    void onSuccess(UserInfo2 account);

    void onFailure(String error);
}
