/*
 * Encrypts a multi-block XML text with a freshly generated 1024-bit RSA key pair and decrypts it
 * again. It goes through the text form BaseRequest uses between the two steps. The test checks
 * that the ciphertext is whole 128-byte blocks and that the decrypted text is the original.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RsaUtilTest
{
    @Test
    public void roundTripOfATextLongerThanOneBlock_asBaseRequestSendsIt() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte cipher blocks. The test takes 117 bytes as the plain text
        // one block can hold.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = StringCodec.encode(pair.getPublic().getEncoded());
        String privateKey = StringCodec.encode(pair.getPrivate().getEncoded());
        StringBuilder xml = new StringBuilder("<req action=\"yh_login\">");
        // 30 items with multibyte UTF-8 characters make the text longer than three blocks' worth
        // of plain text.
        for (int i = 0; i < 30; i++)
        {
            xml.append("<item id=\"").append(i).append("\">商品</item>");
        }
        xml.append("</req>");
        byte[] plain = xml.toString().getBytes("utf-8");
        assertTrue(plain.length > 3 * 117);

        // BaseRequest.getBody / parse: ciphertext as text, then text back to ciphertext
        String body = FileUtil.encodeToString(RsaUtil.encryptByPublicKey(plain, publicKey));
        byte[] decrypted = RsaUtil.decryptByPrivateKey(FileUtil.decodeToBytes(body), privateKey);

        // The length is a multiple of 128, so each plain chunk became one full block.
        assertEquals(0, FileUtil.decodeToBytes(body).length % 128);
        assertEquals(xml.toString(), new String(decrypted, "utf-8"));
    }
}
