/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using DEFAULT_KEY when no
 * key is given. Encryption turns the text into bytes, enciphers them and passes the result through
 * StringCodec.encode, and decryption undoes this with StringCodec.decode, so both sides must use
 * the same key, vector and codec. Any failure returns null instead of throwing.
 */
package app.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
    private static final String DEFAULT_KEY = "12345678";
    /**
     * Every call in both directions uses this same vector, so a given key and plaintext always
     * produce the same ciphertext bytes.
     */
    private static byte[] DEFAULT_IV = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

    public static String encrypt(String originStr) {
        return encryptWithKey(originStr, null);
    }

    public static String encryptWithKey(String originStr, String key) {
        if (key == null || key.equals("")) {
            key = DEFAULT_KEY;
        }
        byte[] encrypted = null;
        try {
            IvParameterSpec iv = new IvParameterSpec(DEFAULT_IV);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 padding always adds at least one byte and fills out whole 8-byte blocks: 5
            // input bytes give 8, and exactly 8 give 16.
            encrypted = cipher.doFinal(originStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted == null ? null : StringCodec.encode(encrypted);
    }

    public static String decrypt(String encryptedStr) {
        return decryptWithKey(encryptedStr, DEFAULT_KEY);
    }

    public static String decryptWithKey(String encryptedStr, String key) {
        if (key == null || key.equals("")) {
            key = DEFAULT_KEY;
        }
        byte[] decrypted = null;
        try {
            byte[] decryptFrom = StringCodec.decode(encryptedStr);
            IvParameterSpec iv = new IvParameterSpec(DEFAULT_IV);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // A wrong key usually fails the padding check and returns null through the silent
            // catch, but it can sometimes produce garbled text instead.
            decrypted = cipher.doFinal(decryptFrom);
        } catch (Exception e) {
        }
        // The platform default charset is used here, matching getBytes() in encryptWithKey.
        return decrypted == null ? null : new String(decrypted);
    }
}
