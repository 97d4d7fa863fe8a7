package v.Widget.listview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * The list inside PullListView. Pulling the top down past the header height and releasing
 * refreshes (OnRefreshListener.onRefresh); reaching the bottom (by scrolling, pulling up or tapping
 * the footer) loads the next page (onLoadMore), once at a time and not while refreshing, until the
 * caller reports that no more rows exist.
 */
public class RefreshListView extends ListView
{
	private final static int SCROLL_BACK_HEADER = 0;
	private final static int SCROLL_BACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/** Pull distance in dp past which releasing at the bottom loads more. */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** Header height in dp; pulling past it and releasing refreshes. */
	private final static int HEADER_HEIGHT = 60;
	/** The list moves slower than the finger while pulling. */
	private final static float OFFSET_RADIO = 1.8f;

	private final Scroller scroller;
	private int scrollBack;
	private float lastY = -1;
	private OnRefreshListener listener;

	private final ListViewHeader header;
	private final int headerHeight;
	private final ListViewFooter footer;
	private final int loadMoreDelta;
	private boolean footerAdded;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	/** Set when the caller reported the last page; no more loads until the list is enabled again. */
	private boolean noMore;
	private int totalItemCount;

	public RefreshListView(Context context)
	{
		super(context);
		scroller = new Scroller(context);
		float density = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (HEADER_HEIGHT * density);
		loadMoreDelta = (int) (PULL_LOAD_MORE_DELTA * density);
		header = new ListViewHeader(context, this);
		addHeaderView(header);
		footer = new ListViewFooter(context);
		footer.hide();
		initScrollListener();
	}

	public void addCustomHeaderView(View v)
	{
		addHeaderView(v);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// The footer is added once, here, so it stays below every custom header and data row.
		if (!footerAdded)
		{
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setIListViewListener(OnRefreshListener listener)
	{
		this.listener = listener;
	}

	public OnRefreshListener getListViewListener()
	{
		return listener;
	}

	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnable = enable;
	}

	/**
	 * Enabling shows the footer and allows loading the next page again; disabling hides it.
	 */
	public void setPullLoadEnable(boolean enable)
	{
		pullLoadEnable = enable;
		loadingMore = false;
		noMore = false;
		if (!enable)
		{
			footer.hide();
			footer.setOnClickListener(null);
		}
		else
		{
			footer.show();
			footer.setState(ListViewFooter.STATE_NORMAL);
			footer.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Loads the next page when scrolling stops with the last row in view.
	 */
	public void initScrollListener()
	{
		setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == totalItemCount - 1)
				{
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				RefreshListView.this.totalItemCount = totalItemCount;
			}
		});
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void stopRefresh()
	{
		if (refreshing)
		{
			refreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a page load: the footer returns to its normal state (unless no more rows exist).
	 */
	public void stopLoadMore()
	{
		loadingMore = false;
		if (pullLoadEnable && !noMore)
		{
			footer.setState(ListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * Ends a refresh or page load. The header shows the outcome and hides itself (ListViewHeader
	 * calls hideHeader); when loadedAll, the footer shows the no-more message (noMoreMsgId, a
	 * string resource, or -1 for the default) and loading stops.
	 */
	public void onLoad(boolean success, boolean loadedAll, int noMoreMsgId)
	{
		if (noMoreMsgId != -1)
		{
			footer.setNoMoreMsgId(noMoreMsgId);
		}
		if (refreshing)
		{
			header.setState(success ? ListViewHeader.STATE_SUCCESS : ListViewHeader.STATE_FAILED);
		}
		setLoadResult(success && loadedAll, !success);
	}

	/**
	 * Result of a page load: loadedAll shows the no-more footer and stops loading; failed leaves
	 * the footer normal so reaching the bottom or tapping it tries the page again.
	 */
	public void setLoadResult(boolean loadedAll, boolean failed)
	{
		loadingMore = false;
		noMore = loadedAll && !failed;
		if (pullLoadEnable)
		{
			footer.setState(noMore ? ListViewFooter.STATE_NO_MORE : ListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * Scrolls the header closed once the refresh outcome has been shown.
	 */
	public void hideHeader()
	{
		refreshing = false;
		resetHeaderHeight();
	}

	private void startRefresh()
	{
		if (refreshing)
		{
			return;
		}
		refreshing = true;
		header.setState(ListViewHeader.STATE_REFRESHING);
		if (listener != null)
		{
			listener.onRefresh();
		}
	}

	private void startLoadMore()
	{
		if (!pullLoadEnable || loadingMore || refreshing || noMore)
		{
			return;
		}
		loadingMore = true;
		footer.setState(ListViewFooter.STATE_LOADING);
		if (listener != null)
		{
			listener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta)
	{
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (!refreshing)
		{
			header.setState(header.getVisiableHeight() > headerHeight ? ListViewHeader.STATE_READY : ListViewHeader.STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight()
	{
		int height = header.getVisiableHeight();
		if (height == 0 || (refreshing && height <= headerHeight))
		{
			return;
		}
		// While refreshing the header stays open at its own height.
		int finalHeight = refreshing ? headerHeight : 0;
		scrollBack = SCROLL_BACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta)
	{
		int height = footer.getBottomMargin() + (int) delta;
		if (!loadingMore)
		{
			footer.setState(height > loadMoreDelta ? ListViewFooter.STATE_READY : ListViewFooter.STATE_NORMAL);
		}
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight()
	{
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0)
		{
			scrollBack = SCROLL_BACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (lastY == -1)
		{
			lastY = ev.getRawY();
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0))
			{
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			else if (pullLoadEnable && !noMore && getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0))
			{
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0)
			{
				if (pullRefreshEnable && header.getVisiableHeight() > headerHeight)
				{
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1)
			{
				if (footer.getBottomMargin() > loadMoreDelta)
				{
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			if (scrollBack == SCROLL_BACK_HEADER)
			{
				header.setVisiableHeight(scroller.getCurrY());
			}
			else
			{
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public interface OnRefreshListener
	{
		void onRefresh();

		void onLoadMore();
	}
}
