/*
 * End-to-end tests of partner shops, their goods, recommendations and dynamics, driven from
 * MainActivity's entries through the real screens while ShopServer runs on port 80 for each test.
 * Shops are registered and signed in with direct requests. Each next screen is built from the
 * Intent the previous activity's shadow recorded, after its class is asserted. Replies arrive
 * later, so steps wait with await on a visible result before the next tap. List contents are read
 * from rows built by the lists' own adapters. Each sign-in replaces the cached shop, so the shop
 * signed in last is the one acting.
 */
package com.ui.activity;

import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.picture;
import static com.ui.activity.goods.GoodsTestSupport.send;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.MyApplication;
import app.util.DesUtil;

import com.adapter.FriendAdapter;
import com.adapter.FriendAdapter2;
import com.bean.BookInfo;
import com.bean.CityBean;
import com.bean.ContentItem;
import com.bean.Goods;
import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.BindShopRequest;
import com.shop.request.FriendOperationRequest;
import com.shop.request.GoodsAddRequest;
import com.shop.request.LoginRequest;
import com.shop.request.RegisterRequest;
import com.shop.request.ShenqingSubmitRequest;
import com.shop.request.SubmitDynamicRequest;
import com.shop.request.VerifyCodeRequest;
import com.ui.activity.associate.fragment.UploadFragment;
import com.ui.activity.dynamic.PersonalDynamicActivity;
import com.ui.activity.dynamic.PostActivity;
import com.ui.activity.union.WeChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;
import share.ShareDialog;
import v.Widget.listview.PullListView;

/**
 * Partner shops, their shared goods, recommendations and dynamics, from MainActivity through the
 * real screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest
{
    /**
     * Both shops use PASSWORD: register sends it plain and signIn sends it through
     * DesUtil.encrypt.
     */
    static final String A = "13900000001", B = "13900000002", PASSWORD = "abc123";

    @Before
    public void startServer() throws Exception
    {
        // The server starts before each test and stops in stopServer after it; A and B are
        // registered while it runs.
        ShopServer.start(80);
        register(A, "Apple Shop");
        register(B, "Berry Shop");
    }

    @After
    public void stopServer()
    {
        ShopServer.stop();
    }

    @Test
    public void shopsFindAddAcceptListOpenAndDeleteEachOther() throws Exception
    {
        signIn(A);
        WeChatActivity list = open(MainActivity.class, R.id.entry_friends, WeChatActivity.class);
        // Menu item 0 of the friend list starts AddFriendActivity.
        list.onOptionsItemSelected(new RoboMenuItem(0));
        AddFriendActivity add = started(list, AddFriendActivity.class);
        search(add, "13900000009");
        // An unknown number yields a message in textViewMessage instead of a result row.
        await(() -> "该用户不存在".equals(((TextView) add.findViewById(R.id.textViewMessage)).getText().toString()));
        search(add, B);
        final RecyclerView found = (RecyclerView) add.findViewById(R.id.rv);
        await(() -> found.getAdapter().getItemCount() == 1);
        // row() binds a fresh view for position 0, so the click runs the listener the adapter sets
        // while binding.
        row(found, 0).findViewById(R.id.add_bt).performClick();
        await(() -> add.getString(R.string.waiting_for_pass).equals(ShadowToast.getTextOfLatestToast()));
        // A third shop signs in and sends its own request to B from the same search screen, so B
        // ends up with two waiting requests. Resetting the toasts lets the await below see this
        // request's toast rather than A's.
        register("13900000003", "Cherry Shop");
        signIn("13900000003");
        ShadowToast.reset();
        search(add, B);
        await(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.add_bt).performClick();
        await(() -> add.getString(R.string.waiting_for_pass).equals(ShadowToast.getTextOfLatestToast()));

        signIn(B);
        final WeChatActivity friends = open(MainActivity.class, R.id.entry_friends, WeChatActivity.class);
        final RecyclerView rows = (RecyclerView) friends.findViewById(R.id.rv);
        // B has no friends yet, so the list holds one row whose num_tv counts the two waiting
        // requests; tapping it opens NewFriendActivity.
        await(() -> rows.getAdapter().getItemCount() == 1 && "2".equals(((TextView) row(rows, 0).findViewById(R.id.num_tv)).getText().toString()));
        row(rows, 0).findViewById(R.id.content).performClick();
        NewFriendActivity requests = started(friends, NewFriendActivity.class);
        final RecyclerView waiting = (RecyclerView) requests.findViewById(R.id.rv);
        await(() -> waiting.getAdapter().getItemCount() == 2);
        // The test does not fix the order of the two requests, so it finds Apple's position (0 or
        // 1) and uses 1 - a for the other.
        int a = "Apple Shop".equals(((FriendAdapter2) waiting.getAdapter()).getFriends().get(0).getName()) ? 0 : 1;
        row(waiting, a).findViewById(R.id.accept_bt).performClick();
        await(() -> requests.getString(R.string.friend_accepted).equals(ShadowToast.getTextOfLatestToast()));
        // Accepting changes that row's status text to the added label.
        assertEquals("已添加", ((TextView) row(waiting, a).findViewById(R.id.status_tv)).getText().toString());
        // the added row, recycled for the waiting one, no longer opens the added shop
        RecyclerView.ViewHolder holder = waiting.getAdapter().onCreateViewHolder(waiting, 0);
        ((FriendAdapter2) waiting.getAdapter()).onBindViewHolder(holder, a);
        ((FriendAdapter2) waiting.getAdapter()).onBindViewHolder(holder, 1 - a);
        // getNextStartedActivity gives null only if this click started no activity, so the holder
        // must follow its latest binding, the waiting request.
        holder.itemView.findViewById(R.id.content).performClick();
        assertEquals(null, shadowOf(requests).getNextStartedActivity());

        // Reloading gives two rows, the top row plus Apple, with Apple at index 1 under index tag
        // A.
        friends.requestFriends();
        await(() -> rows.getAdapter().getItemCount() == 2);
        CityBean apple = ((FriendAdapter) rows.getAdapter()).getItems().get(1);
        assertEquals("Apple Shop", apple.getName());
        assertEquals("A", apple.getIndexTag());
        row(rows, 1).findViewById(R.id.content).performClick();
        final FriendDetailActivity detail = started(friends, FriendDetailActivity.class);
        await(() -> "Apple Shop".equals(((TextView) detail.findViewById(R.id.name_tv)).getText().toString()));
        // Delete asks for confirmation; its positive button deletes the friend and finishes the
        // detail screen.
        detail.findViewById(R.id.delete_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        assertEquals(detail.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        friends.requestFriends();
        // After another reload only the top row remains.
        await(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void friendGoodsAreListedFilteredSharedAndShelved() throws Exception
    {
        // B signs in only so its shop id can be read; A signs in last and is the acting shop for
        // the friend operation and the two goods.
        String shopB = signIn(B).getId();
        String shopA = signIn(A).getId();
        // A sends operation 1 toward B's shop, and B later sends operation 2 toward A's; the
        // screens below need the two shops to be partners.
        send(new FriendOperationRequest(shopB, "1"));
        addGoods("Apple pie");
        addGoods("Banana cake");
        signIn(B);
        send(new FriendOperationRequest(shopA, "2"));
        // a trial shop, not an unpaid one, may share goods to its shop
        send(new ShenqingSubmitRequest());
        // Signing in again after the application replaces the cached OrderDetail with the one in
        // the new login reply.
        signIn(B);
        // The detail screen is opened directly, with A's shop id as the id extra.
        final FriendDetailActivity detail = start(FriendDetailActivity.class, new Intent().putExtra("id", shopA));
        await(() -> "Apple Shop".equals(((TextView) detail.findViewById(R.id.name_tv)).getText().toString()));
        detail.findViewById(R.id.check_goods_tv).performClick();
        FriendGoodsActivity goods = started(detail, FriendGoodsActivity.class);
        // list() waits for the UploadFragment's view and returns its listView; rows() counts only
        // data rows.
        final PullListView onSale = list(goods, R.id.listView);
        await(() -> rows(onSale) == 2);
        // Menu item 0 opens the search screen, which first lists both goods.
        goods.onOptionsItemSelected(new RoboMenuItem(0));
        FriendGoodsSearchActivity search = started(goods, FriendGoodsSearchActivity.class);
        final PullListView found = list(search, R.id.listView);
        await(() -> rows(found) == 2);
        EditText keyword = (EditText) search.findViewById(R.id.editText1);
        keyword.setText("Banana");
        // The search key filters by keyword, so only the Banana row remains.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(found) == 1);
        View row = adapter(found).getView(0, null, found.getListView());
        assertEquals("Banana cake", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("Apple Shop", ((TextView) row.findViewById(R.id.shop_name_tv)).getText().toString());
        // A row's button3 opens a ShareDialog.
        row.findViewById(R.id.button3).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // the partner's goods on sale: recommend one, take it off shelf; off shelf: put it back
        operate(onSale, R.id.button1);
        // The row is rebuilt on each poll, so the label reflects the adapter's current data once
        // the recommend reply lands.
        await(() -> "取消推荐".equals(((TextView) adapter(onSale).getView(0, null, onSale.getListView()).findViewById(R.id.button1)).getText().toString()));
        // button4 takes the first good off the shelf, which leaves one on sale.
        operate(onSale, R.id.button4);
        await(() -> rows(onSale) == 1);
        TabLayout tabs = (TabLayout) goods.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // Tab 1 shows downloadFragment, whose pull02 list holds the off-shelf goods. button1 there
        // puts the good back, and returning to tab 0 shows two on sale again.
        final PullListView offShelf = (PullListView) goods.downloadFragment.getView().findViewById(R.id.pull02);
        await(() -> rows(offShelf) == 1);
        operate(offShelf, R.id.button1);
        await(() -> rows(offShelf) == 0);
        tabs.getTabAt(0).select();
        await(() -> rows(onSale) == 2);
    }

    /** Taps the button of the list's first row and confirms. */
    static void operate(PullListView list, int button)
    {
        // Row 0 is rebuilt at each call, so it acts on whatever the adapter holds at position 0
        // now; the confirm dialog is taken as the latest dialog shown.
        adapter(list).getView(0, null, list.getListView()).findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void merchantReadsTheInvitationTipAndSharesIt() throws Exception
    {
        signIn(A);
        final MyRecommendActivity recommend = open(MainActivity.class, R.id.entry_recommend, MyRecommendActivity.class);
        // The tip comes with a reply, so its length is awaited before its text is checked for the
        // expected wording.
        await(() -> ((TextView) recommend.findViewById(R.id.tv_tip)).length() > 0);
        assertTrue(((TextView) recommend.findViewById(R.id.tv_tip)).getText().toString().contains("抵扣券"));
        // share_bt opens a ShareDialog.
        recommend.findViewById(R.id.share_bt).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void merchantPostsADynamicWithTwoPicturesAndSeesItInTheList() throws Exception
    {
        signIn(A);
        final PersonalDynamicActivity dynamics = open(MainActivity.class, R.id.entry_dynamics, PersonalDynamicActivity.class);
        // Menu item 0 of the dynamics screen starts PostActivity.
        dynamics.onOptionsItemSelected(new RoboMenuItem(0));
        final PostActivity post = started(dynamics, PostActivity.class);
        ((EditText) post.findViewById(R.id.et_content)).setText("New season");
        // Storage permission is granted up front, so the dialog's album choice starts the picker,
        // which the loop answers through receiveResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = (GridView) post.findViewById(R.id.gv);
        for (int i = 0; i < 2; i++)
        {
            // the add tile, then "album" in BaseActivity's picture dialog
            grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.iv1).performClick();
            // button2_1 starts the picker for result; answering with a file Uri adds that picture
            // to the grid.
            ShadowDialog.getLatestDialog().findViewById(R.id.button2_1).performClick();
            shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture())));
        }
        // Two pictures plus the trailing add tile make 3.
        assertEquals(3, grid.getAdapter().getCount());
        post.onOptionsItemSelected(new RoboMenuItem(0));
        await(post::isFinishing);
        assertEquals(post.getString(R.string.dynamic_posted), ShadowToast.getTextOfLatestToast());
        final PullListView list = (PullListView) dynamics.findViewById(R.id.listView);
        // The change from content to loading is used to make the list fetch again, so the new post
        // appears.
        list.setState(PullListView.STATE_CONTENT, "");
        list.setState(PullListView.STATE_LOADING, "");
        await(() -> rows(list) == 1);
        View row = adapter(list).getView(0, null, list.getListView());
        assertEquals("New season", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The posted row's grid holds just the two pictures, with no add tile.
        assertEquals(2, ((GridView) row.findViewById(R.id.gv)).getAdapter().getCount());

        // a row expanded for one post and recycled for another starts collapsed
        ContentItem second = new ContentItem();
        second.setContent("Summer sale");
        // The second post is sent as a direct request, not through the screen.
        send(new SubmitDynamicRequest(second));
        list.setState(PullListView.STATE_CONTENT, "");
        list.setState(PullListView.STATE_LOADING, "");
        await(() -> rows(list) == 2);
        row = adapter(list).getView(0, null, list.getListView());
        row.findViewById(R.id.tv_open).performClick();
        // Passing the expanded row as convertView for position 1 reuses it, and tv_open must show
        // the open label again.
        adapter(list).getView(1, row, list.getListView());
        assertEquals(dynamics.getString(R.string.open), ((TextView) row.findViewById(R.id.tv_open)).getText().toString());
    }

    @Test
    public void dynamicsBeyondOnePageLoadFromTheFooter() throws Exception
    {
        signIn(A);
        // Eleven posts, one more than the ten rows the first load is expected to show.
        for (int i = 0; i < 11; i++)
        {
            ContentItem item = new ContentItem();
            item.setContent("Post " + i);
            send(new SubmitDynamicRequest(item));
        }
        PersonalDynamicActivity dynamics = open(MainActivity.class, R.id.entry_dynamics, PersonalDynamicActivity.class);
        PullListView list = (PullListView) dynamics.findViewById(R.id.listView);
        await(() -> rows(list) == 10);
        // The first load shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        ListAdapter all = list.getListView().getAdapter();
        // The last view of the ListView's own, possibly wrapped, adapter is the one tapped to load
        // more; it brings in the 11th post.
        all.getView(all.getCount() - 1, null, list.getListView()).performClick();
        await(() -> rows(list) == 11);
    }

    // ----- helpers -----

    /** Registers and opens a new shop, as Register and the shop binding screen do. */
    void register(String tel, String shopName) throws Exception
    {
        // The cast shows send hands back the request object; its verify code is then sent with
        // RegisterRequest, and BindShopRequest gives the account a shop with the given name.
        VerifyCodeRequest code = (VerifyCodeRequest) send(new VerifyCodeRequest(tel, 1));
        send(new RegisterRequest("", tel, PASSWORD, code.getVcCode()));
        BookInfo shop = new BookInfo();
        shop.setShopName(shopName);
        send(new BindShopRequest(shop, "1"));
    }

    /** The same calls Login makes: log in (the reply sets the session) and keep the user. */
    OrderDetail signIn(String tel) throws Exception
    {
        // The password is encrypted with DesUtil here, unlike the plain one sent by register.
        LoginRequest login = (LoginRequest) send(new LoginRequest(tel, DesUtil.encrypt(PASSWORD)));
        // It is stored under OrderDetail's class name, the key MediaJobsTest later reads back with
        // load.
        MyApplication.getInstance().putValue(OrderDetail.class.getName(), login.getShopInfo());
        return login.getShopInfo();
    }

    void addGoods(String name) throws Exception
    {
        Goods goods = new Goods();
        // Only the title is checked later; the other fields are given values for the add request
        // to send.
        goods.setGoodsNo("");
        goods.setTitle(name);
        goods.setCoverUrl("12");
        goods.setBadge("box");
        goods.setDescription("");
        send(new GoodsAddRequest(goods));
    }

    /** Taps the entry of MainActivity and starts the screen it opened. */
    <T extends Activity> T open(Class<? extends Activity> home, int entry, Class<T> type) throws Exception
    {
        // A new MainActivity is built on each call, and the entry tap must start exactly the
        // expected screen.
        Activity main = start(home, new Intent());
        main.findViewById(entry).performClick();
        return started(main, type);
    }

    <T extends Activity> T started(Activity from, Class<T> type)
    {
        // getNextStartedActivity consumes the oldest unread start of from, and the class name is
        // asserted before the screen is built from that same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Types into the search box and presses the keyboard's search key. */
    void search(AddFriendActivity add, String tel)
    {
        EditText text = (EditText) add.findViewById(R.id.editText1);
        text.setText(tel);
        // onEditorAction with the search action runs the field's editor listener, as the keyboard
        // key would.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A row made by the list's own adapter and bindings. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position)
    {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder uses the position's view type but is never attached to the list, so only its
        // bound contents and click listeners mean anything.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The pull list of the first page fragment of the host (the "upload" tab). */
    static PullListView list(FragmentActivity host, int id) throws Exception
    {
        // The fragment and its view appear after the host starts, so both are awaited before the
        // lookup.
        await(() -> first(host) != null && first(host).getView() != null);
        return (PullListView) first(host).getView().findViewById(id);
    }

    static Fragment first(FragmentActivity host)
    {
        // Returns the first UploadFragment in the manager's list, or null when none is added yet.
        for (Fragment f : host.getSupportFragmentManager().getFragments())
        {
            if (f instanceof UploadFragment)
            {
                return f;
            }
        }
        return null;
    }

    static ListAdapter adapter(PullListView list)
    {
        ListAdapter adapter = list.getListView().getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter when it has headers or footers;
        // unwrapping keeps those out of the counts.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int rows(PullListView list)
    {
        // Only data rows count, so a header or load-more footer never changes the number.
        return adapter(list).getCount();
    }
}
