package app.codec;

import android.util.Base64;

/**
 * Base64 on byte arrays, named from the side of the text form: decode turns raw bytes into
 * Base64 text bytes, encode turns Base64 text bytes back into the raw bytes. This is how
 * FileUtil.decodeToString/encodeToBytes carry RSA ciphertext as request and reply text.
 */
public class ByteCodec
{
    public static byte[] encode(byte[] text)
    {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] data)
    {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
