package app.codec;

import android.util.Base64;

/**
 * Base64 on byte arrays: encode turns raw bytes into Base64 text bytes, decode turns Base64 text
 * bytes back into the raw bytes. This is how FileUtil.encodeToString/decodeToBytes carry RSA
 * ciphertext as request and reply text.
 */
public class ByteCodec
{
    public static byte[] decode(byte[] text)
    {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] encode(byte[] data)
    {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
