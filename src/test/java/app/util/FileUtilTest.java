/*
 * Round-trips bytes through FileUtil's file and text helpers in a per-test temporary folder. It
 * pins the text form of a sample byte array and shows that a file written from text reads back as
 * the same text.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAndReadsAFileInANewFolder() throws Exception
    {
        // Folders a and b don't exist yet, so writeFile has to create them.
        String path = new File(folder.getRoot(), "a/b/data.bin").getPath();
        // Includes 0 and 0xFF to show the bytes are stored raw, unchanged.
        byte[] data = {0, 1, 2, (byte) 0xFF, 'x'};
        FileUtil.writeFile(data, path);
        assertArrayEquals(data, FileUtil.readFile(path));
        // A missing file reads as an empty array, not as null or an exception.
        assertEquals(0, FileUtil.readFile(new File(folder.getRoot(), "none").getPath()).length);
    }

    @Test
    public void bytesToTextAndBack() throws Exception
    {
        byte[] data = {(byte) 0x80, 0, 1, (byte) 0xFE, 'a', 'b'};
        String text = FileUtil.encodeToString(data);
        // A fixed expected string pins the exact text form of these six bytes.
        assertEquals("gAAB/mFi", text);
        assertArrayEquals(data, FileUtil.decodeToBytes(text));
    }

    @Test
    public void encodedFileKeepsTheTextForm() throws Exception
    {
        String path = new File(folder.getRoot(), "enc").getPath();
        FileUtil.writeDecodedFile(path, "gAAB/mFi");
        // The text is stored as its 6 decoded bytes, and encodeFile turns them back into the same
        // text.
        assertEquals(6, FileUtil.readFile(path).length);
        assertEquals("gAAB/mFi", FileUtil.encodeFile(path));
    }
}
