/*
 * Fetches the URL of a DownloadInfo into a file on a background thread and reports back through a
 * Handler on the main looper. start() spawns the thread that runs download(). download() resolves
 * the target file, checks the HTTP status, copies the body in 8 KB reads and posts progress, then
 * posts completion or failure. setDownloadInfo must be called before start(), and events are
 * posted only while a listener is set.
 */
package core.update;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.FileUtils;
import core.download.bean.DownloadInfo;

/**
 * Downloads the file of a DownloadInfo on a worker thread. The listener hears, on the main thread,
 * the progress in percent, then installApk with the HTTP status and the saved file, or onFailure
 * with the error when the download fails.
 */
public class Downloader
{
    public interface DownloadListener
    {
        void onProgress(int progress);

        /**
         * Called after the whole body is written; code is always 200 here, since any other status
         * fails earlier.
         */
        void installApk(int code, String apkPath);

        void onFailure(Object error);
    }

    /**
     * Bound to the main looper, so every listener call runs on the UI thread.
     */
    private final Handler handler;
    private DownloadListener listener;
    private DownloadInfo info;

    public Downloader(Context context)
    {
        handler = new Handler(context.getMainLooper());
    }

    public void setListener(DownloadListener listener)
    {
        this.listener = listener;
    }

    public void setDownloadInfo(DownloadInfo info)
    {
        this.info = info;
    }

    /**
     * Each call starts its own thread, which reads whatever info is set at that moment.
     */
    public void start()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                download();
            }
        }).start();
    }

    private void download()
    {
        try
        {
            File file = new File(info.getSavePath());
            // A relative save path such as "app.apk" lands under FileUtils.CACHE_DIR.
            if (!file.isAbsolute())
                file = new File(FileUtils.CACHE_DIR, info.getSavePath());
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            final int code = connection.getResponseCode();
            // A non-200 status becomes an exception, so the listener gets onFailure instead of a
            // file.
            if (code != HttpURLConnection.HTTP_OK)
                throw new java.io.IOException("HTTP " + code);
            // Falls back to the size in DownloadInfo when the server sends no length; with
            // neither, no progress is posted.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : info.getSize();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
                done += len;
                // Posts only when the whole percent changes: with a total of 200000, the first
                // 8192 bytes give 819200 / 200000 = 4.
                if (total > 0 && (int) (done * 100 / total) != lastPercent)
                {
                    lastPercent = (int) (done * 100 / total);
                    final int percent = lastPercent;
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            final String path = file.getAbsolutePath();
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.installApk(code, path);
                }
            });
        }
        catch (final Exception e)
        {
            // Any exception, whether from the connection, the streams or the file, ends in
            // onFailure.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onFailure(e);
                }
            });
        }
    }

    private void post(Runnable runnable)
    {
        // Events are dropped, not queued, when no listener is set.
        if (listener != null)
            handler.post(runnable);
    }
}
