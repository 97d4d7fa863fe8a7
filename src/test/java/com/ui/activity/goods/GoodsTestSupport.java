package com.ui.activity.goods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ApiClient;
import app.MyApplication;
import app.util.DesUtil;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.LoginRequest;
import com.shop.request.RegisterRequest;
import com.shop.request.VerifyCodeRequest;
import com.ui.activity.shop.fragment.GoodsListFragment;
import com.ui.activity.shop.fragment.ListSelectFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import net.http.request.ApiRequest;
import net.http.request.BaseRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * What the goods tests share: a fresh stand-in server, a signed-in merchant, waiting for replies,
 * and the steps every goods job starts with (adding goods through GoodsAdd, picking through the
 * two-level pickers).
 */
public final class GoodsTestSupport
{
    static final String PASSWORD = "abc123";

    private GoodsTestSupport()
    {
    }

    /** A fresh server (empty state) at the app's base address, and a new merchant signed in. */
    public static void startServerAndSignIn(String tel) throws Exception
    {
        ShopServer.start(80);
        VerifyCodeRequest code = (VerifyCodeRequest) send(new VerifyCodeRequest(tel, 1));
        send(new RegisterRequest("", tel, PASSWORD, code.getVcCode()));
        LoginRequest login = (LoginRequest) send(new LoginRequest(tel, DesUtil.encrypt(PASSWORD)));
        MyApplication.getInstance().putValue(OrderDetail.class.getName(), login.getShopInfo());
    }

    /** Sends a request the way screens do and waits for its reply; fails on an error reply. */
    public static BaseRequest send(BaseRequest request) throws Exception
    {
        final BaseRequest[] done = new BaseRequest[1];
        final Throwable[] failed = new Throwable[1];
        new ApiClient(RuntimeEnvironment.getApplication(), new ApiClient.RequestCallback() {

            @Override
            public void onSuccess(BaseRequest r)
            {
                done[0] = r;
            }

            @Override
            public void onFailure(BaseRequest r, Throwable t)
            {
                failed[0] = t;
            }

            @Override
            public void onError(Throwable t)
            {
                failed[0] = t;
            }
        }).send(request, null, 0, ApiRequest.Method.POST.ordinal());
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return done[0] != null || failed[0] != null;
            }
        });
        if (failed[0] != null)
        {
            throw new AssertionError(failed[0]);
        }
        return done[0];
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (replies arrive from
     * network threads; screens post delayed refreshes).
     */
    public static void await(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 15000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call())
            {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent)
    {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row view the list's adapter makes for position (the screen's own adapter and bindings). */
    public static View row(ListAdapter adapter, int position, ViewGroup parent)
    {
        return adapter.getView(position, null, parent);
    }

    /** Confirms the latest confirmation dialog. */
    public static void confirm()
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A small PNG file, as the camera would have written it. */
    public static File picture() throws Exception
    {
        File file = File.createTempFile("goods", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Goes through the picker the click on the editor's view started: waits for its groups, taps
     * the group and then the item named, and hands the picker's result back to the editor.
     */
    public static void pick(Activity editor, View pickerRow, String groupName, String itemName) throws Exception
    {
        pickerRow.performClick();
        final Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        final FragmentActivity picker = (FragmentActivity) Robolectric
                .buildActivity((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started)
                .setup().get();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return picker.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GoodsListFragment;
            }
        });
        tap(((GoodsListFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container)).getListView(), groupName);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tags = picker.getSupportFragmentManager().findFragmentById(R.id.container);
        tap(((ListSelectFragment) tags).getListView(), itemName);
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of a list whose text is the name. */
    public static void tap(ListView list, String name)
    {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            if (adapter.getItem(i).toString().equals(name))
            {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Adds a goods item through the editor as a merchant does: name and price, a picture from the
     * camera, a category from the class picker, save.
     */
    public static void addGoods(String name, String price, String class1, String class2) throws Exception
    {
        final GoodsAdd add = start(GoodsAdd.class, new Intent());
        ((TextView) add.findViewById(R.id.name_et)).setText(name);
        ((TextView) add.findViewById(R.id.start_price_et)).setText(price);
        add.photoPath = picture().getPath();
        add.onActivityResult(2, Activity.RESULT_OK, null);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return add.goods.getImageUrls().size() == 1;
            }
        });
        pick(add, add.findViewById(R.id.class_tv), class1, class2);
        add.findViewById(R.id.save_bt).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return add.isFinishing();
            }
        });
    }
}
