package app.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * The app's folders on external storage: basePath is "<storage>/<appKey>/" and CACHE_DIR is
 * "<basePath>cache/"; both end with a separator so callers append file names.
 */
public class FileUtils
{
    public static String basePath;
    public static String CACHE_DIR;

    public static void init(String appKey)
    {
        basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appKey + File.separator;
        CACHE_DIR = basePath + "cache" + File.separator;
        new File(CACHE_DIR).mkdirs();
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readBytes(String path)
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    public static void deleteFile(String path)
    {
        if (path != null)
            new File(path).delete();
    }

    /**
     * Deletes everything inside CACHE_DIR, keeping the folder itself.
     */
    public static void clearCache()
    {
        clearDirectory(new File(CACHE_DIR), Long.MAX_VALUE);
    }

    /**
     * Deletes the files (and emptied sub-folders) in dir last modified before the given time.
     */
    public static void clearDirectory(File dir, long before)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files)
        {
            if (file.isDirectory())
            {
                clearDirectory(file, before);
                String[] left = file.list();
                if (left != null && left.length == 0)
                    file.delete();
            }
            else if (file.lastModified() < before)
            {
                file.delete();
            }
        }
    }

    public static class SizeHelper
    {
        /**
         * Total size of the files under dirPath in megabytes, for example "1.25M" or "0M".
         */
        public static String getFormattedSize(String dirPath)
        {
            return new DecimalFormat("0.##").format(sizeOf(new File(dirPath)) / (1024.0 * 1024.0)) + "M";
        }

        private static long sizeOf(File file)
        {
            File[] files = file.listFiles();
            if (files == null)
                return file.length();
            long size = 0;
            for (File child : files)
            {
                size += sizeOf(child);
            }
            return size;
        }
    }
}
