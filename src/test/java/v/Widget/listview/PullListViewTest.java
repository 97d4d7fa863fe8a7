/*
 * Drives a PullListView over a three-item adapter with a listener that counts onRefresh and
 * onLoadMore calls. A footer tap stands in for the user asking for the next page. The tests report
 * each load's end through setLoadResult, finishLoad or resetFooter, then check whether the next
 * tap loads again.
 */
package v.Widget.listview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The paging rules of the pull list as the list screens use them: a refresh when the list enters
 * the loading state, one page load at a time from the footer, and no loads after the last page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullListViewTest
{
    PullListView pullListView;
    /**
     * JUnit makes a new test instance for each test, so both counts start at zero every time.
     */
    int refreshes, loads;

    @Before
    public void setUp()
    {
        Application app = RuntimeEnvironment.getApplication();
        pullListView = new PullListView(app, Robolectric.buildAttributeSet().build());
        pullListView.setIListViewListener(new RefreshListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshes++;
            }

            @Override
            public void onLoadMore()
            {
                loads++;
            }
        });
        pullListView.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // Footer loading is enabled for every test, so disabledLoadingDoesNotLoad has to turn it
        // off itself.
        pullListView.setPullLoadEnable(true);
    }

    /** The footer is the list's last row; tapping it asks for the next page. */
    void tapFooter()
    {
        ListAdapter adapter = pullListView.getAdapter();
        View footer = adapter.getView(adapter.getCount() - 1, null, pullListView.getListView());
        // performClick runs the click handling at once on this thread, so loads is updated before
        // the caller's next assertion.
        footer.performClick();
    }

    @Test
    public void loadingStateRefreshes()
    {
        pullListView.setState(PullListView.STATE_LOADING, null);
        assertEquals(1, refreshes);
    }

    @Test
    public void refreshThatFinishesAtOnceLeavesTheListReadyToRefreshAgain()
    {
        // This listener replaces the counting one and finishes each refresh inside onRefresh, so
        // the second setState checks that a refresh finished that way no longer blocks the next
        // one.
        pullListView.setIListViewListener(new RefreshListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshes++;
                pullListView.finishLoad(true, false, 3, null);
            }

            @Override
            public void onLoadMore()
            {
            }
        });
        pullListView.setState(PullListView.STATE_LOADING, null);
        pullListView.setState(PullListView.STATE_LOADING, null);
        assertEquals(2, refreshes);
    }

    @Test
    public void loadsOnePageAtATimeUntilTheLastPage()
    {
        // Nothing finishes the first load, so the second tap must be ignored.
        tapFooter();
        tapFooter();
        assertEquals("a second load waits for the first", 1, loads);

        // The assertions read the first argument as the last page and the second as a failed load.
        pullListView.setLoadResult(false, false);
        tapFooter();
        assertEquals("more pages: the next one loads", 2, loads);

        pullListView.setLoadResult(false, true);
        tapFooter();
        assertEquals("a failed page can be loaded again", 3, loads);

        pullListView.setLoadResult(true, false);
        tapFooter();
        assertEquals("after the last page nothing loads", 3, loads);
    }

    @Test
    public void firstPageResultDecidesWhetherMoreLoads()
    {
        // Both calls pass true first and differ only in the second argument, which decides whether
        // the footer loads afterwards.
        pullListView.finishLoad(true, true, -1, null);
        tapFooter();
        assertEquals(0, loads);

        pullListView.finishLoad(true, false, -1, null);
        tapFooter();
        assertEquals(1, loads);
    }

    @Test
    public void resetFooterAllowsTheNextLoad()
    {
        tapFooter();
        // resetFooter ends the pending load without any load result, and the next tap still loads.
        pullListView.resetFooter();
        tapFooter();
        assertEquals(2, loads);
    }

    @Test
    public void disabledLoadingDoesNotLoad()
    {
        // Switching loading off after setUp turned it on keeps the footer tap from calling
        // onLoadMore.
        pullListView.setPullLoadEnable(false);
        tapFooter();
        assertEquals(0, loads);
    }
}
