/*
 * Drives the sign-in screens under Robolectric against a ShopServer that is started on port 80
 * before each test and stopped after it. The code and registerAccount helpers talk to the server
 * directly, so a test can prepare an account without going through the UI. Tests then build
 * activities, type into fields, click buttons, and wait with the JobTestSupport helpers for the
 * next started activity or toast. They check both the screen flow and what was persisted: the
 * login session, the stored account and the config sid.
 */
package com.ui.activity;

import static com.ui.activity.JobTestSupport.await;
import static com.ui.activity.JobTestSupport.awaitStarted;
import static com.ui.activity.JobTestSupport.send;
import static com.ui.activity.JobTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.MyApplication;
import app.util.CommonUtils;
import app.util.DesUtil;
import app.util.PrefsManager;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.LoginRequest;
import com.shop.request.RegisterRequest;
import com.shop.request.VerifyCodeRequest;
import com.solmerex.AppConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The start against the stand-in server: Launcher, Login, Register, ForgetPassword, IBrower.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Before
    public void startServer() throws Exception
    {
        ShopServer.start(80);
    }

    @After
    public void stopServer()
    {
        ShopServer.stop();
    }

    String code(String tel, int type) throws Exception
    {
        // Asks the server for a verification code for tel; type is passed through unchanged, with
        // 1 used for registration and 2 for the password reset below.
        return send(new VerifyCodeRequest(tel, type)).getVcCode();
    }

    void registerAccount(String tel, String password) throws Exception
    {
        // The code is fetched with type 1 just before the RegisterRequest, and the first argument
        // is left empty.
        send(new RegisterRequest("", tel, password, code(tel, 1)));
    }

    @Test
    public void launcherWithoutSessionOpensLogin()
    {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // With no stored session, Launcher must start Login and finish itself at once.
        assertEquals(Login.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void loginStoresSessionAndOpensMain() throws Exception
    {
        registerAccount("13800000001", "secret1");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The first click with empty fields checks validation: a PLEASE_WRITE_TEL toast appears
        // instead of a login.
        login.findViewById(R.id.button1).performClick();
        assertEquals(login.getString(R.string.PLEASE_WRITE_TEL), ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText1, "13800000001");
        type(login, R.id.editText2, "secret1");
        login.findViewById(R.id.button1).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(CommonUtils.isLogin(login));
        // The account is stored as the phone, a comma, then the password run through
        // DesUtil.encrypt, so the expected value is built the same way.
        assertEquals("13800000001," + DesUtil.encrypt("secret1"), PrefsManager.getInstance().getValue("ACCOUNT", null));
        assertTrue(!AppConfig.getInstance2().getSid().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity fills textView1 later, so the test waits for non-empty text before
        // comparing it with start_counts formatted with two zero counts for a fresh account.
        await(() -> ((android.widget.TextView) main.findViewById(R.id.textView1)).length() > 0);
        assertEquals(main.getString(R.string.start_counts, "0", "0"),
                ((android.widget.TextView) main.findViewById(R.id.textView1)).getText().toString());
        // the next start goes straight to the home
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The session saved by the login makes a new Launcher skip Login and go to MainActivity,
        // which is waited for with awaitStarted.
        assertEquals(MainActivity.class.getName(), awaitStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void registerCreatesAccountAndOpensShopBinding() throws Exception
    {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.editText1, "13800000002");
        register.findViewById(R.id.button2).performClick();
        // Waits for the toast confirming the screen's own code request before fetching the code
        // directly from the server with type 1.
        await(() -> register.getString(R.string.CODE_SEND_U_PHONE).equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.editText2, code("13800000002", 1));
        type(register, R.id.editText3, "secret2");
        type(register, R.id.editText4, "secret2");
        register.findViewById(R.id.button1).performClick();
        Intent bind = awaitStarted(register);
        assertEquals(BindShopActivity.class.getName(), bind.getComponent().getClassName());
        // The Intent that Register started is passed on, so BindShopActivity sees the same extras.
        // The phone must show in charge_tel and also be stored in MyApplication under the
        // OrderDetail class name.
        BindShopActivity shop = Robolectric.buildActivity(BindShopActivity.class, bind).setup().get();
        assertEquals("13800000002", ((android.widget.TextView) shop.findViewById(R.id.charge_tel)).getText().toString());
        assertEquals("13800000002", ((OrderDetail) MyApplication.getInstance().load(OrderDetail.class.getName())).getPhone());
        // As a last step, logs in directly with the new phone and password; the reply itself is
        // not inspected.
        send(new LoginRequest("13800000002", DesUtil.encrypt("secret2")));
    }

    @Test
    public void forgetPasswordSetsNewPassword() throws Exception
    {
        registerAccount("13800000003", "oldpass");
        ForgetPassword forget = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        type(forget, R.id.editText1, "13800000003");
        forget.findViewById(R.id.button2).performClick();
        await(() -> forget.getString(R.string.CODE_SEND_U_PHONE).equals(ShadowToast.getTextOfLatestToast()));
        // Type 2 here, against 1 at registration, fetches the code for the reset flow.
        type(forget, R.id.editText2, code("13800000003", 2));
        type(forget, R.id.editText3, "newpass");
        type(forget, R.id.editText4, "newpass");
        forget.findViewById(R.id.button1).performClick();
        // The screen finishes when the reset succeeds, so isFinishing is the wait condition before
        // the RESET_PASSWORD_SUCCESS toast is checked.
        await(forget::isFinishing);
        assertEquals(forget.getString(R.string.RESET_PASSWORD_SUCCESS), ShadowToast.getTextOfLatestToast());
        send(new LoginRequest("13800000003", DesUtil.encrypt("newpass")));
    }

    @Test
    public void browserLoadsThePageOfItsIndex() throws Exception
    {
        // The extra keyed by IBrower's simple name selects the page; index 0 must load
        // yh_agreement_1_0.html under the configured base URL with a sid query appended.
        IBrower browser = Robolectric.buildActivity(IBrower.class,
                new Intent().putExtra(IBrower.class.getSimpleName(), 0)).setup().get();
        String url = shadowOf((android.webkit.WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        String base = AppConfig.getInstance2().getBaseUrl();
        assertTrue(url, url.startsWith(base + "shop/page/yh_agreement_1_0.html?sid="));
        // Fetches the loaded URL over HTTP from the running server, reads the whole body as one
        // token through the \A delimiter, and checks that it contains the agreement heading.
        try (InputStream in = new URL(url).openStream())
        {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户注册协议"));
        }
    }
}
