/*
 * Checks DesUtil's keyless calls and its caller-key calls. The same input always gives the same
 * text, each encryption round-trips, and a bad key or bad input gives null rather than an
 * exception.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DesUtilTest
{
    @Test
    public void encryptsToBase64TextAndBack()
    {
        String encrypted = DesUtil.encrypt("6222 0000 1111 2222");
        // stored passwords are compared with a fresh encryption of the typed text
        assertEquals(encrypted, DesUtil.encrypt("6222 0000 1111 2222"));
        assertNotEquals("6222 0000 1111 2222", encrypted);
        // The encrypted text is in StringCodec's form: decoding and re-encoding it gives the same
        // string.
        assertEquals(encrypted, StringCodec.encode(StringCodec.decode(encrypted)));
        assertEquals("6222 0000 1111 2222", DesUtil.decrypt(encrypted));
        assertEquals("abc", DesUtil.decryptWithKey(DesUtil.encryptWithKey("abc", "87654321"), "87654321"));
    }

    @Test
    public void aWrongOrShortKeyGivesNoTextInsteadOfThrowing()
    {
        String encrypted = DesUtil.encryptWithKey("abc", "87654321");
        // The 5-character key "short" makes decryption return null.
        assertNull(DesUtil.decryptWithKey(encrypted, "short"));
        // An encoded string that encryptWithKey did not produce also decrypts to null.
        assertNull(DesUtil.decryptWithKey("bm90IGNpcGhlcg==", "87654321"));
        // A short key fails on encryption as well, returning null.
        assertNull(DesUtil.encryptWithKey("abc", "short"));
    }
}
