/*
 * Sets up FileUtils on a test folder, fills its cache with two files of known size and age, and
 * checks the reported size. It then clears old files by timestamp, and after that clears the whole
 * cache.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest
{
    @Test
    public void cacheFolderSizeAndClearing() throws Exception
    {
        // init sets basePath and CACHE_DIR, which the next line checks ends with a separator.
        FileUtils.init("files-test");
        assertTrue(FileUtils.CACHE_DIR.startsWith(FileUtils.basePath) && FileUtils.CACHE_DIR.endsWith(File.separator));
        File old = new File(FileUtils.CACHE_DIR, "old");
        File fresh = new File(FileUtils.CACHE_DIR, "sub/fresh");
        FileUtil.writeFile(new byte[1024 * 1024], old.getPath());
        FileUtil.writeFile(new byte[512 * 1024], fresh.getPath());
        // old gets a timestamp of 1000 ms; fresh keeps the current time.
        old.setLastModified(1000);
        // 1 MiB + 0.5 MiB, counting the subfolder too, formats as "1.5M".
        assertEquals("1.5M", FileUtils.SizeHelper.getFormattedSize(FileUtils.CACHE_DIR));
        assertArrayEquals(new byte[512 * 1024], FileUtils.readBytes(fresh.getPath()));

        // A cutoff of 2000 removes old (stamped 1000) and keeps fresh (stamped now).
        FileUtils.clearDirectory(new File(FileUtils.CACHE_DIR), 2000);
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        // Removes the sub folder but keeps CACHE_DIR itself, which then reports "0M".
        FileUtils.clearCache();
        assertFalse(fresh.getParentFile().exists());
        assertTrue(new File(FileUtils.CACHE_DIR).exists());
        assertEquals("0M", FileUtils.SizeHelper.getFormattedSize(FileUtils.CACHE_DIR));
        // Unlike FileUtil.readFile, readBytes returns null for a missing file.
        assertNull(FileUtils.readBytes(fresh.getPath()));
    }
}
