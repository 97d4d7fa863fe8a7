package app.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding over data of any length: the data is cut into blocks that fit the key
 * (key bytes - 11 when encrypting, key bytes when decrypting) and the blocks are joined. Keys are
 * Base64 text: X.509 for the public key, PKCS#8 for the private key.
 */
public class RsaUtil
{
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception
    {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(StringCodec.decode(publicKey)));
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        return doBlocks(Cipher.ENCRYPT_MODE, key, data, keyBytes - 11);
    }

    public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception
    {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(StringCodec.decode(privateKey)));
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        return doBlocks(Cipher.DECRYPT_MODE, key, data, keyBytes);
    }

    private static byte[] doBlocks(int mode, Key key, byte[] data, int blockSize) throws Exception
    {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize)
        {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
