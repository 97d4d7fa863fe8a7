/*
 * Each test starts from a registered shop holding one goods item and places customer orders by
 * posting directly to the server's stub_place_order_1_0.do action. It then drives OrderActivity as
 * MainActivity's entries start it. Helpers find an order page by status, open the first order's
 * detail dialog and read tab labels. A local await treats exceptions as not yet done. The tests
 * cover per-state lists and counts, the detail dialog, price and address changes, shipping,
 * refusal without a tracking number, and cancelling.
 */
package com.ui.activity.order;

import static com.ui.activity.JobTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bean.Goods;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.GoodsAddRequest;
import com.shop.request.GoodsListRequest;
import com.shop.request.RegisterRequest;
import com.shop.request.VerifyCodeRequest;
import com.solmerex.AppConfig;
import com.ui.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The order jobs, from MainActivity's order entries through OrderActivity and its order fragments,
 * against the stand-in server: a registered shop with one goods item, whose customer orders come in
 * through the server's own stub_place_order action.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest
{
    /**
     * Goods number of the shop's only item, read back in openShop and put into every placeOrder
     * body.
     */
    String goodsId;

    @Before
    public void openShop() throws Exception
    {
        // The server starts on port 80 before anything is sent; closeShop stops it after each test
        // so the next setup can start it again.
        ShopServer.start(80);
        // Registration needs the verification code from the server's reply, so the code request
        // comes first.
        VerifyCodeRequest code = (VerifyCodeRequest) send(new VerifyCodeRequest("13800000001", 1));
        send(new RegisterRequest("", "13800000001", "123456", code.getVcCode()));
        Goods goods = new Goods();
        goods.setTitle("Shirt");
        goods.setCoverUrl("50");
        goods.setBadge("pc");
        send(new GoodsAddRequest(goods));
        // A default Session lists the shop's goods; the only one added is at index 0.
        goodsId = ((GoodsListRequest) send(new GoodsListRequest(new Session()))).getGoodsList().get(0).getGoodsNo();
    }

    @After
    public void closeShop()
    {
        ShopServer.stop();
    }

    @Test
    public void listsOrdersByStateWithCounts() throws Exception
    {
        // Two unpaid orders and one paid order; each tab label shows the count, a newline, then
        // the label.
        placeOrder(false);
        placeOrder(false);
        placeOrder(true);
        final OrderActivity activity = open(1);
        // Both pages load separately, so they are awaited together; the tab count updates on its
        // own and is awaited next.
        await(() -> page(activity, 1).orderList.size() == 1 && page(activity, 2).orderList.size() == 2);
        await(() -> tab(activity, 1).equals("2\n待付款"));
        assertEquals("1\n待发货", tab(activity, 0));
        assertEquals("0\n待收货", tab(activity, 2));
    }

    @Test
    public void opensAnOrdersDetail() throws Exception
    {
        // placeOrder returns the order_id from the server's reply, which the dialog's first line
        // must contain.
        String orderNo = placeOrder(false);
        OrderListFragment unpaid = openDetail(open(1), 2);
        assertTrue(text(unpaid.detailDialog, R.id.textView1).contains(orderNo));
        // the date as the order's row shows it
        ListView list = unpaid.listView.getListView();
        // Adapter position 1 is the first order, as in openDetail.
        String date = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView3)).getText().toString();
        assertEquals(unpaid.getString(R.string.order_date, date), text(unpaid.detailDialog, R.id.textView3));
        assertEquals(unpaid.getString(R.string.order_price, "50.00"), text(unpaid.detailDialog, R.id.textView4));
        // The address shown must be the addr value sent in placeOrder's body.
        assertEquals(unpaid.getString(R.string.order_address, "1 Garden Road"), text(unpaid.detailDialog, R.id.textView6));
    }

    @Test
    public void changesAnUnpaidOrdersPrice() throws Exception
    {
        placeOrder(false);
        final OrderListFragment unpaid = openDetail(open(1), 2);
        // button2 opens the price edit dialog; after 88 is confirmed, the price line is polled
        // until it reads 88.00.
        unpaid.detailDialog.findViewById(R.id.button2).performClick();
        ((EditText) unpaid.editDialog.findViewById(R.id.editText)).setText("88");
        unpaid.editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(unpaid.detailDialog, R.id.textView4).equals(unpaid.getString(R.string.order_price, "88.00")));
        assertEquals(unpaid.getString(R.string.change_price_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesTheDeliveryAddress() throws Exception
    {
        placeOrder(false);
        final OrderListFragment unpaid = openDetail(open(1), 2);
        // button3 opens the address dialog; editText1 takes the receiver and editText3 the street
        // line.
        unpaid.detailDialog.findViewById(R.id.button3).performClick();
        ((EditText) unpaid.editDialog.findViewById(R.id.editText1)).setText("Han Mei");
        ((EditText) unpaid.editDialog.findViewById(R.id.editText3)).setText("9 River Street");
        // Sets the province, city and district names with their codes directly on the fragment,
        // without a picker view.
        unpaid.onAddressSelected("广东省", "广州市", "天河区", "44", "4401", "440106");
        unpaid.editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(unpaid.detailDialog, R.id.textView6).equals(unpaid.getString(R.string.order_address, "9 River Street")));
        // Checked with startsWith and an empty second argument, so only the text up to the
        // receiver's name is compared.
        assertTrue(text(unpaid.detailDialog, R.id.textView5).startsWith(unpaid.getString(R.string.order_receiver, "Han Mei", "")));
        assertEquals(unpaid.getString(R.string.change_address_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shipsAPaidOrderWithACourier() throws Exception
    {
        placeOrder(true);
        final OrderActivity activity = open(1);
        final OrderListFragment unshipped = openDetail(activity, 1);
        unshipped.detailDialog.findViewById(R.id.button1).performClick();
        // The ship dialog is awaited before the courier spinner and tracking number are filled in.
        await(() -> unshipped.editDialog != null && unshipped.editDialog.isShowing());
        ((Spinner) unshipped.editDialog.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) unshipped.editDialog.findViewById(R.id.editText)).setText("YT0001");
        unshipped.editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Shipping moves the order from tab 0 to tab 2, so tab 2 is awaited to read 1 and tab 0 is
        // checked for 0.
        await(() -> tab(activity, 2).equals("1\n待收货"));
        assertEquals("0\n待发货", tab(activity, 0));
        assertEquals(unshipped.getString(R.string.ship_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesShippingWithoutTrackingNumber() throws Exception
    {
        placeOrder(true);
        final OrderListFragment unshipped = openDetail(open(1), 1);
        unshipped.detailDialog.findViewById(R.id.button1).performClick();
        await(() -> unshipped.editDialog != null && unshipped.editDialog.isShowing());
        // No tracking number is typed, so confirming must only show the NEED_POST_CODE toast and
        // leave the dialog open.
        unshipped.editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(unshipped.getString(R.string.NEED_POST_CODE), ShadowToast.getTextOfLatestToast());
        assertTrue(unshipped.editDialog.isShowing());
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception
    {
        placeOrder(false);
        final OrderActivity activity = open(1);
        OrderListFragment unpaid = openDetail(activity, 2);
        unpaid.detailDialog.findViewById(R.id.button4).performClick();
        // button4 asks for confirmation in an alert dialog; its positive button cancels the order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> tab(activity, 1).equals("0\n待付款"));
        assertEquals(unpaid.getString(R.string.cancel_order_success), ShadowToast.getTextOfLatestToast());
        // The cancelled order must then appear on the status 0 page of the type 3 screen with
        // status code 5.
        final OrderActivity finished = open(3);
        await(() -> page(finished, 0).orderList.size() == 1);
        assertEquals(5, page(finished, 0).orderList.get(0).getStatusCode());
    }

    /** A customer's order for the shop's goods; paid orders wait for shipping. Returns its number. */
    String placeOrder(boolean paid) throws Exception
    {
        // Posts an XML body with the goods id, customer phone, receiver name, address and paid
        // flag (1 or 0) straight to the server, bypassing the app's request classes.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getInstance2().getBaseUrl() + "stub_place_order_1_0.do").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/xml");
        connection.getOutputStream().write(("<req goods_id=\"" + goodsId + "\" customer_tel=\"13900000002\" sjr=\"Li Lei\""
                + " addr=\"1 Garden Road\" paid=\"" + (paid ? "1" : "0") + "\"/>").getBytes("UTF-8"));
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // Reads the reply byte by byte to the end of the stream, then decodes it as UTF-8.
        for (int b; (b = in.read()) != -1; )
        {
            reply.write(b);
        }
        String xml = reply.toString("UTF-8");
        // The reply must contain rc="0"; on failure the whole XML is the assertion message.
        assertTrue(xml, xml.contains("rc=\"0\""));
        // (?s) lets .* run across line breaks, and the greedy leading .* keeps the last order_id
        // attribute. If there is no order_id, replaceAll returns the whole XML unchanged.
        return xml.replaceAll("(?s).*order_id=\"([^\"]*)\".*", "$1");
    }

    /** The order screen as MainActivity's entry starts it: type 1 open orders, 3 finished ones. */
    OrderActivity open(int type) throws Exception
    {
        // The Intent the entry starts is checked to target OrderActivity and then used to build
        // it, so the screen gets exactly the extras the entry sets.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(type == 1 ? R.id.entry_orders : R.id.entry_orders_done).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, started).setup().get();
        // Idling lets work posted during setup run before callers look at the pages.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page listing status (0 for OrderAllFragment). */
    static OrderListFragment page(OrderActivity activity, int status)
    {
        // Matches by getOrderStatus. If no such fragment has been added yet, the loop ends and
        // throws, which await's check counts as not done.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof OrderListFragment && ((OrderListFragment) fragment).getOrderStatus() == status)
            {
                return (OrderListFragment) fragment;
            }
        }
        throw new AssertionError("no page for status " + status);
    }

    /** Taps the page's first order and waits for its details. */
    static OrderListFragment openDetail(final OrderActivity activity, final int status) throws Exception
    {
        // page() throws until the fragment exists and the list is empty until it loads, so both
        // are awaited together.
        await(() -> page(activity, status).orderList.size() > 0);
        final OrderListFragment page = page(activity, status);
        ListView list = page.listView.getListView();
        // position 0 is the list's pull header
        list.performItemClick(null, 1, 0);
        // The detail dialog opens after the click, so it is polled until it is showing.
        await(() -> page.detailDialog != null && page.detailDialog.isShowing());
        return page;
    }

    static String tab(OrderActivity activity, int position)
    {
        // Reads the label view of the tab strip's tab at that position.
        return ((TextView) activity.tabStrip.getTab(position).findViewById(R.id.id_tab_txt)).getText().toString();
    }

    static String text(android.app.Dialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits up to 10 s for done, running the main looper; a page not made yet counts as not done. */
    static void await(Callable<Boolean> done) throws Exception
    {
        // At most 400 rounds of a 25 ms sleep and a looper idle; the loop stops as soon as check
        // returns true.
        for (int i = 0; i < 400 && !check(done); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last call bypasses check, so a condition that still throws surfaces its own
        // exception and a false one fails the assertion.
        assertTrue(done.call());
    }

    static boolean check(Callable<Boolean> done)
    {
        try
        {
            return done.call();
        }
        catch (Throwable t)
        {
            // Any Throwable, such as page()'s AssertionError or a null dialog, counts as not done
            // yet.
            return false;
        }
    }
}
