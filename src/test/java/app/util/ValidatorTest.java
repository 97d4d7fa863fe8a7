/*
 * Runs as plain JUnit without Robolectric. It checks the mobile-number rule and the inclusive
 * password-length bounds, including null and empty input.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest
{
    @Test
    public void mobileIsElevenDigitsStartingWith13To19()
    {
        assertTrue(Validator.isMobile("13800138000"));
        assertTrue(Validator.isMobile("19912345678"));
        // The second digit 2 is outside 3 to 9.
        assertFalse(Validator.isMobile("12800138000"));
        assertFalse(Validator.isMobile("1380013800"));
        // 10 and 12 digits are both rejected; only 11 passes.
        assertFalse(Validator.isMobile("138001380001"));
        assertFalse(Validator.isMobile("1380013800a"));
        assertFalse(Validator.isMobile(""));
        assertFalse(Validator.isMobile(null));
    }

    @Test
    public void passwordLengthWithinBoundsBothIncluded()
    {
        assertTrue(Validator.isValidPassword("123456", 6, 18));
        // Exactly 18 characters passes, so the upper bound is inclusive.
        assertTrue(Validator.isValidPassword("123456789012345678", 6, 18));
        assertFalse(Validator.isValidPassword("12345", 6, 18));
        assertFalse(Validator.isValidPassword("1234567890123456789", 6, 18));
        assertFalse(Validator.isValidPassword(null, 6, 18));
    }
}
