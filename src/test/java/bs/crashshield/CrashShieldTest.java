/*
 * Checks the required call order around CrashShield: shieldCrash records its object only once
 * enable() has run, and enabling later does not record objects passed earlier.
 */
package bs.crashshield;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A shielded crash is recorded once the shield is on, and only then; with the SDK not set up nothing is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashShieldTest {

    @Test
    public void shieldRecordsCrashingObjectsOnlyWhenEnabled() {
        Object before = new Object();
        // Called before enable(), so this object is not recorded.
        CrashShield.shieldCrash(new IllegalStateException("early"), before);
        assertFalse(CrashShield.isShielded(before));

        CrashShield.enable();
        Object crashing = new Object();
        CrashShield.shieldCrash(new IllegalStateException("boom"), crashing);
        assertTrue(CrashShield.isShielded(crashing));
        // The object passed before enable() stays unrecorded after enabling.
        assertFalse(CrashShield.isShielded(before));
    }
}
