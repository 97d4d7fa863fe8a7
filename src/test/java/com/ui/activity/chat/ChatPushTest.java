/*
 * Exercises chat messaging, push handling and IMReceiver under Robolectric against one ShopServer
 * shared by the whole class. The server is started before the first test and stopped after the
 * last. Because server and chat data persist across tests, newAccount hands out a new phone from
 * the static nextTel counter. Tests log in through the real Login screen, so the app connects to
 * chat as that account. Helpers walk view trees to find controls without ids, open Chat with the
 * main looper drained, and read posted notifications.
 */
package com.ui.activity.chat;

import static com.ui.activity.JobTestSupport.await;
import static com.ui.activity.JobTestSupport.awaitStarted;
import static com.ui.activity.JobTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.MyApplication;
import app.notify.NotificationMessage;
import app.notify.NotificationRegistry;
import app.util.DesUtil;
import app.util.PrefsManager;

import cn.jpush.android.api.JPushInterface;

import com.bean.OrderDetail;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.jlt.common.R;
import com.service.IMReceiver;
import com.shop.request.LoginRequest;
import com.shop.request.RegisterRequest;
import com.shop.request.VerifyCodeRequest;
import com.ui.activity.AuthStatusActivity;
import com.ui.activity.Launcher;
import com.ui.activity.Login;
import com.ui.activity.MainActivity;
import com.ui.activity.union.WeChatActivity;
import com.ui.activity.union.WorkerManageActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ShopServer;

/**
 * Chat (ConversationList, Chat, the chat login of Login), push (PushReceiver, PushMessageHandler,
 * BaseActivity.registerPush) and IMReceiver against the stand-in server and the SDK stand-ins. One
 * server for the class, so every account (and chat id) is new: the chat stand-in keeps its messages
 * for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest
{
    /**
     * Static so it keeps growing across test instances (JUnit creates one per test), giving
     * 13900000010, 13900000011 and so on; past 99 the number gets 12 digits.
     */
    static int nextTel = 10;

    @BeforeClass
    public static void startServer() throws Exception
    {
        ShopServer.start(80);
    }

    @AfterClass
    public static void stopServer()
    {
        ShopServer.stop();
    }

    /** Registers a new merchant; returns its phone (password "pw" + phone). */
    String newAccount() throws Exception
    {
        String tel = "139000000" + nextTel++;
        // The code from a type-1 VerifyCodeRequest goes straight into RegisterRequest, so the
        // account exists before any screen is opened.
        send(new RegisterRequest("", tel, "pw" + tel, send(new VerifyCodeRequest(tel, 1)).getVcCode()));
        return tel;
    }

    String chatId(String tel) throws Exception
    {
        // A direct login request returns the shop info, whose getMyImId is the chat id the server
        // assigned to this phone.
        return send(new LoginRequest(tel, DesUtil.encrypt("pw" + tel))).getShopInfo().getMyImId();
    }

    /** Logs in through the Login screen; returns the stored user. */
    OrderDetail login(String tel) throws Exception
    {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText1)).setText(tel);
        ((EditText) login.findViewById(R.id.editText2)).setText("pw" + tel);
        login.findViewById(R.id.button1).performClick();
        // Waiting for MainActivity ensures the login finished before the stored OrderDetail is
        // read back from MyApplication.
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        return (OrderDetail) MyApplication.getInstance().getValue(OrderDetail.class.getName());
    }

    /**
     * Depth-first, pre-order collection: a matching group is added before its children, so list
     * order follows layout order. found is filled in place and also returned.
     */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> found)
    {
        if (type.isInstance(view))
        {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static <T extends View> T first(Activity activity, Class<T> type)
    {
        // Searches below R.id.container and takes the first match; with no match, get(0) throws
        // IndexOutOfBoundsException, which fails the test.
        return find(activity.findViewById(R.id.container), type, new ArrayList<T>()).get(0);
    }

    /** Types text into the chat screen's input and presses send. */
    static void write(Activity chat, String text)
    {
        // Relies on the chat layout having its text input and send button as the first EditText
        // and the first Button under container.
        first(chat, EditText.class).setText(text);
        first(chat, Button.class).performClick();
    }

    /** Opens the chat screen; close it (its messages count as read while it shows) before another login. */
    ActivityController<Chat> openChat(Intent intent)
    {
        ActivityController<Chat> chat = Robolectric.buildActivity(Chat.class, intent).setup();
        // Draining the main looper lets posted setup work run before the test checks titles and
        // unread counts.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    Notification chatNotification()
    {
        // Reads the notification posted with id 0525 and no tag from the shadow
        // NotificationManager.
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0525);
    }

    static Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void twoMerchantsChatWithNotificationAndUnreadCount() throws Exception
    {
        String telA = newAccount(), telB = newAccount();
        String idB = chatId(telB);
        OrderDetail a = login(telA);
        // Logging in through the screen also signs A in to chat under the id the server returned.
        assertEquals(a.getMyImId(), EMClient.getInstance().getCurrentUser());
        // EaseConstant.OTHER supplies the title checked next, and EaseConstant.I carries A's
        // account id.
        ActivityController<Chat> chat = openChat(new Intent().putExtra("userId", idB).putExtra(EaseConstant.OTHER, "B")
                .putExtra(EaseConstant.I, a.getId()));
        assertEquals("B", ((TextView) chat.get().findViewById(R.id.title)).getText().toString());
        // Whitespace-only text must send nothing, so no conversation with B exists yet.
        write(chat.get(), "  ");
        assertNull(EMClient.getInstance().chatManager().getConversation(idB));
        write(chat.get(), "hello B");
        // Closing the chat before switching accounts keeps it from counting later messages as
        // read.
        chat.pause().stop().destroy();
        EMConversation sent = EMClient.getInstance().chatManager().getConversation(idB);
        assertEquals("hello B", sent.getLastMessage().getBody().getMessage());
        // A message the user sent does not count as unread.
        assertEquals(0, sent.getUnreadMsgCount());

        // Logging in as B must receive A's message, post a chat notification and leave exactly one
        // unread message.
        login(telB);
        Notification notification = chatNotification();
        assertEquals("B发来一条消息", notification.tickerText.toString());
        assertEquals("B发来1条消息", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        EMConversation received = EMClient.getInstance().chatManager().getConversation(a.getMyImId());
        assertEquals("hello B", received.getLastMessage().getBody().getMessage());
        assertEquals(1, received.getUnreadMsgCount());
        ActivityController<Chat> reply = openChat(new Intent().putExtra("userId", a.getMyImId()).putExtra(EaseConstant.OTHER, "A"));
        // Opening the conversation alone resets B's unread count to 0.
        assertEquals(0, received.getUnreadMsgCount());
        write(reply.get(), "hello A");
        reply.pause().stop().destroy();

        login(telA);
        EMConversation back = EMClient.getInstance().chatManager().getConversation(idB);
        assertEquals("hello A", back.getLastMessage().getBody().getMessage());
        // B's reply reaches A at A's next login and arrives unread.
        assertEquals(1, back.getUnreadMsgCount());
    }

    @Test
    public void chatNotificationOpensConversationListWhichOpensChat() throws Exception
    {
        String telA = newAccount(), telB = newAccount();
        String idB = chatId(telB);
        OrderDetail a = login(telA);
        ActivityController<Chat> chat = openChat(new Intent().putExtra("userId", idB).putExtra(EaseConstant.OTHER, "B")
                .putExtra(EaseConstant.I, a.getId()));
        write(chat.get(), "hi");
        chat.pause().stop().destroy();
        OrderDetail b = login(telB);

        // the notification starts the Launcher with the message, which logs in again and goes on
        Intent launch = shadowOf(chatNotification().contentIntent).getSavedIntent();
        // The notification's PendingIntent targets Launcher and carries the EMMessage as a
        // parcelable extra.
        assertEquals(Launcher.class.getName(), launch.getComponent().getClassName());
        assertNotNull(launch.getParcelableExtra(EMMessage.class.getName()));
        // Launcher, given the message, goes on to MainActivity, which in turn starts
        // ConversationList; each Intent is passed to the next build so the message travels along.
        Intent main = awaitStarted(Robolectric.buildActivity(Launcher.class, launch).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Intent list = awaitStarted(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        assertEquals(ConversationList.class.getName(), list.getComponent().getClassName());

        ConversationList conversations = Robolectric.buildActivity(ConversationList.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = first(conversations, ListView.class);
        // The fresh account B has exactly one conversation, the one with A.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        List<TextView> texts = find(row, TextView.class, new ArrayList<TextView>());
        // Row TextViews are taken in layout order: index 1 must hold the last message and index 2
        // the unread count of 1.
        assertEquals("hi", texts.get(1).getText().toString());
        assertEquals("1", texts.get(2).getText().toString());
        // Clicking position 0 must start Chat for A's chat id with B's account id under
        // EaseConstant.I.
        rows.performItemClick(row, 0, 0);
        Intent opened = shadowOf(conversations).getNextStartedActivity();
        assertEquals(Chat.class.getName(), opened.getComponent().getClassName());
        assertEquals(a.getMyImId(), opened.getStringExtra("userId"));
        assertEquals(b.getId(), opened.getStringExtra(EaseConstant.I));
        openChat(opened);
        // Showing the chat clears the single unread message.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(a.getMyImId()).getUnreadMsgCount());
    }

    @Test
    public void pushRegistrationReachesServer() throws Exception
    {
        String tel = newAccount();
        // Lets the registration broadcast from JPushInterface.init be handled, so PushReceiver can
        // store the id in PUSH_CID.
        shadowOf(Looper.getMainLooper()).idle();
        String regId = JPushInterface.getRegistrationID(context());
        assertTrue(!regId.isEmpty());
        // PushReceiver keeps the id the REGISTRATION broadcast of JPushInterface.init carried
        assertEquals(regId, PrefsManager.getInstance().getValue("PUSH_CID", ""));
        OrderDetail user = login(tel);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The upload happens after MainActivity starts and does not finish at once, so the test
        // polls the server's stored cid for this account.
        await(() -> regId.equals(serverCid(user.getId())));
        assertEquals(regId, serverCid(user.getId()));
    }

    /** The cid the stand-in server keeps for the account (its state is not public). */
    static String serverCid(String accountId)
    {
        try
        {
            // Follows the static ShopServer.running (read with a null target) to its state, then
            // to the accounts map keyed by account id, then to that account's cid field.
            Field running = ShopServer.class.getDeclaredField("running");
            running.setAccessible(true);
            Field state = ShopServer.class.getDeclaredField("state");
            state.setAccessible(true);
            Object db = state.get(running.get(null));
            Field accounts = db.getClass().getDeclaredField("accounts");
            accounts.setAccessible(true);
            // An unknown account id gives null here, and the next line then throws a
            // NullPointerException, which this catch does not cover.
            Object account = ((Map<?, ?>) accounts.get(db)).get(accountId);
            Field cid = account.getClass().getDeclaredField("cid");
            cid.setAccessible(true);
            return (String) cid.get(account);
        }
        catch (ReflectiveOperationException e)
        {
            // A renamed or missing field surfaces as a test failure carrying the reflective cause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pushMessageReachesItsTargetTheNotifierAndListeners() throws Exception
    {
        login(newAccount());
        final List<NotificationMessage> heard = new ArrayList<NotificationMessage>();
        // Registered with the test instance as key so it can be removed at the end; heard collects
        // messages in delivery order.
        NotificationRegistry.getInstance().register(this, new NotificationRegistry.Listener()
        {
            @Override
            public void onChanged(NotificationMessage message)
            {
                heard.add(message);
            }
        });
        // Types 1 to 4 line up by position with the expected screens in targets; type 2 also
        // carries a status field.
        String[] messages = { "{\"type\":\"1\",\"title\":\"t1\",\"content\":\"apply\"}",
                "{\"type\":\"2\",\"title\":\"t2\",\"content\":\"rejected\",\"status\":3}",
                "{\"type\":\"3\",\"title\":\"t3\",\"content\":\"friends\"}",
                "{\"type\":\"4\",\"title\":\"t4\",\"content\":\"main\"}" };
        Class<?>[] targets = { WorkerManageActivity.class, AuthStatusActivity.class, WeChatActivity.class, MainActivity.class };
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int type = 1; type <= 4; type++)
        {
            // Each JSON message is delivered in turn, and the looper is drained so the
            // notification and listener calls run before the checks.
            JPushInterface.deliverMessage(context(), messages[type - 1], null);
            shadowOf(Looper.getMainLooper()).idle();
            // Every type is read back under an empty tag and id 0, so each notification replaces
            // the previous one and the latest is checked.
            Notification notification = shadowOf(manager).getNotification("", 0);
            assertEquals("t" + type, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent target = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(targets[type - 1].getName(), target.getComponent().getClassName());
            // The NotificationMessage extra must report the loop's type as its code, and so must
            // the listener's copy.
            assertEquals(type, ((NotificationMessage) target.getSerializableExtra(NotificationMessage.class.getName())).getCode());
            assertEquals(type, heard.get(type - 1).getCode());
            if (type == 1)
            {
                // Only type 1 also gets an index extra, expected to be 1.
                assertEquals(1, target.getIntExtra("index", -1));
            }
        }
        // Without this, the listener would stay in the registry singleton after the test ends.
        NotificationRegistry.getInstance().unregister(this);
    }

    @Test
    public void certificationPushReachesTheWaitingScreen() throws Exception
    {
        login(newAccount());
        // screens of earlier tests stay resumed in the push registry, which outlives a test
        java.lang.reflect.Field listeners = app.notify.NotificationRegistry.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.Map<?, ?>) listeners.get(app.notify.NotificationRegistry.getInstance())).clear();
        // The waiting screen registers as a listener once resumed and, after the clear above, is
        // the only one.
        AuthStatusActivity waiting = Robolectric.buildActivity(AuthStatusActivity.class).setup().get();
        // Type 2 with status 2 must make the waiting screen show a dialog whose message is the
        // content.
        JPushInterface.deliverMessage(context(), "{\"type\":\"2\",\"title\":\"t\",\"content\":\"approved\",\"status\":2}", null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("approved", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog must send the merchant on to MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(waiting).getComponent().getClassName());
    }

    @Test
    public void openedNotificationStartsMainWithExtras() throws Exception
    {
        // Idling first lets push initialisation finish before a notification is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        int id = JPushInterface.deliverNotification(context(), "title", "alert", "{\"k\":\"v\"}");
        Notification notification = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Sending the PendingIntent acts as the user tapping the notification.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is started from the application context, so it shows up on the application
        // shadow.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("alert", main.getStringExtra("cn.jpush.android.ALERT"));
        assertEquals("{\"k\":\"v\"}", main.getStringExtra("cn.jpush.android.EXTRA"));
        // The flags must be exactly NEW_TASK plus CLEAR_TOP, nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
    }

    @Test
    public void imReceiverOpensLauncherThenConversationList() throws Exception
    {
        EMMessage message = EMMessage.createTxtSendMessage("hi", "someone");
        // Before any login in this test, IMReceiver must route the message to Launcher with the
        // message as an extra.
        new IMReceiver().onReceive(context(), new Intent().putExtra(EMMessage.class.getName(), message));
        Intent launcher = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), launcher.getComponent().getClassName());
        assertEquals(message, launcher.getParcelableExtra(EMMessage.class.getName()));

        login(newAccount());
        // With a logged-in user the same message opens ConversationList directly; the NEW_TASK
        // flag lets a receiver start it outside an activity.
        new IMReceiver().onReceive(context(), new Intent().putExtra(EMMessage.class.getName(), message));
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationList.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
