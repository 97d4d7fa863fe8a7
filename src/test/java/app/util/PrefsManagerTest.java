/*
 * Uses PrefsManager's shared instance, bound in @Before to the SharedPreferences file "test".
 * String values land in that file as plain strings that can be read directly. Objects come back
 * equal after init is called again. A missing key returns the given default, and remove deletes
 * the key from the file.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsManagerTest
{
    /**
     * A single shared instance across tests, which is why init runs again before each one.
     */
    PrefsManager prefs = PrefsManager.getInstance();

    @Before
    public void init()
    {
        prefs.init(RuntimeEnvironment.getApplication(), "test");
    }

    @Test
    public void storesAStringValue() throws Exception
    {
        prefs.putValue("ACCOUNT", "13800138000,e10adc3949ba59abbe56e057f20f883e");
        assertEquals("13800138000,e10adc3949ba59abbe56e057f20f883e", prefs.getValue("ACCOUNT", null));
        // Read straight from SharedPreferences, to show the string is stored as is.
        assertEquals("13800138000,e10adc3949ba59abbe56e057f20f883e",
                RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).getString("ACCOUNT", null));
    }

    @Test
    public void storesAnObjectAndReadsItBackAfterANewInit() throws Exception
    {
        HashMap<String, Object> cache = new HashMap<>();
        cache.put("sid", "abc");
        cache.put("count", 3);
        // The cast to Object picks the object overload of putValue instead of the string one.
        prefs.putValue(HashMap.class.getSimpleName(), (Object) cache);

        prefs.init(RuntimeEnvironment.getApplication(), "test");
        // An equal map, not the same instance, read back after the repeated init.
        assertEquals(cache, prefs.getValue(HashMap.class.getSimpleName(), new Object()));
    }

    @Test
    public void givesTheDefaultWhenNothingIsStoredAndRemoves() throws Exception
    {
        Object def = new Object();
        // assertSame: the caller's exact default object is returned when the key is absent.
        assertSame(def, prefs.getValue("missing", def));
        prefs.putValue("sid", (Object) "s1");
        assertEquals("s1", prefs.getValue("sid", "sid"));
        prefs.remove("sid");
        assertEquals("sid", prefs.getValue("sid", "sid"));
        // remove deletes the key from the underlying file, not just from what getValue returns.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).contains("sid"));
        assertNull(prefs.getValue("sid", null));
    }
}
