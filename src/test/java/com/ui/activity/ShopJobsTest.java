/*
 * Drives the shop-opening, staff-joining, certification, profile, location and settings screens
 * under Robolectric. A ShopServer is started before every test and stopped after it. Accounts,
 * shops and server-side checks go through send() with request objects, while the screens are
 * driven by clicking views, filling EditTexts and feeding activity results. Replies arrive on
 * other threads, so each step that waits on the server polls with await, which runs the main
 * looper until the screen shows the reply. Helpers locate the dialogs a screen shows and the
 * buttons inside them by label. open() builds the activity that a click started from its own
 * Intent, so its extras reach the new screen.
 */
package com.ui.activity;

import static com.ui.activity.JobTestSupport.awaitStarted;
import static com.ui.activity.JobTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;
import app.util.DesUtil;

import com.bean.BookInfo;
import com.bean.OrderDetail;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.BindShopRequest;
import com.shop.request.LoginRequest;
import com.shop.request.RegisterRequest;
import com.shop.request.SpGoodsClassRequest;
import com.shop.request.StaffListRequest;
import com.shop.request.StaffOperateRequest;
import com.shop.request.VerifyCodeRequest;
import com.ui.activity.associate.fragment.ExistShopFragment;
import com.ui.activity.set.About;
import com.ui.activity.set.ChangePassword;
import com.ui.activity.set.ChangePhone;
import com.ui.activity.set.SystemSet;
import com.ui.activity.shop.AddressSet;
import com.ui.activity.shop.AuthInfoCenter;
import com.ui.activity.shop.ShopInfo;
import com.ui.activity.union.ExperienceApplyActivity;
import com.ui.activity.union.MainCatagoryActivity;
import com.ui.activity.union.SelectShopTypeActivity;
import com.ui.activity.union.ShopAuthActivity;
import com.ui.activity.union.UnionShopInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The shop, certification, profile and settings jobs through their screens, started the
 * way MainActivity, Login and Register start them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest
{
    /**
     * Account phone numbers. OWNER opens the shop, and STAFF registers separately and binds to
     * OWNER's shop.
     */
    static final String OWNER = "13900000001", STAFF = "13900000002";

    @Before
    public void startServer() throws Exception
    {
        // Runs before each test, and stopServer runs after it. Both the send() requests and the
        // screens under test talk to this server.
        ShopServer.start(80);
    }

    @After
    public void stopServer()
    {
        ShopServer.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    void await(BooleanSupplier condition) throws Exception
    {
        // Turns a false result from JobTestSupport.await into a failed assertion, so a condition
        // that never held fails the test instead of letting it carry on.
        assertTrue(JobTestSupport.await(condition));
    }

    String code(String tel, int type) throws Exception
    {
        // Asks the server for a verification code and returns it, so forms that need an SMS code
        // can be filled directly. These tests use type 1 for registration, 3 for a phone change
        // and 4 for binding a bank card.
        return send(new VerifyCodeRequest(tel, type)).getVcCode();
    }

    /** A registered account whose own shop is opened under factory F001 (id 1) in 广州市天河区. */
    void openShop(String tel, String password, String name) throws Exception
    {
        // Registers through a request rather than the Register screen, passing an empty first
        // argument and a fresh type-1 code.
        send(new RegisterRequest("", tel, password, code(tel, 1)));
        BookInfo shop = new BookInfo();
        shop.setShopName(name);
        shop.setPrincipalPhone(tel);
        shop.setPrincipalName("Owner");
        shop.setProvinceId("44");
        shop.setCityId("4401");
        shop.setDistrictId("440106");
        // Binds the new shop to factory id "1", with the province, city and district ids set just
        // above.
        send(new BindShopRequest(shop, "1"));
    }

    /** Logs in through the Login screen, which stores the user and opens MainActivity. */
    MainActivity login(String tel, String password) throws Exception
    {
        // setup() takes Login through create, start and resume, so its views exist before they are
        // typed into.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.editText1, tel);
        type(login, R.id.editText2, password);
        login.findViewById(R.id.button1).performClick();
        // Passes only if Login went on to start MainActivity, which happens when the credentials
        // were accepted.
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // The returned MainActivity is built fresh, without the Intent Login started. Tests use it
        // only to click its entry buttons.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    OrderDetail user()
    {
        // Reads the app's in-memory value stored under OrderDetail's class name, which the tests
        // use as the logged-in user and shop record.
        return (OrderDetail) MyApplication.getInstance().getValue(OrderDetail.class.getName());
    }

    /**
     * Sets text on an EditText found in an activity. The overload below does the same within a
     * dialog or page view.
     */
    void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    void type(View root, int id, String text)
    {
        ((EditText) root.findViewById(id)).setText(text);
    }

    String text(View root, int id)
    {
        // Casts to TextView, so the id must name a TextView or a subclass of it, such as EditText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the entry button of MainActivity starts. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Activity from, int entry) throws Exception
    {
        // Passing 0 skips the click, for callers that have already clicked the button themselves.
        if (entry != 0)
        {
            from.findViewById(entry).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so each call to open moves on to
        // the next started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is resolved from the component name and cast to the caller's type parameter. A
        // wrong declared type only fails at the caller's assignment.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Building with the started Intent keeps its extras, which screens such as
        // AuthStatusActivity read.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The input or confirm dialog showing last (request progress dialogs are left out). */
    Dialog showingDialog()
    {
        // Walks every dialog ever shown and keeps the last one that qualifies, so the most
        // recently shown dialog wins. The result is null if none is showing.
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            // ProgressDialog is itself an AlertDialog, so it must be excluded explicitly, or a
            // pending request's progress dialog would be picked.
            if (dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)
                    && (dialog instanceof android.app.AlertDialog || dialog instanceof android.support.v7.app.AlertDialog))
            {
                last = dialog;
            }
        }
        return last;
    }

    /** Confirms the app's input or confirm dialog. */
    void confirmDialog()
    {
        // Any dialog that is not a framework AlertDialog is treated as the support-library one. A
        // dialog must be showing, or getButton is called on null.
        Dialog dialog = showingDialog();
        if (dialog instanceof android.app.AlertDialog)
        {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        else
        {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idling the main looper runs the work the positive button posts, such as sending the
        // request, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing the text (such as "OK") in a showing dialog: WheelPicker. */
    View inDialog(String label)
    {
        // Returns the first match in the order the dialogs were shown, unlike showingDialog, which
        // keeps the last.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            // Dismissed dialogs are skipped, so labels left in closed pickers are not found.
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), label) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    void clickInDialog(String label)
    {
        // Throws NullPointerException if the label is not found. Callers first await
        // inDialog(label) != null.
        inDialog(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    View find(View view, String label)
    {
        // Depth-first search matching the whole text exactly. A TextView that is also a ViewGroup
        // is checked for a match before its children.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View v = find(((ViewGroup) view).getChildAt(i), label);
                if (v != null)
                {
                    return v;
                }
            }
        }
        return null;
    }

    /** A camera photo as the image dialog's camera action leaves it: a real JPEG at photoPath. */
    String photo() throws Exception
    {
        File file = File.createTempFile("photo", ".jpg");
        // Writes a real 64x48 RGB JPEG, so screens that decode or compress the photo get valid
        // image data.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    String latestToast()
    {
        // Returns null when no toast has been shown in the test, which
        // albumLogoAndAvatarUploadAfterCropOnly relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- binding ----

    @Test
    public void newAccountOpensNewShop() throws Exception
    {
        // The account is registered through a request, and only the login goes through its screen.
        send(new RegisterRequest("", OWNER, "secret1", code(OWNER, 1)));
        login(OWNER, "secret1");
        // Register opens BindShopActivity; its first tab opens a new shop
        BindShopActivity bind = Robolectric.buildActivity(BindShopActivity.class).setup().get();
        View tab = bind.findViewById(R.id.shop_content);
        type(tab, R.id.et_no, "F001");
        tab.findViewById(R.id.ibt_search).performClick();
        // The factory search replies asynchronously. The factory name appearing in tv_f_name shows
        // that the search result was taken.
        await(() -> "华南服装厂".equals(text(tab, R.id.tv_f_name)));
        tab.findViewById(R.id.select_area_ll).performClick();
        // The area picker is a dialog whose OK button appears once its data is ready. Confirming
        // without scrolling keeps the first entry of each wheel.
        await(() -> inDialog(bind.getString(R.string.dialog_ok)) != null);
        clickInDialog(bind.getString(R.string.dialog_ok));
        assertEquals("北京市北京市东城区", text(tab, R.id.area_tv));
        type(tab, R.id.shop_name_et, "Sunny Shop");
        type(tab, R.id.charge_name, "Wang");
        // a factory number typed after the search binds only once it is searched too
        type(tab, R.id.et_no, "F002");
        tab.findViewById(R.id.confirm_bt).performClick();
        assertEquals(bind.getString(R.string.NO_SEARCH_FACTORY), latestToast());
        tab.findViewById(R.id.ibt_search).performClick();
        await(() -> "东方食品厂".equals(text(tab, R.id.tv_f_name)));
        tab.findViewById(R.id.confirm_bt).performClick();
        // Success starts MainActivity and shows open_success, and the server's login reply now
        // carries the shop name typed on the form.
        assertEquals(MainActivity.class.getName(), awaitStarted(bind).getComponent().getClassName());
        assertEquals(bind.getString(R.string.open_success), latestToast());
        assertEquals("Sunny Shop", send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo().getShopName());
    }

    @Test
    public void newAccountJoinsExistingShopAndFollowsApproval() throws Exception
    {
        // The owner's shop is created through requests, so only the staff side goes through the
        // screens.
        openShop(OWNER, "secret1", "Sunny Shop");
        send(new RegisterRequest("", STAFF, "secret2", code(STAFF, 1)));
        login(STAFF, "secret2");
        BindShopActivity bind = Robolectric.buildActivity(BindShopActivity.class).setup().get();
        ((android.widget.RadioButton) bind.findViewById(R.id.radioButton2)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The existing-shop page is the child fragment at index 1 inside the activity's first
        // fragment.
        ExistShopFragment exist = (ExistShopFragment) bind.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(1);
        View tab = exist.getView();
        type(tab, R.id.charge_tel_et, OWNER);
        ((EditText) tab.findViewById(R.id.charge_tel_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "Sunny Shop".equals(text(tab, R.id.shop_name_tv)));
        type(tab, R.id.et_name, "Li");
        tab.findViewById(R.id.confirm_bt).performClick();
        Intent started = awaitStarted(bind);
        assertEquals(AuthStatusActivity.class.getName(), started.getComponent().getClassName());
        AuthStatusActivity status = Robolectric.buildActivity(AuthStatusActivity.class, started).setup().get();
        // textView1 turning visible means the status screen has loaded the pending application.
        await(() -> status.findViewById(R.id.textView1).getVisibility() == View.VISIBLE);
        // the owner rejects the application; the screen shows the reason on its next resume
        send(new LoginRequest(OWNER, DesUtil.encrypt("secret1")));
        String staffId = send(new StaffListRequest(new Session())).getStaffList().get(0).getOrderNo();
        // Operation "4" carries the rejection reason, which the screen shows after its prefix.
        send(new StaffOperateRequest("4", staffId, "", "no such staff"));
        send(new LoginRequest(STAFF, DesUtil.encrypt("secret2")));
        // Pausing and resuming by hand triggers the reload that picks up the rejection.
        status.onPause();
        status.onResume();
        await(() -> status.findViewById(R.id.textView3).getVisibility() == View.VISIBLE);
        assertEquals("驳回原因:no such staff", text(status.getWindow().getDecorView(), R.id.textView3));
        status.findViewById(R.id.button1).performClick();
        Intent again = shadowOf(status).getNextStartedActivity();
        assertEquals(BindShopActivity.class.getName(), again.getComponent().getClassName());
        // The reapply button reopens BindShopActivity with the string extra "from" set to "auth".
        assertEquals("auth", again.getStringExtra("from"));
    }

    @Test
    public void approvedStaffLogsInAgainFromAuthStatus() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        // The shop id comes from the owner's login reply and is what the staff binding below
        // refers to.
        String shopId = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo().getId();
        send(new RegisterRequest("", STAFF, "secret2", code(STAFF, 1)));
        login(STAFF, "secret2");
        BookInfo found = new BookInfo();
        found.setShopName("Sunny Shop");
        found.setPrincipalPhone(OWNER);
        found.setPrincipalName("Li");
        // The staff account binds to the existing shop through a request instead of the form.
        send(new BindShopRequest(found, shopId));
        // screens of earlier tests stay resumed in the push registry, which outlives a test
        java.lang.reflect.Field listeners = app.notify.NotificationRegistry.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.Map<?, ?>) listeners.get(app.notify.NotificationRegistry.getInstance())).clear();
        AuthStatusActivity status = Robolectric.buildActivity(AuthStatusActivity.class).setup().get();
        send(new LoginRequest(OWNER, DesUtil.encrypt("secret1")));
        String staffId = send(new StaffListRequest(new Session())).getStaffList().get(0).getOrderNo();
        // Operation "3" with "2" approves the staff member. Here it only changes the server side,
        // and the screen learns of it from the push below.
        send(new StaffOperateRequest("3", staffId, "2", ""));
        // the approval push (code 2, status 2) asks to log in again
        com.bean.OptionBean approved = new com.bean.OptionBean();
        approved.setCode(2);
        approved.setValue(2);
        approved.setContent("approved");
        app.notify.NotificationRegistry.getInstance().notifyChanged(approved);
        await(() -> showingDialog() != null);
        // Confirming the dialog logs in again and starts MainActivity. The stored user then has
        // type "2".
        confirmDialog();
        assertEquals(MainActivity.class.getName(), awaitStarted(status).getComponent().getClassName());
        assertEquals("2", ((OrderDetail) MyApplication.getInstance().load(OrderDetail.class.getName())).getUser().type);
    }

    // ---- type and certification ----

    @Test
    public void shopTypeTrialOpensHomeAndCertifiedOpensCertification() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        SelectShopTypeActivity select = open(main, R.id.entry_shop_type);
        // The first confirm uses the default choice and returns to MainActivity. Confirming again
        // after checking radio0 starts ShopAuth.
        select.findViewById(R.id.confirm_bt).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(select).getComponent().getClassName());
        ((android.widget.RadioButton) select.findViewById(R.id.radio0)).setChecked(true);
        select.findViewById(R.id.confirm_bt).performClick();
        assertEquals(ShopAuth.class.getName(), awaitStarted(select).getComponent().getClassName());
    }

    @Test
    public void shopAuthCertifiesWithFourImages() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        login(OWNER, "secret1");
        ShopAuth auth = Robolectric.buildActivity(ShopAuth.class).setup().get();
        type(auth, R.id.editText2, "Wang");
        type(auth, R.id.editText3, "13900000009");
        type(auth, R.id.editText4, "Sunny Ltd");
        type(auth, R.id.editText5, "L-123");
        // Each image view is one certification slot. uploaded() maps each slot to the config URL
        // it fills.
        int[] images = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4 };
        for (int image : images)
        {
            auth.findViewById(image).performClick();
            // photoPath is set as the camera action would leave it, and request code 2 is handled
            // as a camera result.
            auth.photoPath = photo();
            auth.onActivityResult(2, Activity.RESULT_OK, null);
            // Each upload must land before the next slot is clicked, because the clicked slot
            // decides which URL the pending result fills.
            await(() -> uploaded(image));
        }
        auth.findViewById(R.id.button1).performClick();
        await(() -> auth.getString(R.string.submit_success).equals(latestToast()));
        // After a successful submission the submit button is hidden.
        assertEquals(View.GONE, auth.findViewById(R.id.button1).getVisibility());
        OrderDetail shop = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo();
        assertEquals("Wang", shop.getConfig().getPrincipalName());
        assertTrue(shop.getConfig().getLicenseUrl().contains("/files/"));
    }

    /** The upload of one certification image has come back into the shop's data. */
    boolean uploaded(int image)
    {
        // imageView1 to imageView3 map to the ID front, ID back and handheld-ID URLs. Any other
        // id, here imageView4, maps to the licence URL.
        switch (image)
        {
            case R.id.imageView1: return !android.text.TextUtils.isEmpty(user().getConfig().getIdFrontUrl());
            case R.id.imageView2: return !android.text.TextUtils.isEmpty(user().getConfig().getIdBackUrl());
            case R.id.imageView3: return !android.text.TextUtils.isEmpty(user().getConfig().getHandleIdcardUrl());
            default: return !android.text.TextUtils.isEmpty(user().getConfig().getLicenseUrl());
        }
    }

    @Test
    public void unionShopAuthCertifiesWithImages() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        ShopAuthActivity auth = open(main, R.id.entry_auth);
        type(auth, R.id.editText2, "Wang");
        type(auth, R.id.editText6, "13900000009");
        type(auth, R.id.editText5, "L-123");
        // This screen takes three images, and imageView3 is not one of them.
        int[] images = { R.id.imageView1, R.id.imageView2, R.id.imageView4 };
        for (int image : images)
        {
            auth.findViewById(image).performClick();
            // Concatenating the three URLs detects a change in any of them without knowing which
            // one the slot fills. The leading "" turns a null URL into the text "null" rather than
            // failing.
            String before = "" + user().getConfig().getIdFrontUrl() + user().getConfig().getIdBackUrl() + user().getConfig().getLicenseUrl();
            auth.photoPath = photo();
            auth.onActivityResult(2, Activity.RESULT_OK, null);
            await(() -> !before.equals("" + user().getConfig().getIdFrontUrl() + user().getConfig().getIdBackUrl() + user().getConfig().getLicenseUrl()));
        }
        auth.findViewById(R.id.button1).performClick();
        await(() -> auth.getString(R.string.submit_success).equals(latestToast()));
        OrderDetail shop = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo();
        // After submission the server reports the certification status as "2" and holds the
        // uploaded ID-back file.
        assertEquals("2", shop.getConfig().getStatus());
        assertTrue(shop.getConfig().getIdBackUrl().contains("/files/"));
    }

    @Test
    public void shopAdCameraCancelledCropsNothing() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        com.ui.activity.union.ShopAdvActivity adv = open(main, R.id.entry_shop_adv);
        // The permission is granted so that the camera choice in the image dialog goes on to start
        // the camera.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        adv.findViewById(R.id.add_img).performClick();
        // button1_1 in the image dialog is the camera action.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1_1).performClick();
        Intent camera = shadowOf(adv).getNextStartedActivityForResult().intent;
        shadowOf(adv).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // Drains every remaining started intent and fails if any is a crop, since a cancelled
        // camera result must not lead to cropping.
        for (Intent next; (next = shadowOf(adv).getNextStartedActivity()) != null; )
        {
            assertTrue(!"com.android.camera.action.CROP".equals(next.getAction()));
        }
    }

    @Test
    public void experienceApplyGrantsTrial() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        ExperienceApplyActivity apply = open(main, R.id.entry_experience);
        // The apply button turns visible once the screen has loaded the trial status.
        await(() -> apply.findViewById(R.id.apply_bt).getVisibility() == View.VISIBLE);
        apply.findViewById(R.id.apply_bt).performClick();
        // Formatting apply_pass with an empty argument gives its fixed prefix, which the
        // description shows once the trial is granted.
        await(() -> text(apply.getWindow().getDecorView(), R.id.describe_tv).startsWith(apply.getString(R.string.apply_pass, "")));
        assertEquals(View.GONE, apply.findViewById(R.id.apply_bt).getVisibility());
    }

    // ---- profiles and location ----

    @Test
    public void shopInfoRenamesShopAndUploadsLogo() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        ShopInfo info = open(main, R.id.entry_shop_profile);
        info.findViewById(R.id.button2).performClick();
        ((EditText) find(showingDialog().getWindow().getDecorView(), "Sunny Shop")).setText("Rainy Shop");
        confirmDialog();
        await(() -> "Rainy Shop".equals(text(info.getWindow().getDecorView(), R.id.textView1)));
        info.photoPath = photo();
        // the crop result (request code 1) uploads the photo
        java.lang.reflect.Method result = ShopInfo.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(info, 1, Activity.RESULT_OK, null);
        // Waiting for both the toast and the stored logo ensures the upload reply has been applied
        // locally before the server is asked.
        await(() -> info.getString(R.string.MODIFY_SUCCESS).equals(latestToast()) && user().getLogo() != null);
        OrderDetail shop = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo();
        assertEquals("Rainy Shop", shop.getShopName());
        assertTrue(shop.getLogo().contains("/files/"));
    }

    @Test
    public void shopInfoSignatureOutlastsLogin() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        ShopInfo info = open(main, R.id.entry_shop_profile);
        info.findViewById(R.id.button4).performClick();
        type(showingDialog().getWindow().getDecorView(), R.id.editText, "Fresh every day");
        confirmDialog();
        await(() -> info.getString(R.string.MODIFY_SUCCESS).equals(latestToast()));
        assertEquals("Fresh every day", send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo().getSignature());
    }

    @Test
    public void businessClassShowsAfterLoginAndOutlastsEdits() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        ShopInfo info = open(login(OWNER, "secret1"), R.id.entry_shop_profile);
        info.findViewById(R.id.button8).performClick();
        com.bean.Tag tag = new com.bean.Tag();
        tag.setId("101");
        tag.setName("男装");
        // Feeds a Tag under "data" as the result of the screen button8 started, as a category
        // picker would return it.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", tag));
        await(() -> info.getString(R.string.MODIFY_SUCCESS).equals(latestToast()));
        // Logging in again and opening the info hub shows the category from the fresh login. The
        // rename that follows must not clear it on the server.
        UnionShopInfo hub = open(login(OWNER, "secret1"), R.id.entry_shop_info);
        View page = hub.findViewById(R.id.container);
        assertEquals("男装", text(page, R.id.textView7));
        page.findViewById(R.id.button2).performClick();
        ((EditText) find(showingDialog().getWindow().getDecorView(), "Sunny Shop")).setText("Rainy Shop");
        confirmDialog();
        await(() -> "Rainy Shop".equals(text(page, R.id.textView1)));
        assertEquals("男装", send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo().getCategory().getName());
    }

    @Test
    public void unionShopInfoEditsNameAndOpeningHours() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        UnionShopInfo hub = open(main, R.id.entry_shop_info);
        View page = hub.findViewById(R.id.container);
        await(() -> "Sunny Shop".equals(text(page, R.id.textView1)));
        page.findViewById(R.id.button2).performClick();
        ((EditText) find(showingDialog().getWindow().getDecorView(), "Sunny Shop")).setText("Rainy Shop");
        confirmDialog();
        await(() -> "Rainy Shop".equals(text(page, R.id.textView1)));
        // the screen opened again shows the new name, and the next edit keeps it
        hub = open(main, R.id.entry_shop_info);
        View again = hub.findViewById(R.id.container);
        await(() -> "Rainy Shop".equals(text(again, R.id.textView1)));
        // opening hours: the range picked in TimeSelectorDialog goes out as ChangeTimeRequest
        again.findViewById(R.id.button11).performClick();
        com.utils.timeselector.TimeSelectorDialog hours = (com.utils.timeselector.TimeSelectorDialog) ShadowDialog.getLatestDialog();
        ((com.utils.timeselector.WheelView) hours.findViewById(R.id.hour)).setCurrentItem(9);
        ((com.utils.timeselector.WheelView) hours.findViewById(R.id.minute)).setCurrentItem(0);
        hours.findViewById(R.id.tv_tclEndTime).performClick();
        ((com.utils.timeselector.WheelView) hours.findViewById(R.id.hour)).setCurrentItem(21);
        ((com.utils.timeselector.WheelView) hours.findViewById(R.id.minute)).setCurrentItem(0);
        hours.findViewById(R.id.tv_tclOk).performClick();
        await(() -> "09:00-21:00".equals(text(again, R.id.textView9)) && main.getString(R.string.MODIFY_SUCCESS).equals(latestToast()));
        OrderDetail shop = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo();
        assertEquals("Rainy Shop", shop.getShopName());
        assertEquals("09:00", shop.getStartTime());
        assertEquals("21:00", shop.getEndTime());
    }

    @Test
    public void mainCategoriesListsAndSavesChosen() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        MainCatagoryActivity cats = open(main, R.id.entry_main_catagory);
        ViewGroup tags = (ViewGroup) cats.findViewById(R.id.flexbox_layout1);
        // The category list loads asynchronously, and four tags are expected.
        await(() -> tags.getChildCount() == 4);
        tags.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Menu item 0 saves the selection and finishes the screen.
        shadowOf(cats).clickMenuItem(0);
        await(cats::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cats).getResultCode());
        // The chosen names are returned with a comma after each name, so one choice ends in a
        // single trailing comma.
        assertEquals(((TextView) tags.getChildAt(1)).getText() + ",", shadowOf(cats).getResultIntent().getStringExtra("names"));
        // The server marks the class at index 1 as selected, matching the tapped tag.
        assertTrue(send(new SpGoodsClassRequest()).getClasses().get(1).isSelected());
    }

    @Test
    public void unionShopInfoKeepsAddressTextAndContact() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        UnionShopInfo hub = open(main, R.id.entry_shop_info);
        View page = hub.findViewById(R.id.container);
        page.findViewById(R.id.button4).performClick();
        type(showingDialog().getWindow().getDecorView(), R.id.editText, "2 Tianhe Road");
        confirmDialog();
        await(() -> "2 Tianhe Road".equals(text(page, R.id.textView3)));
        page.findViewById(R.id.button10).performClick();
        // The contact editor is the latest dialog, and its button2 submits the name and phone.
        View contact = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(contact, R.id.input_et, "Li");
        type(contact, R.id.input2_et, "13900000055");
        contact.findViewById(R.id.button2).performClick();
        await(() -> text(page, R.id.textView8).startsWith("Li"));
        OrderDetail shop = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo();
        assertEquals("2 Tianhe Road", shop.getLocation().getAddress());
        assertEquals("13900000055", shop.getContactPhone());
    }

    @Test
    public void albumLogoAndAvatarUploadAfterCropOnly() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each pair is an entry button on MainActivity and the image button on the page it opens:
        // the shop logo and the member avatar.
        int[][] entries = { { R.id.entry_shop_info, R.id.button1 }, { R.id.entry_my_info, R.id.iv } };
        for (int[] entry : entries)
        {
            UnionShopInfo hub = open(main, entry[0]);
            hub.findViewById(R.id.container).findViewById(entry[1]).performClick();
            // button2_1 in the image dialog is the album action.
            ShadowDialog.getLatestDialog().findViewById(R.id.button2_1).performClick();
            Intent album = shadowOf(hub).getNextStartedActivityForResult().intent;
            shadowOf(hub).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(photo()))));
            // An accepted album pick must start a crop before any upload happens.
            Intent crop = shadowOf(hub).getNextStartedActivityForResult().intent;
            String before = user().getLogo() + user().getUser().avatar;
            // The crop writes to hub.photoPath, so a real image is placed there before the crop
            // result arrives.
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", new File(hub.photoPath));
            shadowOf(hub).receiveResult(crop, Activity.RESULT_OK, null);
            // Concatenating logo and avatar detects whichever of the two the current entry
            // updates.
            await(() -> !before.equals(user().getLogo() + user().getUser().avatar));
            // No toast may appear on either path.
            assertEquals(null, latestToast());
        }
    }

    @Test
    public void memberTabRenamesUser() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        UnionShopInfo hub = open(main, R.id.entry_my_info);
        View page = hub.findViewById(R.id.container);
        page.findViewById(R.id.ll_name).performClick();
        ((EditText) find(showingDialog().getWindow().getDecorView(), OWNER)).setText("Boss Wang");
        confirmDialog();
        await(() -> "Boss Wang".equals(text(page, R.id.tv_name)));
        assertEquals("Boss Wang", send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo().getUser().name);
    }

    @Test
    public void staffLeavesShop() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        String shopId = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo().getId();
        send(new RegisterRequest("", STAFF, "secret2", code(STAFF, 1)));
        BookInfo found = new BookInfo();
        found.setShopName("Sunny Shop");
        found.setPrincipalPhone(OWNER);
        found.setPrincipalName("Li");
        send(new BindShopRequest(found, shopId));
        send(new LoginRequest(OWNER, DesUtil.encrypt("secret1")));
        String staffId = send(new StaffListRequest(new Session())).getStaffList().get(0).getOrderNo();
        // Approves the staff member so that its login opens MainActivity with a shop.
        send(new StaffOperateRequest("3", staffId, "2", ""));
        MainActivity main = login(STAFF, "secret2");
        UnionShopInfo hub = open(main, R.id.entry_shop_info);
        // The menu button for leaving the shop is shown to staff.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.btn_menu).getVisibility());
        hub.findViewById(R.id.btn_menu).performClick();
        confirmDialog();
        Intent bind = awaitStarted(hub);
        assertEquals(BindShopActivity.class.getName(), bind.getComponent().getClassName());
        // Here "from" is a boolean extra set to true, unlike the "auth" string the rejected-status
        // screen sends.
        assertTrue(bind.getBooleanExtra("from", false));
        // After leaving, the server reports the staff user as type "1".
        assertEquals("1", send(new LoginRequest(STAFF, DesUtil.encrypt("secret2"))).getShopInfo().getUser().type);
    }

    @Test
    public void addressSetSavesTappedLocation() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        UnionShopInfo hub = open(main, R.id.entry_shop_info);
        hub.findViewById(R.id.container).findViewById(R.id.button9).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddressSet.class.getName(), intent.getComponent().getClassName());
        AddressSet set = Robolectric.buildActivity(AddressSet.class, intent).setup().get();
        // Idling lets the map screen finish setting up before the tap is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        set.onMapClick(new com.amap.api.maps.model.LatLng(31.2397, 121.4998));
        // The address field fills asynchronously from the tapped coordinates.
        await(() -> text(set.getWindow().getDecorView(), R.id.editText1).startsWith("上海"));
        String address = text(set.getWindow().getDecorView(), R.id.editText1);
        shadowOf(set).clickMenuItem(0);
        await(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        OrderDetail shop = send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo();
        assertEquals(address, shop.getLocation().getAddress());
        assertTrue(shop.getLocation().getLatitude() != 0);
        // reopened on that location, a GPS fix elsewhere leaves it as saved when nothing is changed
        System.setProperty("amap.location", "外滩");
        AddressSet again = Robolectric.buildActivity(AddressSet.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("amap.location");
        shadowOf(again).clickMenuItem(0);
        await(again::isFinishing);
        // Delta 0 requires the latitude to be exactly unchanged, since nothing was edited.
        assertEquals(shop.getLocation().getLatitude(), send(new LoginRequest(OWNER, DesUtil.encrypt("secret1"))).getShopInfo().getLocation().getLatitude(), 0);
    }

    @Test
    public void screensReopenedAfterTheProcessRestartsReadTheStoredUser() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        login(OWNER, "secret1");
        // the system starts a new process on the screen left open: its cache is empty, the login stored
        MyApplication.getInstance().getCache().clear();
        ShopAuth auth = Robolectric.buildActivity(ShopAuth.class).setup().get();
        assertEquals("Sunny Shop", text(auth.getWindow().getDecorView(), R.id.editText1));
        BindShopActivity bind = Robolectric.buildActivity(BindShopActivity.class).setup().get();
        assertEquals(OWNER, text(bind.findViewById(R.id.shop_content), R.id.charge_tel));
        AddressSet set = Robolectric.buildActivity(AddressSet.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(set.getWindow().getDecorView(), R.id.editText1).length() > 0);
    }

    // ---- certification data and bank card ----

    @Test
    public void realNameTabShowsCertificationData() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        user().getConfig().setPrincipalName("Wang");
        // The extra keyed by AuthInfoCenter's class name selects the tab, and 0 is the real-name
        // tab.
        AuthInfoCenter center = Robolectric.buildActivity(AuthInfoCenter.class,
                new Intent().putExtra(AuthInfoCenter.class.getName(), 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wang", text(center.getWindow().getDecorView(), R.id.editText1));
    }

    @Test
    public void bankCardBindsWithSmsCodeAndEmptyNumberIsRefused() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        ShopInfo info = open(main, R.id.entry_shop_profile);
        info.findViewById(R.id.button6).performClick();
        // Passing 0 picks up the screen that button6 already started.
        AuthInfoCenter center = open(info, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View page = center.findViewById(R.id.content);
        page.findViewById(R.id.layout2).performClick();
        await(() -> inDialog(center.getString(R.string.dialog_ok)) != null);
        // Confirming the bank picker without scrolling keeps its first bank.
        clickInDialog(center.getString(R.string.dialog_ok));
        assertEquals("中国工商银行", text(page, R.id.textView2));
        type(page, R.id.editText1, "secret1");
        // The account password is entered before asking for the SMS code, which is sent with the
        // button1 click.
        page.findViewById(R.id.button1).performClick();
        await(() -> center.getString(R.string.CODE_SEND_U_PHONE).equals(latestToast()));
        type(page, R.id.editText2, code(OWNER, 4));
        type(page, R.id.editText3, "Tianhe branch");
        // With the card number still empty, binding is refused with the bank_bumber toast.
        page.findViewById(R.id.button2).performClick();
        assertEquals(center.getString(R.string.bank_bumber), latestToast());
        type(page, R.id.editText4, "6222000011112222");
        page.findViewById(R.id.button2).performClick();
        await(() -> center.getString(R.string.bind_success).equals(latestToast()));
        // button3 turns visible once the card is bound.
        assertEquals(View.VISIBLE, page.findViewById(R.id.button3).getVisibility());
    }

    // ---- settings ----

    @Test
    public void changePasswordThenLogInWithIt() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        SystemSet set = open(main, R.id.entry_settings);
        set.findViewById(R.id.button1).performClick();
        ChangePassword change = open(set, 0);
        type(change, R.id.editText1, "secret1");
        type(change, R.id.editText2, "secret9");
        type(change, R.id.editText3, "secret9");
        change.findViewById(R.id.button1).performClick();
        await(change::isFinishing);
        // login() asserts that MainActivity starts, so this passes only if the new password is
        // accepted.
        login(OWNER, "secret9");
    }

    @Test
    public void changePhoneThenLogInWithIt() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        SystemSet set = open(main, R.id.entry_settings);
        set.findViewById(R.id.button2).performClick();
        ChangePhone change = open(set, 0);
        type(change, R.id.editText1, "13900000077");
        change.findViewById(R.id.button2).performClick();
        await(() -> change.getString(R.string.CODE_SEND_U_PHONE).equals(latestToast()));
        // A type-3 code for the new number, requested after the screen itself asked for a code.
        type(change, R.id.editText2, code("13900000077", 3));
        type(change, R.id.editText3, "secret1");
        change.findViewById(R.id.button1).performClick();
        await(change::isFinishing);
        // Logging in with the new number and the old password proves the phone change was saved.
        login("13900000077", "secret1");
    }

    @Test
    public void settingsChecksUpdateShowsAboutAndLogsOut() throws Exception
    {
        openShop(OWNER, "secret1", "Sunny Shop");
        MainActivity main = login(OWNER, "secret1");
        SystemSet set = open(main, R.id.entry_settings);
        set.findViewById(R.id.button7).performClick();
        // The update check replies asynchronously, ending with the NO_UPGRADE toast.
        await(() -> set.getString(R.string.NO_UPGRADE).equals(latestToast()));
        set.findViewById(R.id.button5).performClick();
        About about = open(set, 0);
        assertEquals(about.getString(org.cj.R.string.app_name) + about.getString(R.string.tx_version, "1.0"), text(about.getWindow().getDecorView(), R.id.version));
        about.findViewById(R.id.textView1).performClick();
        // Tapping textView1 on About starts an intent with a tel: URI.
        assertEquals("tel:0000-12345678", shadowOf(about).getNextStartedActivity().getDataString());
        set.findViewById(R.id.button6).performClick();
        // Logging out starts Login through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        set.findViewById(R.id.button1).performClick();
        assertEquals(Login.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // The receiver's reaction to an empty intent is to start Launcher from the given context.
        new com.service.IMReceiver().onReceive(set, new Intent());
        assertEquals(Launcher.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
