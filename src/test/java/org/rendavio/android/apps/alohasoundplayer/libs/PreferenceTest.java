/*
 * Checks Preference's values that carry an expiry, given in hours when stored.
 */
package org.rendavio.android.apps.alohasoundplayer.libs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void valueReadsOnlyWithinItsHours() {
        Preference preference = new Preference(app);
        // Stored for 1000 hours, the string reads back. The int stored for 0 hours has expired at
        // once and reads as the default, -1.
        preference.put("category", "04business", 1000);
        preference.put("count", 7, 0);
        assertEquals("04business", preference.getString("category", null));
        assertEquals(-1, preference.getInt("count", -1));

        // Putting null with -1 leaves the key reading its default.
        preference.put("category", null, -1);
        assertEquals("none", preference.getString("category", "none"));
    }

    @Test
    public void valueWithoutExpiryNeverExpires() {
        // A value written straight into the shared preferences named after the package, with no
        // expiry from Preference, still reads back.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("flag", true).commit();
        assertEquals(true, new Preference(app).getBoolean("flag", false));
    }
}
