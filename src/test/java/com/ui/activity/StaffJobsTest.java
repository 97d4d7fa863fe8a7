/*
 * Robolectric tests that drive the shop owner's screens from start to finish against a ShopServer
 * started on port 80 before each test and stopped after it. logIn registers and signs in the
 * owner, then builds MainActivity into the shared field main. Each test clicks one of main's
 * entries through open and builds the screen the click started. It then polls the main looper with
 * await until rows, texts or toasts show the server's replies. Data is seeded outside any screen
 * through send, which routes ApiClient requests through the shared fields done and failed, and
 * through post, which sends raw XML to the server.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.ApiClient;
import app.MyApplication;
import app.util.DesUtil;

import com.bean.BookInfo;
import com.bean.Goods;
import com.bean.Option;
import com.bean.Order;
import com.bean.OrderDetail;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.BindShopRequest;
import com.shop.request.GoodsAddRequest;
import com.shop.request.GoodsListRequest;
import com.shop.request.ModifyBankRequest;
import com.shop.request.OrderShipRequest;
import com.shop.request.RegisterRequest;
import com.shop.request.VerifyCodeRequest;
import com.solmerex.AppConfig;
import com.ui.activity.income.Income;
import com.ui.activity.service.AccountManagerActivity;
import com.ui.activity.service.JfczActivity;
import com.ui.activity.service.ServiceShopActivity;
import com.ui.activity.service.ZsKhActivity;
import com.ui.activity.shop.AuthInfoCenter;
import com.ui.activity.statistics.Statistics;
import com.ui.activity.union.ShopManagerActivity;
import com.ui.activity.union.VipConsumeActivity;
import com.ui.activity.union.WorkerAddActivity;
import com.ui.activity.union.WorkerManageActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.http.request.BaseRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;
import v.Widget.listview.PullListView;

/**
 * The staff, customer, points, VIP, income and statistics jobs, each from MainActivity's
 * entry, against the stand-in server, after logging in through the Login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest
{
    /**
     * OWNER is registered and signed in before every test; CUSTOMER is the buyer whose orders make
     * them one of the shop's customers.
     */
    static final String OWNER = "13800000031";
    static final String CUSTOMER = "13900000041";

    /**
     * Built in logIn once Login has asked to start MainActivity; open clicks its entries and reads
     * the intents it starts.
     */
    MainActivity main;
    /**
     * Set by send's callback; send clears both before each request, so a reply left over from an
     * earlier request cannot end its wait.
     */
    BaseRequest done;
    Throwable failed;

    /**
     * Runs in order: the server must be up before any request, the owner must exist before Login
     * is used, and main is only built after the login succeeds.
     */
    @Before
    public void logIn() throws Exception
    {
        ShopServer.start(80);
        // The inner send runs first and returns its request with the reply parsed in, so getVcCode
        // yields the code issued for type 1, which registration then uses.
        send(new RegisterRequest("", OWNER, "secret", send(new VerifyCodeRequest(OWNER, 1)).getVcCode()));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.editText1, OWNER);
        type(login, R.id.editText2, "secret");
        login.findViewById(R.id.button1).performClick();
        // Only the class name of the started intent is checked; the intent itself is dropped.
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // Built on its own rather than from Login's intent, so it carries no extras from the login
        // screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer()
    {
        // Paired with ShopServer.start in logIn, so every test starts its own server.
        ShopServer.stop();
    }

    // ---------------------------------------------------------------- staff

    @Test
    public void addsTwoStaffApprovesAndRenamesOneUnbindsTheOther() throws Exception
    {
        // Each addStaff call goes through the add screen and returns only after that screen
        // finishes with its success toast.
        WorkerManageActivity staff = open(R.id.entry_worker_manage, WorkerManageActivity.class);
        addStaff(staff, "Zhang San", "13900000011");
        addStaff(staff, "Li Si", "13900000012");
        final PullListView list = (PullListView) staff.findViewById(R.id.listView);
        // The list is put into its loading state before the wait, which then needs both added
        // staff as rows.
        list.setState(PullListView.STATE_LOADING, null);
        await(() -> rows(list).getCount() == 2);

        // approve: someone applies to join the shop; the screen the application push opens
        // ("index" 1) lists the applications with their approve button
        OrderDetail shopInfo = (OrderDetail) MyApplication.getInstance().load(OrderDetail.class.getName());
        // Registering and binding the applicant may replace the session id held in AppConfig; the
        // owner's id is kept here and restored before the review screen loads, so applications are
        // read as the owner.
        String ownerSid = AppConfig.getInstance2().getSid();
        send(new RegisterRequest("", "13900000013", "secret", send(new VerifyCodeRequest("13900000013", 1)).getVcCode()));
        BookInfo join = new BookInfo();
        join.setShopName(shopInfo.getShopName());
        join.setPrincipalName("Wang Wu");
        // The applicant asks to join the shop whose id and name come from the OrderDetail cached
        // by MyApplication.
        send(new BindShopRequest(join, shopInfo.getId()));
        AppConfig.getInstance2().setSid(ownerSid);
        // The "index" extra of 1 selects the applications list instead of the staff list.
        WorkerManageActivity review = (WorkerManageActivity) build(new Intent(staff, WorkerManageActivity.class).putExtra("index", 1));
        final PullListView applications = (PullListView) review.findViewById(R.id.listView);
        await(() -> rows(applications).getCount() == 1);
        // Approving is taken as done only when the pass toast has shown and the application has
        // left the list.
        row(applications, 0).findViewById(R.id.button1).performClick();
        awaitToast(staff.getString(R.string.SH_PASSED));
        await(() -> rows(applications).getCount() == 0);

        // rename him through the row's rename button and its dialog
        row(list, 0).findViewById(R.id.button1).performClick();
        // The latest dialog is the one the rename button just opened; its EditText takes the new
        // name.
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("Zhang Wei");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(staff.getString(R.string.CHANGE_SUCCESS));

        // unbind the other: the row's delete button, confirmed
        row(list, 1).findViewById(R.id.button2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(staff.getString(R.string.unbind_success));
        // Two rows again: the two added staff plus the approved applicant make three, and
        // unbinding one leaves two.
        await(() -> rows(list).getCount() == 2);
        // The row model is an Order: these assertions read the staff name from its phone field and
        // the role label from its consignee field.
        assertEquals("Zhang Wei", ((Order) rows(list).getItem(0)).getPhone());
        assertEquals("店员", ((Order) rows(list).getItem(0)).getConsignee());
    }

    @Test
    public void staffScreenOpenedAfterLogoutOffersNoAdd() throws Exception
    {
        // a staff push's notification tapped after logging out: the user (id only) cannot be read
        com.Application.getInstance().clearSession();
        // Built straight from main's context with the push's extra, not through an entry click,
        // after the session was cleared.
        WorkerManageActivity staff = (WorkerManageActivity) build(new Intent(main, WorkerManageActivity.class).putExtra("index", 1));
        // An empty toolbar menu means the add item was not offered without a readable user.
        assertEquals(0, ((android.support.v7.widget.Toolbar) staff.findViewById(R.id.toolbar)).getMenu().size());
    }

    /**
     * Precondition: the owner is signed in, so the first toolbar item is "add". The phone is first
     * given as three digits to reach the format check, then as the real number.
     */
    void addStaff(WorkerManageActivity staff, String name, String tel) throws Exception
    {
        // the owner's toolbar offers "add"
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) staff.findViewById(R.id.toolbar)).getMenu();
        assertEquals(staff.getString(R.string.add), String.valueOf(menu.getItem(0).getTitle()));
        staff.onOptionsItemSelected(menu.getItem(0));
        // getNextStartedActivity consumes the intent, so the next call sees only screens started
        // after this one.
        WorkerAddActivity add = (WorkerAddActivity) build(shadowOf(staff).getNextStartedActivity());
        type(add, R.id.et_name, name);
        type(add, R.id.et_tel, "139");
        add.findViewById(R.id.button1).performClick();
        // The format toast is checked at once, without await, since it appears with the click and
        // no request is sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_tel, tel);
        add.findViewById(R.id.button1).performClick();
        // The add screen finishing is the sign that the server accepted the staff; the toast is
        // read afterwards.
        await(add::isFinishing);
        assertEquals(add.getString(R.string.ADD_SUCCESS), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- subordinate shops

    @Test
    public void closesAndRestoresAShop() throws Exception
    {
        BookInfo shop = new BookInfo();
        shop.setShopName("East Store");
        shop.setPrincipalName("Wang Wu");
        shop.setPrincipalPhone("13900000021");
        // Binds the subordinate shop under parent id "1" before the manager screen loads.
        send(new BindShopRequest(shop, "1"));
        ShopManagerActivity shops = open(R.id.entry_shop_manager, ShopManagerActivity.class);
        final TabLayout tabs = (TabLayout) shops.findViewById(R.id.tabLayout);
        // The second tab's title carries a count in parentheses; seeing (0) shows the counts have
        // loaded before the first page is read.
        await(() -> "注销列表(0)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        // page reads the fragment's list straight from the pager adapter, so that page's view must
        // already exist.
        final PullListView inUse = page(shops, 0);
        await(() -> rows(inUse).getCount() == 1);
        assertEquals("East Store", ((TextView) row(inUse, 0).findViewById(R.id.textView3)).getText().toString());

        // button2 on an in-use row closes the shop after the confirm dialog; success moves the
        // count from the first page into the tab title, (0) becoming (1).
        row(inUse, 0).findViewById(R.id.button2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(shops.getString(R.string.zx_success));
        await(() -> "注销列表(1)".equals(String.valueOf(tabs.getTabAt(1).getText())) && rows(inUse).getCount() == 0);

        ((ViewPager) shops.findViewById(R.id.ContractQuery_vp)).setCurrentItem(1);
        final PullListView cancelled = page(shops, 1);
        await(() -> rows(cancelled).getCount() == 1);
        row(cancelled, 0).findViewById(R.id.button2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(shops.getString(R.string.hy_success));
        // Restoring reverses the move: one row back in use and the tab title back to (0).
        await(() -> rows(inUse).getCount() == 1 && "注销列表(0)".equals(String.valueOf(tabs.getTabAt(1).getText())));
    }

    // ---------------------------------------------------------------- customers

    @Test
    public void listsAndSearchesCustomers() throws Exception
    {
        // Each placed order adds its buyer as a customer of the shop, so two orders give two rows.
        placeOrder(CUSTOMER, "Han Mei");
        placeOrder("13900000042", "Li Lei");
        ServiceShopActivity service = open(R.id.entry_service_shop, ServiceShopActivity.class);
        service.findViewById(R.id.ibt_kh).performClick();
        CustomerManageActivity customers = (CustomerManageActivity) build(shadowOf(service).getNextStartedActivity());
        final PullListView list = (PullListView) customers.findViewById(R.id.listView);
        await(() -> rows(list).getCount() == 2);
        // The row shows name and phone joined by two tab characters.
        assertEquals("Han Mei\t\t" + CUSTOMER, ((TextView) row(list, 0).findViewById(R.id.name_tv)).getText().toString());
        // The click uses list position 1 for adapter row 0; the list view's positions here count
        // one ahead of the wrapped adapter's.
        list.getListView().performItemClick(row(list, 0), 1, 0);
        Intent page = shadowOf(customers).getNextStartedActivity();
        // The browser screen's page kind travels as an int extra keyed by IBrower's simple class
        // name; 28 is the customer page.
        assertEquals(28, page.getIntExtra(IBrower.class.getSimpleName(), 0));
        // pageOf fetches the page over HTTP from the URL the WebView loaded.
        assertTrue(pageOf(page).contains("Han Mei " + CUSTOMER));

        customers.findViewById(R.id.layout_search).performClick();
        CustomerManageSearchActivity search = (CustomerManageSearchActivity) build(shadowOf(customers).getNextStartedActivity());
        EditText box = (EditText) search.findViewById(R.id.editText1);
        box.setText("Li");
        // Submitting through the editor's search action starts the query; only the customer whose
        // name contains "Li" should match.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        final PullListView found = (PullListView) search.findViewById(R.id.listView);
        await(() -> rows(found).getCount() == 1);
        assertEquals("Li Lei\t\t13900000042", ((TextView) row(found, 0).findViewById(R.id.name_tv)).getText().toString());
    }

    // ---------------------------------------------------------------- give points

    @Test
    public void givesACustomerPointsBoughtWithAPaidPurchase() throws Exception
    {
        placeOrder(CUSTOMER, "Han Mei");
        ServiceShopActivity service = open(R.id.entry_service_shop, ServiceShopActivity.class);
        // Waits for the service screen's points text to load before leaving it.
        await(() -> text(service, R.id.tv_jf).contains("0"));
        // points bought by WeChat; the test stands in for the app's WeChat result screen answering "paid"
        service.findViewById(R.id.ibt_jfcz).performClick();
        JfczActivity buy = (JfczActivity) build(shadowOf(service).getNextStartedActivity());
        buy.findViewById(R.id.ctv_3).performClick();
        buy.findViewById(R.id.btn).performClick();
        // The first payment route shows its not-installed toast; the broadcast below then stands
        // in for that route's result screen.
        awaitToast(buy.getString(R.string.share_no_wx_component_));
        // The buy screen answers this local broadcast, with data 22, by starting an IBrower page
        // of kind 25.
        LocalBroadcastManager.getInstance(buy).sendBroadcast(new Intent("com.zdtx.action").putExtra("data", 22));
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        assertEquals(25, shadowOf(buy).getNextStartedActivity().getIntExtra(IBrower.class.getSimpleName(), 0));

        service.findViewById(R.id.ibt_zs).performClick();
        ZsKhActivity give = (ZsKhActivity) build(shadowOf(service).getNextStartedActivity());
        type(give, R.id.et_tel, CUSTOMER);
        // Typing the phone triggers a lookup whose result, the customer's name, shows in tv_jf.
        await(() -> text(give, R.id.tv_jf).equals("Han Mei"));
        type(give, R.id.et_jf, "40");
        // a cleared phone gives no one points; found again, she gets them
        type(give, R.id.et_tel, "");
        give.findViewById(R.id.btn_ok).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        type(give, R.id.et_tel, CUSTOMER);
        await(() -> text(give, R.id.tv_jf).equals("Han Mei"));
        give.findViewById(R.id.btn_ok).performClick();
        // No toast is awaited after giving points, so half a second lets the submit finish before
        // the summary is reopened.
        pause(500);
        final ServiceShopActivity again = open(R.id.entry_service_shop, ServiceShopActivity.class);
        // Worked numbers: after giving 40, 60 remain, so the purchase credited 100; the given
        // total is 40, to one customer.
        await(() -> text(again, R.id.tv_jf).endsWith(": 60") && text(again, R.id.tv_zsze).endsWith(": 40"));
        assertTrue(text(again, R.id.tv_zskf).endsWith(": 1"));
    }

    @Test
    public void refusesPointsForAnUnknownPhone() throws Exception
    {
        ServiceShopActivity service = open(R.id.entry_service_shop, ServiceShopActivity.class);
        service.findViewById(R.id.ibt_zs).performClick();
        final ZsKhActivity give = (ZsKhActivity) build(shadowOf(service).getNextStartedActivity());
        type(give, R.id.et_tel, "13900000099");
        // The lookup for a phone with no orders shows the not-found text and, as the next
        // assertion checks, clears the phone field.
        await(() -> text(give, R.id.tv_jf).equals("未查询到客户信息"));
        assertEquals("", text(give, R.id.et_tel));
        type(give, R.id.et_jf, "10");
        give.findViewById(R.id.btn_ok).performClick();
        // With no customer found, the submit must show no message the test can see.
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- account

    @Test
    public void showsTheAccount() throws Exception
    {
        final ServiceShopActivity service = open(R.id.entry_service_shop, ServiceShopActivity.class);
        // Waits for the service screen to load its points before the account button is used.
        await(() -> text(service, R.id.tv_jf).length() > 0);
        service.findViewById(R.id.ibt_zh).performClick();
        AccountManagerActivity account = (AccountManagerActivity) build(shadowOf(service).getNextStartedActivity());
        assertEquals("0", text(account, R.id.tv_jf));
        account.findViewById(R.id.ibt_jfjl).performClick();
        // The points record button opens an IBrower page of kind 25, the same kind the paid
        // purchase opened.
        assertEquals(25, shadowOf(account).getNextStartedActivity().getIntExtra(IBrower.class.getSimpleName(), 0));
    }

    // ---------------------------------------------------------------- buy points, unpaid

    @Test
    public void buyingPointsStaysUnpaid() throws Exception
    {
        final ServiceShopActivity service = open(R.id.entry_service_shop, ServiceShopActivity.class);
        await(() -> text(service, R.id.tv_jf).length() > 0);
        service.findViewById(R.id.ibt_jfcz).performClick();
        JfczActivity buy = (JfczActivity) build(shadowOf(service).getNextStartedActivity());
        // ctv_2 selects the 50 option; the amount text is compared only up to the end of the
        // resource string formatted with 50 and an empty second argument.
        buy.findViewById(R.id.ctv_2).performClick();
        assertTrue(text(buy, R.id.tv_je), text(buy, R.id.tv_je).startsWith(android.text.Html.fromHtml(buy.getString(R.string.hfje_1_s, 50, "")).toString()));
        buy.findViewById(R.id.btn).performClick();
        awaitToast(buy.getString(R.string.share_no_wx_component_));
        // After the failed payment start, the button stays enabled, no screen is started and the
        // balance stays at zero.
        assertTrue(buy.findViewById(R.id.btn).isEnabled());
        assertNull(shadowOf(buy).getNextStartedActivity());
        final ServiceShopActivity again = open(R.id.entry_service_shop, ServiceShopActivity.class);
        await(() -> text(again, R.id.tv_jf).length() > 0);
        assertTrue(text(again, R.id.tv_jf).endsWith(": 0"));
    }

    // ---------------------------------------------------------------- buy VIP, unpaid

    @Test
    public void buyingVipStaysUnpaid() throws Exception
    {
        final BuyVipActivity vip = open(R.id.entry_buy_vip, BuyVipActivity.class);
        // Waits for the price to load; the two texts then show the same yearly fee of 365.
        await(() -> text(vip, R.id.real_money_tv).length() > 0);
        assertEquals("实付金额：¥365元", text(vip, R.id.real_money_tv));
        assertEquals("首次缴费：¥365元/年", text(vip, R.id.money_tv));
        // WeChat: the app is not installed
        vip.findViewById(R.id.btn).performClick();
        awaitToast(vip.getString(R.string.share_no_wx_component_));
        // Alipay (the served SDK, no Alipay app here): the answer is not "9000" paid
        vip.findViewById(R.id.tv_r2).performClick();
        vip.findViewById(R.id.btn).performClick();
        awaitToast("支付失败");
        assertTrue(vip.findViewById(R.id.btn).isEnabled());
        assertNull(shadowOf(vip).getNextStartedActivity());
        // The screen must stay open after both failures, with its button usable.
        assertTrue(!vip.isFinishing());
    }

    // ---------------------------------------------------------------- member purchase

    @Test
    public void recordsAMembersDiscountedPurchase() throws Exception
    {
        placeOrder(CUSTOMER, "Han Mei");
        final VipConsumeActivity consume = open(R.id.entry_vip_consume, VipConsumeActivity.class);
        // Opened from main without a discount extra, the screen shows a discount containing 10.
        assertTrue(text(consume, R.id.discount_tv).contains("10"));
        type(consume, R.id.vip_num_et, CUSTOMER);
        // Typing the member's phone looks up the name, which must match the order's buyer.
        await(() -> text(consume, R.id.vip_name_tv).equals("Han Mei"));
        consume.findViewById(R.id.button2).performClick();
        awaitToast(consume.getString(R.string.CODE_SEND_U_PHONE));
        // Type 5 asks the server for the code tied to the member purchase; the reply's code is
        // what the customer would have typed.
        type(consume, R.id.editText2, send(new VerifyCodeRequest(CUSTOMER, 5)).getVcCode());
        type(consume, R.id.consume_money_et, "100");
        // The paid amount is computed from the typed amount after a delay, so the test waits for
        // it before submitting.
        await(() -> text(consume, R.id.real_pay_tv).length() > 0);
        consume.findViewById(R.id.commit_bt).performClick();
        await(consume::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // After submitting, the screen finishes and starts a fresh VipConsumeActivity.
        assertEquals(VipConsumeActivity.class.getName(), shadowOf(consume).getNextStartedActivity().getComponent().getClassName());

        // at 8.5, 14 costs exactly 11.90 (the float product's noise adds no cent); 33.3 costs 28.305, rounded up
        final VipConsumeActivity discounted = (VipConsumeActivity) build(new Intent(main, VipConsumeActivity.class).putExtra("discount", "8.5"));
        type(discounted, R.id.consume_money_et, "14");
        await(() -> text(discounted, R.id.real_pay_tv).length() > 0);
        assertEquals("11.90", text(discounted, R.id.real_pay_tv));
        type(discounted, R.id.consume_money_et, "33.3");
        await(() -> text(discounted, R.id.real_pay_tv).equals("28.31"));
    }

    // ---------------------------------------------------------------- income

    @Test
    public void showsIncomeAndAsksForAWithdrawal() throws Exception
    {
        final Income income = open(R.id.entry_income, Income.class);
        // Both texts load from a reply, so the wait needs the balance and the card state to be
        // non-empty.
        await(() -> text(income, R.id.textView1).length() > 0 && text(income, R.id.textView2).length() > 0);
        assertEquals("￥0.00", text(income, R.id.textView1));
        assertEquals(income.getString(R.string.unbind), text(income, R.id.textView2));
        // without a card, withdrawing leads to binding one
        income.findViewById(R.id.button).performClick();
        // Confirming the withdrawal dialog without a card starts the card screen instead of a
        // withdrawal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 100 ms gives the click's posted work time before the started intent is read.
        pause(100);
        assertEquals(AuthInfoCenter.class.getName(), shadowOf(income).getNextStartedActivity().getComponent().getClassName());
        income.findViewById(R.id.button3).performClick();
        // button3 opens the income page of kind 4.
        assertEquals(4, shadowOf(income).getNextStartedActivity().getIntExtra(IBrower.class.getSimpleName(), 0));

        // a completed order and a bound card: the income is withdrawn
        Order order = new Order();
        order.setOrderNo(placeOrder(CUSTOMER, "Han Mei"));
        // Shipping needs a post id and code on the order's shipment part.
        order.getPost().setId("1");
        order.getPost().setCode("SF0001");
        send(new OrderShipRequest(order));
        // The order is marked received through the same place-order endpoint, with its id and op
        // set to receive.
        post("<req order_id=\"" + order.getOrderNo() + "\" op=\"receive\"/>");
        Option card = new Option();
        card.setId("1");
        card.setName("Han Mei");
        card.setAccountNumber("6222000011112222");
        // The card is bound with the DES-encrypted password and the code issued for type 4, for
        // the owner's phone.
        send(new ModifyBankRequest(DesUtil.encrypt("secret"), send(new VerifyCodeRequest(OWNER, 4)).getVcCode(), card, null, OWNER));
        final Income bound = open(R.id.entry_income, Income.class);
        // The 50.00 matches the "50" that placeOrder stores through setCoverUrl on its goods item.
        await(() -> text(bound, R.id.textView1).equals("￥50.00") && text(bound, R.id.textView2).equals(bound.getString(R.string.binded)));
        bound.findViewById(R.id.button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(bound.getString(R.string.submit_success));
        // After the withdrawal is submitted, the balance drops back to 0.00, and the record page
        // lists the withdrawal.
        await(() -> text(bound, R.id.textView1).equals("￥0.00"));
        bound.findViewById(R.id.button2).performClick();
        assertTrue(pageOf(shadowOf(bound).getNextStartedActivity()).contains("提现 ￥50.00"));
    }

    // ---------------------------------------------------------------- statistics

    @Test
    public void showsStatistics() throws Exception
    {
        Goods goods = new Goods();
        goods.setTitle("Shirt");
        goods.setCoverUrl("50");
        goods.setBadge("pc");
        // One goods item is added, so the goods total text must read the resource string formatted
        // with "1".
        send(new GoodsAddRequest(goods));
        final Statistics statistics = open(R.id.entry_statistics, Statistics.class);
        await(() -> text(statistics, R.id.textView1_2).equals(statistics.getString(R.string.goods_sum_1_s, "1")));
        statistics.findViewById(R.id.tv_jr_ll).performClick();
        Intent page = shadowOf(statistics).getNextStartedActivity();
        assertEquals(23, page.getIntExtra(IBrower.class.getSimpleName(), 0));
        // The traffic button opens an IBrower page of kind 23 that carries an id extra.
        assertNotNull(page.getStringExtra("id"));
    }

    // ---------------------------------------------------------------- helpers

    /** A customer's paid order of a new goods item (the customer is the shop's from then on); returns its id. */
    String placeOrder(String tel, String name) throws Exception
    {
        // Each call adds a new goods item and then orders the first item the list request returns.
        Goods goods = new Goods();
        goods.setTitle("Shirt");
        goods.setCoverUrl("50");
        goods.setBadge("pc");
        send(new GoodsAddRequest(goods));
        String goodsId = send(new GoodsListRequest(new Session())).getGoodsList().get(0).getGoodsNo();
        // The order is placed through the server's raw XML action with the paid flag set, so no
        // payment screen is involved.
        String reply = post("<req goods_id=\"" + goodsId + "\" customer_tel=\"" + tel + "\" customer_name=\"" + name
                + "\" addr=\"1 Garden Road\" paid=\"1\"/>");
        // Greedy matching keeps the value of the last id attribute in the reply; with (?s) the
        // pattern spans line breaks. With no id attribute, the whole reply comes back unchanged.
        return reply.replaceAll("(?s).* id=\"([^\"]*)\".*", "$1");
    }

    /** The web page IBrower shows for the intent, as the server serves it. */
    String pageOf(Intent intent) throws Exception
    {
        // Building the browser screen makes it load its URL into the WebView; the shadow reports
        // the last URL loaded.
        IBrower browser = (IBrower) build(intent);
        String url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream())
        {
            // The \A delimiter makes the whole body a single token; an empty body would make next
            // throw.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The server's own stub_place_order action (a customer's side). */
    static String post(String xml) throws Exception
    {
        // setDoOutput turns the connection into a POST whose body is the UTF-8 XML.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://shop-api.example/stub_place_order_1_0.do").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/xml");
        connection.getOutputStream().write(xml.getBytes("UTF-8"));
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // The reply is copied byte by byte and decoded only once it is complete, so multibyte
        // characters are never split.
        for (int b; (b = in.read()) != -1; )
        {
            reply.write(b);
        }
        // A reply without rc="0" fails the test, with the reply itself as the message.
        assertTrue(reply.toString("UTF-8"), reply.toString("UTF-8").contains("rc=\"0\""));
        return reply.toString("UTF-8");
    }

    /** Clicks MainActivity's entry and starts the screen it opens. */
    <T extends Activity> T open(int entry, Class<T> screen) throws Exception
    {
        // The entry click only records the intent; this call consumes it, checks its target class
        // and builds that screen.
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return screen.cast(build(started));
    }

    Activity build(Intent intent) throws Exception
    {
        // The class is loaded from the intent's component name, and setup takes the screen through
        // create, start and resume with the intent attached.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Idling runs the tasks the screen posted while starting, so views that depend on them are
        // ready when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    PullListView page(ShopManagerActivity shops, int index)
    {
        ViewPager pager = (ViewPager) shops.findViewById(R.id.ContractQuery_vp);
        // getItem is asked for the fragment at the given index; its getView is null until that
        // page has been shown.
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return (PullListView) f.getView().findViewById(R.id.listView);
    }

    static ListAdapter rows(PullListView list)
    {
        ListAdapter adapter = list.getAdapter();
        // Unwrapping keeps header and footer rows out of counts and positions, so index 0 is the
        // first data row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(PullListView list, int position)
    {
        // A fresh row view is built on each call, not the one shown; its buttons carry whatever
        // listeners the adapter attaches for that position.
        return rows(list).getView(position, null, list.getListView());
    }

    static String text(Activity activity, int id)
    {
        // Works for EditText too, since it extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Sends a request outside any screen and waits for its parsed reply. */
    <T extends BaseRequest> T send(T request) throws Exception
    {
        // Clearing both fields first makes the wait below end only on this request's outcome.
        done = null;
        failed = null;
        // A throwaway Activity serves as the client's context, so no screen of the app is
        // involved.
        new ApiClient(Robolectric.buildActivity(Activity.class).setup().get(), new ApiClient.RequestCallback()
        {
            public void onSuccess(BaseRequest r)
            {
                done = r;
            }

            public void onFailure(BaseRequest r, Throwable t)
            {
                failed = t;
            }

            public void onError(Throwable t)
            {
                failed = t;
            }
        }).send(request, null, 0, 0);
        // Failure and error both end the wait; assertNull then fails the test with the request
        // still returned to no one.
        await(() -> done != null || failed != null);
        assertNull(failed);
        // The same request object is returned, with the parsed reply read from its getters.
        return request;
    }

    /** Runs the main looper until the condition holds (replies and debounces need time). */
    static void await(BooleanSupplier condition) throws Exception
    {
        // At most 400 rounds of 25 ms give about ten seconds. Each round sleeps in real time so
        // background replies can arrive, then advances the main looper's clock to run posted and
        // delayed tasks.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // The condition is checked once more so a late success still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void pause(int ms) throws Exception
    {
        // Integer division: 500 ms gives 20 rounds, 100 ms gives 4, and anything under 25 gives
        // none.
        for (int i = 0; i < ms / 25; i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    static void awaitToast(String text) throws Exception
    {
        // Matches the latest toast's text exactly; an earlier toast with the same text would also
        // satisfy it.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    Intent awaitStarted(Activity activity) throws Exception
    {
        // Peeking leaves the intent in place; the get below then consumes and returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
