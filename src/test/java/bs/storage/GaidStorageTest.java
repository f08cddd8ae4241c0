/*
 * Checks that GaidStorage.saveUserResponse writes where MetaUserManager.getUser reads. A
 * successful register reply comes back as a MetaUser with its id, and a reply with no server code
 * gives null. tearDown clears MetaUserManager's cached user, so one test's user cannot answer the
 * other's lookup.
 */
package bs.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.app.meta.sdk.api.user.MetaUser;
import com.app.meta.sdk.api.user.MetaUserManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.user.RegisterUserResult;

@RunWith(RobolectricTestRunner.class)
public class GaidStorageTest {

    @After
    public void tearDown() {
        MetaUserManager.getInstance().cachedUser = null;
    }

    /**
     * The register reply that UserManager stores (it named the store app.storage.local.GaidStorage)
     * is the user that MetaUserManager reads back (it named it bs.storage.GaidStorage.instance).
     */
    @Test
    public void storedRegisterReplyIsTheUserReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // A reply with code 0 whose data holds user_id "u-42".
        RegisterUserResult reply = new Gson().fromJson(
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"user_id\":\"u-42\"}}", RegisterUserResult.class);

        GaidStorage.saveUserResponse(context, reply);

        MetaUser user = MetaUserManager.getInstance().getUser(context);
        assertEquals("u-42", user.getUserId());
    }

    /** A reply built on a failure path (no server code) is no user, even once stored. */
    @Test
    public void storedFailedReplyGivesNoUser() {
        Context context = RuntimeEnvironment.getApplication();
        // create() builds a reply without a server code; only its message is set here.
        RegisterUserResult reply = RegisterUserResult.create();
        reply.setMessage("timeout");

        GaidStorage.saveUserResponse(context, reply);

        assertNull(MetaUserManager.getInstance().getUser(context));
    }
}
