/*
 * Footer for a pull-to-load list, built from an inflated layout whose content area, hint text,
 * progress bar and two extra views are looked up once in initView. setState chooses which of them
 * show for the normal, ready, loading and no-more states. setBottomMargin, hide and show change
 * the content area's layout params, and setNoMoreMsgId swaps the no-more text for a caller's
 * string resource.
 */
package v.Widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cj.R;

public class ListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;

	public final static int STATE_READY = 1;

	public final static int STATE_LOADING = 2;
	public final static int STATE_NO_MORE = 3;

	private Context context;
	private View contentView;
	private View progressBar;
	private View noMoreView1;
	private View noMoreView2;
	private TextView hintView;
	/**
	 * -1 means no custom text, so STATE_NO_MORE shows the default no-more string.
	 */
	int noMoreMsgId = -1;

	public ListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public ListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setNoMoreMsgId(int noMoreMsgId) {
		this.noMoreMsgId = noMoreMsgId;
	}

	public void setState(int state) {
		// Everything is hidden first so each state turns on only its own views; any value other
		// than the three named states falls through to the normal hint.
		hintView.setVisibility(INVISIBLE);
		progressBar.setVisibility(INVISIBLE);
		noMoreView1.setVisibility(GONE);
		noMoreView2.setVisibility(GONE);

		if (state == STATE_READY) {
			hintView.setVisibility(VISIBLE);
			hintView.setText(R.string.listview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(VISIBLE);
		} else if (state == STATE_NO_MORE) {
			hintView.setVisibility(VISIBLE);
			hintView.setText(noMoreMsgId != -1 ? noMoreMsgId : R.string.listview_footer_hint_no_more);
			noMoreView1.setVisibility(VISIBLE);
			noMoreView2.setVisibility(VISIBLE);
		} else {
			hintView.setVisibility(VISIBLE);
			hintView.setText(R.string.listview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored, leaving the current margin in place.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * normal status
	 */
	public void setNormal() {
		// Only the hint and the progress bar change here; the no-more views and the hint text keep
		// whatever setState last gave them.
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * loading status
	 */
	public void setLoading() {
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * hide footer
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		// The footer is collapsed by a zero height rather than hidden, and show undoes this by
		// restoring WRAP_CONTENT.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * show footer
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		contentView.setVisibility(View.VISIBLE);
		contentView.setLayoutParams(lp);
	}

	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.listview_footer, null);
		addView(moreView);
		// The layout is inflated without a parent, so full-width, content-height params are set
		// here after adding it.
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		noMoreView1 = moreView.findViewById(R.id.xlistview_footer_view_1);
		noMoreView2 = moreView.findViewById(R.id.xlistview_footer_view_2);

		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
}
