package app.util;

import java.util.regex.Pattern;

/**
 * Input rules of the forms.
 */
public class Validator
{
    /** Mainland China mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String text)
    {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * A password of min to max characters, both included.
     */
    public static boolean isValidPassword(String text, int min, int max)
    {
        return text != null && text.length() >= min && text.length() <= max;
    }
}
