/*
 * Wraps a RefreshListView in a frame with a full-size state view stacked above it, which shows a
 * spinner while loading or a message with an icon when the data is empty or the load failed.
 * Styling read from XML attributes in the constructor is applied to the list in initListView.
 * setState switches among content, loading, empty and error, and entering loading calls the list's
 * refresh listener. Callers end a load through finishLoad or its shorter variants, which stop the
 * list's refresh and then pick the state by whether the adapter holds rows beyond its headers and
 * footers.
 */
package v.Widget.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.cj.R;

public class PullListView extends FrameLayout {
	/** 普通状态 */
	public static final int STATE_CONTENT = 0;
	/** 正在加载 */
	public static final int STATE_LOADING = 1;
	/** 空数据状态 */
	public static final int STATE_EMPTY = 2;
	/** 错误状态 */
	public static final int STATE_ERROR = 3;

	RefreshListView listview;

	/** 启用下拉刷新 */
	public boolean pullRefreshEnable = true;
	/** 启用加载更多 */
	public boolean pullLoadEnable;

	boolean footerDividersEnabled = true;
	boolean headerDividersEnabled = true;

	boolean loadFirst = false;
	/**
	 * Holds one of the STATE_ constants; setState ignores a request for the state already held.
	 */
	int state = 0;

	/**
	 * Set only while the empty view is shown; loading and error clear it. It decides whether the
	 * state view's touch listener consumes touches.
	 */
	boolean touchDisabled = false;

	Drawable divider;
	int dividerHeight, descendantFocusability;
	// item选中时的背景样式
	Drawable listSelector;
	int cacheColorHint;

	Drawable progressDrawable, errorDrawable, emptyDrawable;
	/**
	 * Overwritten in the constructor, where getString gives null when the attribute is absent; the
	 * show methods fall back to the no-data string for a null or empty message.
	 */
	String emptyMessage = "", errorMessage = "";


	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attributes are read before initListView because it applies them to the new list.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullListView);
		divider = typedArray.getDrawable(R.styleable.PullListView_Divider);
		dividerHeight = typedArray.getDimensionPixelOffset(R.styleable.PullListView_DividerHeight, 0);
		descendantFocusability = typedArray.getInteger(R.styleable.PullListView_DescendantFocusability, ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		footerDividersEnabled = typedArray.getBoolean(R.styleable.PullListView_FooterDividersEnabled, false);
		headerDividersEnabled = typedArray.getBoolean(R.styleable.PullListView_HeadererDividersEnabled, false);
		listSelector = typedArray.getDrawable(R.styleable.PullListView_ListSelector);
		cacheColorHint = typedArray.getColor(R.styleable.PullListView_CacheColorHint, 0);

		progressDrawable = typedArray.getDrawable(R.styleable.PullListView_ProgressDrawable);
		errorDrawable = typedArray.getDrawable(R.styleable.PullListView_ErrorDrawable);
		emptyDrawable = typedArray.getDrawable(R.styleable.PullListView_EmptyDrawable);
		emptyMessage = typedArray.getString(R.styleable.PullListView_EmptyMessage);
		errorMessage = typedArray.getString(R.styleable.PullListView_ErrorMessage);
		loadFirst = typedArray.getBoolean(R.styleable.PullListView_isloadfirst, false);
		typedArray.recycle();
		initListView();
		initStateView();
		// Returning true consumes touches in the listener so they stop at the state view; in the
		// empty state it returns false, leaving the event to the view's own handling.
		stateView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return !touchDisabled;
			}
		});
	}

	/**
	* 启用下拉刷新
	*/
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		listview.setPullRefreshEnable(enable);
	}

	/**
	* 启用自动加载更多
	*/
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		listview.setPullLoadEnable(enable);
	}

	public void addHeaderView(View v) {
		listview.addCustomHeaderView(v);
	}
	void initListView() {
		listview = new RefreshListView(getContext());

		// This runs from the constructor, so pullLoadEnable is still false and pullRefreshEnable
		// still true here; callers change them later with the setters.
		listview.setPullLoadEnable(pullLoadEnable);
		listview.setPullRefreshEnable(pullRefreshEnable);

		// Null drawables and a zero cache color hint are skipped, leaving the list's own defaults.
		if (divider != null) listview.setDivider(divider);
		listview.setDividerHeight(dividerHeight);
		listview.setDescendantFocusability(descendantFocusability);
		listview.setFooterDividersEnabled(footerDividersEnabled);
		listview.setHeaderDividersEnabled(headerDividersEnabled);

		if (listSelector != null) listview.setSelector(listSelector);
		if (cacheColorHint != 0) listview.setCacheColorHint(cacheColorHint);
		// The list is added before the state view, so the frame draws the state view over the
		// list.
		addView(listview);
	}
	public void setIListViewListener(RefreshListView.OnRefreshListener listener) {
		listview.setIListViewListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listview.setOnItemClickListener(onItemClickListener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		listview.setOnItemLongClickListener(onItemLongClickListener);
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
		listview.setOnItemSelectedListener(onItemSelectedListener);
	}

	public void setState(int state, String message) {
		if (stateView == null) {
			Log.e("error", "mview == null");
		} else if (this.state != state) {
			// Set first: showLoading's listener may finish at once and set the next state itself.
			this.state = state;
			switch (state) {
			case STATE_CONTENT:
				showContent();
				break;
			case STATE_LOADING:
				touchDisabled = false;
				showLoading();
				break;
			case STATE_EMPTY:
				// An empty message keeps the last empty text, so a message set once survives later
				// calls that pass null.
				emptyMessage = TextUtils.isEmpty(message) ? emptyMessage : message;
				showEmpty(emptyMessage);
				break;
			case STATE_ERROR:
				errorMessage = TextUtils.isEmpty(message) ? errorMessage : message;
				touchDisabled = false;
				showError(errorMessage);
				break;
			}
		}
	}

	void showLoading() {
		stateView.setVisibility(View.VISIBLE);
		stateView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
		stateView.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
		// Entering the loading state starts the load itself, because the list's refresh listener
		// is called here.
		listview.getListViewListener().onRefresh();
	}

	void showContent() {
		stateView.setVisibility(View.GONE);
		// Only this method hides the state view; the other states leave the list in place
		// underneath it.
		listview.setVisibility(View.VISIBLE);
	}

	void showError(String error) {
		stateView.setVisibility(View.VISIBLE);
		stateView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		TextView textViewMessage = (TextView) stateView.findViewById(R.id.textViewMessage);
		textViewMessage.setVisibility(View.VISIBLE);
		// A null or empty message falls back to the no-data string, and a missing errorDrawable
		// falls back to the built-in error icon.
		textViewMessage.setText(TextUtils.isEmpty(error) ? getContext().getString(R.string.empty_nodata) : error);

		Drawable d = getResources().getDrawable(R.drawable.ic_error);
		textViewMessage.setCompoundDrawablesWithIntrinsicBounds(null, errorDrawable != null ? errorDrawable : d, null, null);
		// Tapping the message retries by moving to the loading state, which calls onRefresh again.
		textViewMessage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(STATE_LOADING, null);
			}
		});
	}

	void showEmpty(String empty) {
		stateView.setVisibility(View.VISIBLE);
		// The retry click set by showError is dropped here, since the same TextView serves both
		// states.
		touchDisabled = true;
		stateView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		TextView textViewMessage = (TextView) stateView.findViewById(R.id.textViewMessage);
		textViewMessage.setVisibility(View.VISIBLE);
		textViewMessage.setText(TextUtils.isEmpty(empty) ? getContext().getString(R.string.empty_nodata) : empty);
		textViewMessage.setOnClickListener(null);
		Drawable d = getResources().getDrawable(R.drawable.ic_empty);
		textViewMessage.setCompoundDrawablesWithIntrinsicBounds(null, emptyDrawable != null ? emptyDrawable : d, null, null);
	}

	View stateView;

	void initStateView() {
		stateView = LayoutInflater.from(getContext()).inflate(R.layout.view_pulllistview, null);

		stateView.findViewById(R.id.progressBar);
		addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		stateView.setVisibility(GONE);

		// Posted 100 ms later on the constructing thread's looper, so the first load begins after
		// the constructor returns and setState's onRefresh call reaches any listener set in
		// between.
		if (loadFirst) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setState(PullListView.STATE_LOADING, null);
				}
			}, 100);
		}

	}

	public void setAdapter(ListAdapter adapter) {
		listview.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return listview.getAdapter();
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		if (listview != null)
		{
			listview.stopRefresh();
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (listview != null)
		{
			listview.stopLoadMore();
		}
	}

	/**
	 * 加载更多结束，底部恢复正常状态
	 */
	public void resetFooter() {
		stopLoadMore();
	}

	/**
	 * 停止刷新，并根据结果切换页面状态
	 *
	 * @param success
	 *            是否成功
	 * @param loadedAll
	 *            是否已加载全部数据
	 * @param noMoreMsgId  全部加载后底部显示的文字资源，-1 为默认文字
	 * @param e
	 *            可能返回的错误，若传null则不显示错误页面
	 */
	public void finishLoad(boolean success, boolean loadedAll, int noMoreMsgId, Throwable e) {
		listview.onLoad(success, loadedAll, noMoreMsgId);
		// Rows are counted against headers plus footers: with 1 header and 1 footer, an adapter
		// count of 2 means no data. A failure with an error and no rows shows the error page, and
		// a success with no rows shows the empty page. Every other case, including a failure with
		// rows or a failure with a null error, shows content.
		if (!success && e != null && listview.getAdapter().getCount() == listview.getHeaderViewsCount() + listview.getFooterViewsCount()) {
			setState(STATE_ERROR, e.getMessage());
		} else if (success && listview.getAdapter().getCount() == listview.getHeaderViewsCount() + listview.getFooterViewsCount()) {
			setState(STATE_EMPTY, emptyMessage);
		} else {
			setState(STATE_CONTENT, null);
		}
	}

	/**
	 * 停止刷新
	 * @param e 可能返回的错误，若传null则视为成功
	 */
	public void finishLoadMore(Throwable e) {
		// A null error counts as success, and a success counts as the last page.
		finishLoad(e == null, true, -1, e);
	}

	/**
	 * 停止刷新
	 * @param e 可能返回的错误，若传null则不显示错误页面
	 */
	@Deprecated
	public void finishRefresh(boolean success, Throwable e) {
		// Reports a plain refresh, never marking the data as fully loaded.
		finishLoad(success, false, -1, e);
	}

	/**
	 * 设置滚动监听
	 */
	public void initScrollListener() {
		listview.initScrollListener();
	}

	/**
	 * 给个加载结果，展示给加载更多体验
	 */
	public void setLoadResult(boolean loadedAll, boolean failed) {
		listview.setLoadResult(loadedAll, failed);
	}

	public RefreshListView getListView() {
		return listview;
	}
}
