package app.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera, album and crop for the image dialogs, and shrinking of picked images. Results come back
 * to onActivityResult with the request codes the screens handle: 2 for the camera, the given code
 * for the album (4), 1 for a finished crop. New files go to FileUtils.CACHE_DIR.
 */
public class ImageUtils
{
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_CROP = 1;

    /**
     * Starts the camera writing to a new file and returns that file's path.
     */
    public static String capturePhoto(Activity activity)
    {
        File file = newCacheFile("IMG_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return file.getAbsolutePath();
    }

    public static void pickPhoto(Activity activity, int requestCode)
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the crop of the image at path to outputX by outputY pixels with the aspect
     * aspectX:aspectY, and returns the path the cropped image will be written to.
     */
    public static String startCrop(Activity activity, String path, int outputX, int outputY, int aspectX, int aspectY)
    {
        if (path == null)
            return null;
        File output = newCacheFile("CROP_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
        return output.getAbsolutePath();
    }

    /**
     * A file path for a picked image: the file itself for file: URIs, the media store's path when
     * it has one, otherwise a copy in the cache folder. Null when the image cannot be read.
     */
    public static String getPath(Activity activity, Uri uri)
    {
        if (uri == null)
            return null;
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).canRead())
                        return path;
                }
            }
            finally
            {
                cursor.close();
            }
        }
        File copy = newCacheFile("PICK_");
        try
        {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return copy.getAbsolutePath();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * The image at path shrunk to fit maxWidth by maxHeight, written as JPEG to a new file; its
     * path, or null when the image cannot be read.
     */
    public static String compressImage(String path, int maxWidth, int maxHeight)
    {
        if (path == null)
            return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        return save(BitmapFactory.decodeFile(path, options), maxWidth, maxHeight);
    }

    public static String compressImage(Activity activity, Uri uri, int maxWidth, int maxHeight)
    {
        return compressImage(getPath(activity, uri), maxWidth, maxHeight);
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight)
    {
        int sample = 1;
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight)
        {
            sample *= 2;
        }
        return sample;
    }

    private static String save(Bitmap bitmap, int maxWidth, int maxHeight)
    {
        if (bitmap == null)
            return null;
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f)
        {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File file = newCacheFile("IMG_");
        try
        {
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            bitmap.recycle();
        }
    }

    private static File newCacheFile(String prefix)
    {
        File dir = new File(FileUtils.CACHE_DIR);
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
