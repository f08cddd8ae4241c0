/*
 * Checks that a store created from the application shares its contents with any later store
 * created from it, so a value put through one is read through another with its type kept and a
 * missing key reads as null. The empty store accepts put yet returns null for every key.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.storage.StoreValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The context store keeps a value under its key for a later store; the empty store keeps nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoreFactoryTest {

    @Test
    public void contextStoreKeepsValuesAndEmptyStoreDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        StoreFactory.createStore(app).put("config", new StoreValue());

        Store later = StoreFactory.createStore(app);
        assertNotNull(later.get("config"));
        // The class check shows the value comes back as a StoreValue rather than some other form.
        assertEquals(StoreValue.class, later.get("config").getClass());
        assertNull(later.get("missing"));

        Store empty = StoreFactory.createEmptyStore();
        empty.put("config", new StoreValue());
        assertNull(empty.get("config"));
    }
}
