/*
 * Runs Google sign-in through Play services in two steps joined by one static pending callback.
 * signIn stores the callback and starts the sign-in screen. The activity passes its
 * onActivityResult values to handleSignInResult, which takes the callback, clears it and answers
 * it once.
 */
package bs.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.lannera.step.water.reminder.money.sweat.R;

/**
 * Google sign-in through Play services: signIn starts Google's sign-in screen, and the activity
 * hands its result to handleSignInResult, which answers the pending callback once.
 */
public class GoogleSignInManager {
    /**
     * The activity's result must come back with this code, or handleSignInResult ignores it.
     */
    public static final int REQUEST_SIGN_IN = 9001;
    /**
     * A single slot: a second signIn before the result arrives replaces the first callback, which
     * then gets no answer.
     */
    private static SignInCallback pending;

    public static void signIn(Activity activity, SignInCallback callback) {
        // Requesting the id token with the server client id makes the account carry a token the
        // backend can check, next to the Google id.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestIdToken(activity.getString(R.string.google_server_client_id))
                .build();
        pending = callback;
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), REQUEST_SIGN_IN);
    }

    public static void handleSignInResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN || pending == null) {
            return;
        }
        SignInCallback callback = pending;
        // Cleared before the callback runs, so a repeated result delivery cannot answer it again.
        pending = null;
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and its status
            // code goes into the failure message.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            callback.onSuccess(new UserInfo2(account.getId(), account.getIdToken()));
        } catch (ApiException e) {
            callback.onFailure("sign-in failed: " + e.getStatusCode());
        }
    }
}
