/*
 * Pull-to-refresh header whose visible height is set from outside through setVisiableHeight, while
 * setState swaps the arrow, spinner, hint text and a success or failure icon. Moving between
 * normal and ready flips the arrow with 180 ms rotations. The success and failure states post, on
 * the calling thread's looper, a hideHeader call on the owning RefreshListView after 500 ms;
 * failure also returns the header to the normal state.
 */
package v.Widget.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.cj.R;

public class ListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;//嗨，要刷新吗？
	public final static int STATE_READY = 1;// 来，放开就刷新！
	public final static int STATE_REFRESHING = 2;// 刷新中
	public final static int STATE_SUCCESS = 3;// 刷新完毕
	public final static int STATE_FAILED = 4;//刷新失败
	Drawable successDrawable, failedDrawable;
	private LinearLayout headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;

	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	private int state = STATE_NORMAL;

	private final int rotateDuration = 180;

	public ListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	RefreshListView listView;
	public ListViewHeader(Context context,RefreshListView listView) {
		super(context);
		this.listView = listView;
		initView(context);
	}

	/**
	 * 初始化操作，包括填充控件、设置控件属性等
	 */
	private void initView(Context context) {
		// The inner layout starts at zero height, so the header stays collapsed until
		// setVisiableHeight grows it; bottom gravity keeps its content at the lower edge while it
		// is only partly shown.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		successDrawable = context.getResources().getDrawable(R.drawable.yeah);
		failedDrawable = context.getResources().getDrawable(R.drawable.ic_failed);

		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_header, null);
		addView(headerView, lp);

		this.setGravity(Gravity.BOTTOM);
		
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		// setFillAfter keeps the arrow at its end angle after each rotation finishes.
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	public void setState(int state) {
		// The icon is cleared before the equality check, so repeating the current state still
		// drops any success or failure icon.
		hintText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (state == this.state) return;

		// Any state other than refreshing shows the arrow and hides the spinner; the success and
		// failure cases below then hide the arrow again.
		if (state == STATE_REFRESHING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_SUCCESS:
			arrowImage.setVisibility(INVISIBLE);
			hintText.setText(R.string.listview_header_hint_success);
			hintText.setCompoundDrawablesWithIntrinsicBounds(successDrawable, null, null, null);
			Handler handler = new Handler();
			// After 500 ms the header is hidden through listView, which only the RefreshListView
			// constructor sets; a header inflated from XML has none to hide it.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (listView != null)
						listView.hideHeader();
				}
			}, 500);
			break;
		case STATE_FAILED:
			arrowImage.setVisibility(INVISIBLE);
			hintText.setText(R.string.listview_header_hint_failed);
			hintText.setCompoundDrawablesWithIntrinsicBounds(failedDrawable, null, null, null);
			Handler handler2 = new Handler();
			// After 500 ms the header is hidden and set back to normal; the task at 900 ms calls
			// setState(STATE_NORMAL) again, which returns early when the state is already normal.
			handler2.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (listView != null)
						listView.hideHeader();
					setState(STATE_NORMAL);
				}
			}, 500);
			Handler h = new Handler();
			h.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					ListViewHeader.this.setState(ListViewHeader.STATE_NORMAL);
				}
			}, 900);
			break;
		case STATE_NORMAL:
			// Coming back from ready turns the arrow back down; coming from refreshing only drops
			// the arrow's leftover animation.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);

			}
			if (this.state == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.listview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);

				hintText.setText(R.string.listview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintText.setText(R.string.listview_header_hint_loading);
			break;
		}

		// Stored last because the branches above compare against the previous state held in
		// this.state.
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, fully collapsing the header.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag behind a value just passed to
		// setVisiableHeight until the next layout pass.
		return headerView.getHeight();
	}

	public int getState() {
		return state;
	}
}
