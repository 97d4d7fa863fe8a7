/*
 * Tests Downloader against a local HttpServer that serves a fixed 50000-byte body at /app.apk. The
 * test class is itself the DownloadListener: onProgress collects values, installApk records the
 * saved path and onFailure records the failure object. run() starts a download and polls until one
 * of the last two has been called. A success must write the exact bytes under FileUtils.CACHE_DIR
 * with a final progress of 100. An unknown path must report an Exception and no install.
 */
package core.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.util.FileUtils;
import core.download.bean.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloaderTest implements Downloader.DownloadListener
{
    HttpServer server;
    /**
     * The served body; serve() sets each byte to its index cast to byte, so the content repeats
     * every 256 bytes and a misplaced chunk fails the array comparison.
     */
    final byte[] apk = new byte[50000];
    final List<Integer> progress = new ArrayList<>();
    String installed;
    Object cancelled;

    @Before
    public void serve() throws Exception
    {
        for (int i = 0; i < apk.length; i++)
            apk[i] = (byte) i;
        // Port 0 lets the system pick a free port, which info() reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Passing apk.length sends a fixed Content-Length equal to the body size, which
            // matches the size set in info().
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();
        // FileUtils is set up before each test, since the saved path is checked against
        // FileUtils.CACHE_DIR.
        FileUtils.init("downloader-test");
    }

    @After
    public void stop()
    {
        server.stop(0);
    }

    DownloadInfo info(String path)
    {
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        info.setSize(apk.length);
        // The relative save path "temp" must end up at CACHE_DIR/temp, as the first test asserts.
        info.setSavePath("temp");
        return info;
    }

    void run(DownloadInfo info) throws Exception
    {
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication());
        downloader.setListener(this);
        downloader.setDownloadInfo(info);
        downloader.start();
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds, idling the main looper each
        // time so callbacks posted to it run; it stops early once installApk or onFailure has set
        // its field.
        for (int i = 0; i < 200 && installed == null && cancelled == null; i++)
        {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void savesTheFileUnderTheCacheFolderThenAsksToInstall() throws Exception
    {
        run(info("/app.apk"));
        // The listener receives the absolute path of the saved file.
        assertEquals(new File(FileUtils.CACHE_DIR, "temp").getAbsolutePath(), installed);
        assertArrayEquals(apk, Files.readAllBytes(new File(installed).toPath()));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void aMissingFileCancels() throws Exception
    {
        // No context is created for /none.apk, so the server answers 404 and the download must
        // fail.
        run(info("/none.apk"));
        assertTrue(cancelled instanceof Exception);
        assertEquals(null, installed);
    }

    @Override
    public void onProgress(int value)
    {
        progress.add(value);
    }

    @Override
    public void installApk(int code, String apkPath)
    {
        // Setting this non-null ends the polling loop in run().
        installed = apkPath;
    }

    @Override
    public void onFailure(Object o)
    {
        cancelled = o;
    }
}
