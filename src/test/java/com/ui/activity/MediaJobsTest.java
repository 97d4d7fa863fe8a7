/*
 * Runs the media features end to end under Robolectric, with ShopServer on port 80 around each
 * test. It covers a QR result passed from the scanner back to ZsKhActivity, the image viewer
 * opened at a chosen index, the video player's loading dialog and sizing, an album photo cropped
 * and uploaded as the shop logo, and the crash handler's report and restart. What a device would
 * supply is driven by hand: the scanner's result handler through reflection, the video's prepared
 * and error listeners by direct calls, and started activities through receiveResult.
 */
package com.ui.activity;

import static com.ui.activity.JobTestSupport.await;
import static com.ui.activity.JobTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;
import app.crash.CrashHandler;
import app.util.FileUtils;

import com.adapter.MaterialAdapter;
import com.bean.MediaBean;
import com.bean.OrderDetail;
import com.bean.SelectionBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jlt.common.R;
import com.liji.imagezoom.activity.ImagePagerActivity;
import com.shop.request.RegisterRequest;
import com.shop.request.VerifyCodeRequest;
import com.ui.activity.goods.GoodsImageFragment;
import com.ui.activity.qrcode.Scaner;
import com.ui.activity.service.ZsKhActivity;
import com.ui.activity.shop.ShopInfo;
import com.ui.activity.video.CustomVideoView;
import com.ui.activity.video.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import server.ShopServer;

/**
 * The media jobs: QR scan, image viewer, video player, album photo upload, crash report.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest
{
    @Before
    public void startServer() throws Exception
    {
        // The server starts before each test and stops in stopServer after it.
        ShopServer.start(80);
    }

    @After
    public void stopServer()
    {
        ShopServer.stop();
    }

    /** A new account with its shop, logged in through the login screen. */
    void logIn(String tel) throws Exception
    {
        // send asserts the reply arrived without failure and returns the parsed request, so
        // getVcCode is the code from the reply.
        String code = send(new VerifyCodeRequest(tel, 1)).getVcCode();
        send(new RegisterRequest("", tel, "secret9", code));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText1)).setText(tel);
        ((EditText) login.findViewById(R.id.editText2)).setText("secret9");
        // button1 submits the login, and a finishing Login screen marks success. await returns
        // false on timeout rather than failing, so the assert below is the one that reports it.
        login.findViewById(R.id.button1).performClick();
        await(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /**
     * Writes a solid 40 by 40 PNG, creating the parent directories first, so the picker and crop
     * results point at real image files.
     */
    File png(File file) throws Exception
    {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void scannedCodeReachesHandlerAndScreen() throws Exception
    {
        logIn("13800000031");
        ZsKhActivity give = Robolectric.buildActivity(ZsKhActivity.class).setup().get();
        // ibt_scan starts Scaner for result, and the same intent is used to build the scanner.
        give.findViewById(R.id.ibt_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(give).getNextStartedActivityForResult();
        assertEquals(Scaner.class.getName(), started.intent.getComponent().getClassName());

        Scaner scaner = Robolectric.buildActivity(Scaner.class, started.intent).setup().get();
        // the camera is a device: its decoder's result goes to the scanner's result handler
        ZXingScannerView view = (ZXingScannerView) scaner.findViewById(R.id.scannerView);
        // The private handler field is read through reflection because no camera frame is ever
        // decoded here.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(view))
                .handleResult(new Result("13900000000", null, null, BarcodeFormat.QR_CODE));
        // Handling one result finishes the scanner with RESULT_OK and the scanned text under the
        // key of Scaner's simple name.
        assertTrue(scaner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scaner).getResultCode());
        Intent result = shadowOf(scaner).getResultIntent();
        assertEquals("13900000000", result.getStringExtra(Scaner.class.getSimpleName()));

        // the screen looks the scanned customer up
        shadowOf(give).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The lookup reply fills tv_jf; await does not fail by itself, so the equality below is
        // what checks the reply for the unknown number.
        TextView name = (TextView) give.findViewById(R.id.tv_jf);
        await(() -> name.length() > 0);
        assertEquals("未查询到客户信息", name.getText().toString());
    }

    @Test
    public void imagesOpenAtTheChosenIndex()
    {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://shop-api.example/files/a.jpg",
                "http://shop-api.example/files/b.jpg", "http://shop-api.example/files/c.jpg"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment shows urls.get(1) at index 1 of the three, and commitNow attaches its view
        // before the tap.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GoodsImageFragment.newInstance(urls.get(1), urls, 1)).commitNow();
        host.findViewById(org.cj.R.id.image).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());

        // The pager is the content view's first child and must hold all three urls, starting at
        // index 1.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        ViewPager view = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, view.getAdapter().getCount());
        assertEquals(1, view.getCurrentItem());

        // a post's picture grid opens the viewer at the tapped picture
        ZsKhActivity screen = Robolectric.buildActivity(ZsKhActivity.class).setup().get();
        // The post gets three media of type 1, one per url, which fill the row's picture grid.
        SelectionBean post = new SelectionBean();
        for (String url : urls)
        {
            MediaBean media = new MediaBean();
            media.setType(1);
            media.setImg(url);
            post.getMedia().add(media);
        }
        View row = new MaterialAdapter(screen, Arrays.asList(post), false).getView(0, null, new FrameLayout(screen));
        ((GridView) row.findViewById(R.id.gv)).performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        // The viewer is started with request code 200, the whole url list and the tapped index in
        // the extras.
        assertEquals(200, opened.requestCode);
        assertEquals(urls, opened.intent.getStringArrayListExtra("image_urls"));
        assertEquals(2, opened.intent.getIntExtra("image_index", -1));
    }

    @Test
    public void videoPlays() throws Exception
    {
        String url = "http://shop-api.example/files/clip.mp4";
        org.robolectric.android.controller.ActivityController<VideoPlayerActivity> controller =
                Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("NAME", url)).setup();
        VideoPlayerActivity player = controller.get();
        CustomVideoView video = (CustomVideoView) player.findViewById(R.id.video);
        ShadowVideoView shadow = (ShadowVideoView) org.robolectric.shadow.api.Shadow.extract(video);
        assertEquals(url, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Registers 3000 ms of media with no preparation delay for the URL, so prepare() on the
        // shadow player succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(url);
        media.prepare();
        // the shadow player has no video size of its own
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(media), "videoWidth", 160);
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(media), "videoHeight", 120);
        // The view's own prepared listener is called by hand with this player, and idling the main
        // looper runs anything it posted.
        shadow.getOnPreparedListener().onPrepared(media);
        shadowOf(Looper.getMainLooper()).idle();
        // Once prepared, the loading dialog is closed and the progress bar is visible.
        assertTrue(!loading.isShowing());
        View progress = player.findViewById(R.id.video_progress);
        assertTrue(progress.isShown());
        // the video takes its own size; the bar spans the screen
        assertEquals(160, video.getMeasuredWidth());
        assertEquals(120, video.getMeasuredHeight());
        // The bar's width must equal its parent's width.
        assertEquals(((View) progress.getParent()).getWidth(), progress.getWidth());
        // leaving the player stops the bar's thread
        controller.pause();
        // The pause gets time to take effect before the next players are built; nothing asserts on
        // it.
        Thread.sleep(200);

        // a video that fails to prepare, and one left before it is prepared, close the loading dialog
        VideoPlayerActivity failing = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("NAME", url)).setup().get();
        Dialog failLoading = ShadowDialog.getLatestDialog();
        ((ShadowVideoView) org.robolectric.shadow.api.Shadow.extract(failing.findViewById(R.id.video)))
                .getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(!failLoading.isShowing());
        // This player is paused, stopped and destroyed straight after setup. Its loading dialog,
        // the latest one shown, must then be closed.
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("NAME", url)).setup().pause().stop().destroy();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void albumPhotoIsCroppedAndUploaded() throws Exception
    {
        logIn("13800000032");
        ShopInfo screen = Robolectric.buildActivity(ShopInfo.class).setup().get();
        screen.findViewById(R.id.button1).performClick();
        Dialog photos = ShadowDialog.getLatestDialog();
        photos.findViewById(R.id.button2_1).performClick();

        // the storage permission is asked first
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // the album returns a picture, the crop writes its output, the screen uploads it
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The picked picture is a real PNG in FileUtils.CACHE_DIR.
        File picked = png(new File(FileUtils.CACHE_DIR, "album.png"));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // After the pick the screen starts the crop action with an EXTRA_OUTPUT Uri. The crop
        // result is answered with no data, so the PNG written at that path is the only image the
        // upload can use.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(output.getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // await does not fail by itself, so the next line asserts the success toast explicitly.
        await(() -> screen.getString(R.string.MODIFY_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.MODIFY_SUCCESS), ShadowToast.getTextOfLatestToast());
        // The logo of the cached OrderDetail must now point into the server's files location.
        String logo = ((OrderDetail) MyApplication.getInstance().load(OrderDetail.class.getName())).getLogo();
        assertTrue(logo, logo.startsWith("http://shop-api.example/files/"));
    }

    @Test
    public void crashWritesReportAndRestarts() throws Exception
    {
        // The app has installed CrashHandler as the default handler. Calling it directly runs the
        // crash path on the test thread, and ShadowProcess only records the kill.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));

        // The report is in the log folder under basePath, named by today's date as yyyyMMdd.log,
        // and must hold the exception message and versionName.
        File log = new File(FileUtils.basePath + "log", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        String report = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(report, report.contains("boom in test") && report.contains("versionName"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose saved intent targets Launcher, and the process kill must
        // be recorded.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(Launcher.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
