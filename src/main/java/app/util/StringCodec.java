/*
 * Converts between raw bytes and Base64 text.
 */
package app.util;

import android.util.Base64;

/**
 * Base64 between bytes and text.
 */
public class StringCodec
{
    public static String encode(byte[] data)
    {
        // NO_WRAP keeps the output on a single line with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text)
    {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
