/*
 * Hashes a byte array with MD5 and returns the digest as 32 lowercase hex characters, or null if
 * the digest cannot be computed.
 */
package pay.util;

import java.security.MessageDigest;

public class Md5Util {

    private Md5Util() {
    }

    public static final String md5(byte[] data) {
        String md5 = null;
        char[] mark = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] temp = messageDigest.digest();
            int count = 0;
            int length = temp.length;
            char[] value = new char[length * 2];
            for (int i = 0; i < length; i++) {
                byte b = temp[i];
                // The byte is widened with its sign, then shifted and masked down to its high
                // nibble. For example, byte 0xA7 (-89) gives 'a' and then '7'.
                value[count++] = mark[b >>> 4 & 0xF];
                value[count++] = mark[b & 0xF];
            }
            md5 = new String(value);
        } catch (Exception e) {
        }
        return md5;
    }
}
