/*
 * A vertical layout that adds pull-down refresh and pull-up load-more around one content view. The
 * header sits at index 0, hidden by a top margin of minus its height; the content is at index 1;
 * the footer comes last. onInterceptTouchEvent takes a drag once it passes 20 px and canPull
 * confirms the content is at its top or bottom; canPull also picks pullDirection. onTouchEvent
 * then shifts the header margin through moveHeader, and on release either starts loading, which
 * calls the listener, or snaps back. The caller ends loading with onHeaderRefreshSuccess,
 * onHeaderRefreshFailure or onFooterRefreshComplete; until then canPull refuses new drags.
 */
package org.cj.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cj.R;

/**
 * PULL
 *
 * 1. 内容视图支持 AdapterView、ScrollView、WebView
 * 2. 下拉刷新和上拉加载默认关闭
 *      使用下面函数开启
 * */
public class PullToRefreshLayout extends LinearLayout {

    // 统一开启或者关闭下拉刷新、上拉加载
    boolean pullToRefreshEnabled = false; //下拉刷新
    /**
     * The two flags are only checked when the header is moved during a drag, and by canPull for a
     * WebView. While a flag is off, a drag is still intercepted, but the margin stays where it is.
     */
    boolean pullLoadMoreEnabled = false; //上拉加载

    /**
     * Shown to the left of the header hint when a refresh ends, and cleared again by the delayed
     * reset 500 ms later.
     */
    Drawable successDrawable, failureDrawable;

    // 下拉中，未到刷新位置
    private final static int STATE_NORMAL       = 2;

    // 松开可以进行刷新
    private final static int STATE_READY        = 3;

    // 正在刷新....
    private final static int STATE_LOADING      = 4;

    // 上拉刷新
    private final static int DIRECTION_PULL_UP = 0;

    // 下拉刷新
    private final static int DIRECTION_PULL_DOWN = 1;

    /**
     * Measured once in initHeader. The header rests at a margin of -headerHeight, and a margin of
     * 0 means it is fully shown.
     */
    private int headerHeight;
    /**
     * A pull-up counts as ready once the header margin reaches -(headerHeight + footerHeight),
     * which means the footer has come into view by its full height.
     */
    private int footerHeight;

    private LayoutInflater inflater;

    // 下拉箭头的转180°动画
    private RotateAnimation flipAnimation;

    // 箭头转回的动画
    private RotateAnimation reverseFlipAnimation;

    // 下拉刷新回调
    private OnHeaderRefreshListener headerRefreshListener;

    // 上拉加载更多
    private OnFooterRefreshListener footerRefreshListener;

    private View headerView;
    private View footerView;
    private View contentView;

    private ImageView arrowImageView;
    private TextView headerHintTextView;
    private TextView footerHintTextView;
    private ProgressBar headerProgressBar;
    private ProgressBar footerProgressBar;
    private TextView headerTimeTextView;
    /**
     * Starts at 0, which matches none of the STATE_ constants, so the first drag past 0 still
     * counts as a change to READY.
     */
    private int headerState;
    private int footerState;
    /**
     * Written only by canPull and read by onTouchEvent and moveHeader, so it keeps the last
     * intercepted direction until the next intercept.
     */
    private int pullDirection;


    /**
     * Raw screen Y of the last event. It is set on ACTION_DOWN and then after each move in
     * onTouchEvent, so each deltaY is the step since the previous event.
     */
    private int lastY;

    /**
     * When true, onTouchEvent returns true without moving the header or calling the superclass.
     */
    private boolean touchDisabled;


    /**
     * Used for XML inflation. The footer and content are attached later in onFinishInflate, once
     * the XML children exist.
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 手动设置下拉刷新是否开启
     */
    public void setPullToRefresh(boolean enabled){
        pullToRefreshEnabled = enabled;
    }

    /**
     * 手动设置上拉加载是否开启
     */
    public void setPullLoadMore(boolean enabled){
        pullLoadMoreEnabled = enabled;
    }

    /**
     * 手动设置下拉刷新
     */
    public void startHeaderRefresh(){
        // Shows the whole header and calls the refresh listener at once, with no drag and no check
        // of pullToRefreshEnabled.
        setHeaderLoading();
    }

    /**
     * Used when the layout is built in code. Only the header exists afterwards, so setContentView
     * must add the content and footer.
     */
    public PullToRefreshLayout(Context context) {
        super(context);
        init();
    }
    /**
     * Loads the two result icons, builds 250 ms arrow rotations that keep their end angle, and
     * adds the header.
     */
    private void init() {
        successDrawable = getContext().getResources().getDrawable(R.drawable.yeah);
        failureDrawable = getContext().getResources().getDrawable(R.drawable.ic_failed);

        // 设置下拉类容竖直方向
        setOrientation(LinearLayout.VERTICAL);
        // Rotates the arrow about its centre from 0 to -180 when the pull becomes ready;
        // reverseFlipAnimation turns it back.
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());

        initHeader();
    }

    private void initHeader() {
        // Passing this layout as root gives the view LinearLayout params from its XML, and
        // measureView reads those params.
        headerView = inflater.inflate(R.layout.listview_header, this, false);
        arrowImageView = (ImageView) headerView
                .findViewById(R.id.xlistview_header_arrow);
        headerHintTextView = (TextView) headerView
                .findViewById(R.id.xlistview_header_hint_textview);
        headerTimeTextView = (TextView) headerView.findViewById(R.id.xlistview_header_time);

        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);

        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, headerHeight);
        // This negative margin lifts the header out of sight. Only this margin moves during pulls,
        // so the header, content and footer positions all follow from it.
        params.topMargin = -headerHeight;
        // Index 0 puts the header before any XML children, which is why the content is looked up
        // at index 1.
        addView(headerView, 0, params);
    }

    private void initFooter() {
        footerView = inflater.inflate(R.layout.listview_footer, this, false);

        footerHintTextView = (TextView) footerView
                .findViewById(R.id.xlistview_footer_hint_textview);
        footerProgressBar = (ProgressBar) footerView
                .findViewById(R.id.xlistview_footer_progressbar);

        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();

        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, footerHeight);
        // Added after the content, so the footer only shows once the header margin goes below
        // -headerHeight.
        addView(footerView, params);
    }

    /**
     * Runs after the XML children are added. The footer is appended after them, and then the first
     * XML child is taken as the content.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();

        initFooter();

        initContentView();
    }

    /**
     * @Description: 这里默认content 是第二个位置
     */
    private void initContentView() {
        // Index 0 is the header added in init.
        contentView = getChildAt(1);
        if (contentView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    public void setContentView(View contentView){
        // Only true if every child was removed, because init always adds the header.
        if (getChildCount() == 0) {
            initHeader();
        }
        // Index 1 is the content slot, so the previous content is removed and the new one is
        // added there, in front of the footer.
        if (getChildCount() > 1){
            removeViewAt(1);
        }
        this.contentView = contentView;
        addView(contentView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 必须在addView 后面; an inflated layout or an earlier call already has its footer
        if (footerView == null) {
            initFooter();
        }
    }

    /** 测量 view高度 一般宽度 matchParent 高度 wrapContent，所以再次必须测量
     * */
    private void measureView(View view){
        // set params setLayoutParams
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Falls back to match-parent width and wrap-content height when the view has no params
        // yet.
        if (params == null){
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // set width
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);

        // set height
        int childHeightSpec;
        int lpHeight = params.height;
        // A fixed height from the XML is used as given; otherwise the view reports its natural
        // height, which becomes headerHeight or footerHeight.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * lastY is not updated on moves here, so the distance is measured from ACTION_DOWN and builds
     * up until the threshold is passed. Once this returns true, the rest of the gesture goes to
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;

        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastY; // 滑动距离
                // 大于最小滑动距离的时候才触发事件。
                if (Math.abs(deltaY) >= 20 && canPull(deltaY)) {
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lets ancestors intercept again for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        boolean handled = true;

        if(!touchDisabled) {
            int y = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release the margin decides the outcome, and any position short of the
                    // threshold snaps back to -headerHeight.
                    int top = getHeaderTopMargin();
                    if (pullDirection == DIRECTION_PULL_DOWN) {
                        if (top >= 0) { // 如果超过指定值就刷新
                            setHeaderLoading();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                    } else if (pullDirection == DIRECTION_PULL_UP) {
                        // Example: with a header of 60 and a footer of 40, the margin must reach
                        // -100 or lower.
                        if (Math.abs(top) >= headerHeight + footerHeight) {
                            setFooterLoading();
                        } else {
                            setHeaderTopMargin(-headerHeight);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // On the first move after interception, lastY still holds the ACTION_DOWN
                    // value, so this step includes the whole distance dragged so far.
                    int deltaY = y - lastY;
                    // 如果手指有移动离开源点
                    if (pullDirection == DIRECTION_PULL_DOWN && pullToRefreshEnabled) {
                        updateHeaderState(deltaY);
                    } else if (pullDirection == DIRECTION_PULL_UP && pullLoadMoreEnabled) {
                        updateFooterState(deltaY);
                    }
                    lastY = y;
                    break;

            }
            // The pull handling above runs first, and the LinearLayout's own result is what gets
            // returned.
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    /**
     * 是否应该到了父View，即PullToRefreshView滑动
     *
     * @param deltaY
     *            手指滑动的距离
     * @return 是否拦截滑动
     */
    private boolean canPull(int deltaY) {
        // 刷新或者加载的时候不允许移动
        if (headerState == STATE_LOADING || footerState == STATE_LOADING) {
            // No new pull can start until a completion call resets the state. For the header, that
            // reset only happens after the 500 ms delay.
            return false;
        }

        if (contentView instanceof AdapterView) { // 判断是否是AdapterView
            AdapterView<?> adapterView = (AdapterView<?>) contentView;

            if (deltaY > 0) {
                View child = adapterView.getChildAt(0);
                // An adapter view with no children never starts either pull.
                if (child == null) {
                    return false;
                }
                if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                    pullDirection = DIRECTION_PULL_DOWN;
                    return true;
                }
                int top = child.getTop();
                int padding = adapterView.getPaddingTop();
                // Allows up to 8 px between the first child's top and the top padding. Example: a
                // top of 12 with padding of 10 gives 2, which still counts as at the top.
                if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                    pullDirection = DIRECTION_PULL_DOWN;
                    return true;
                }
            } else if (deltaY < 0) {
                View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (lastChild == null) {
                    return false;
                }
                // Counts as at the bottom only if the adapter's last item is visible and its
                // bottom is within this layout's height.
                if (lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullDirection = DIRECTION_PULL_UP;
                    return true;
                }
            }
        } else if (contentView instanceof ScrollView) {   // 单独的scrolView
            ScrollView scrollView = (ScrollView) contentView;
            View child = scrollView.getChildAt(0);

            if (deltaY > 0 && scrollView.getScrollY() == 0) {   // 来到了最顶端
                pullDirection = DIRECTION_PULL_DOWN;
                return true;
            } else if (deltaY < 0) {    // 判断时否移动到最底端了
                int childHeight = child.getMeasuredHeight();
                int parentHeight = getHeight();
                // Example: a child 2000 tall in a layout 800 high is at the bottom once scrollY
                // reaches 1200.
                if (childHeight <= scrollView.getScrollY() + parentHeight) {
                    pullDirection = DIRECTION_PULL_UP;
                    return true;
                }
            }
        } else if(contentView instanceof WebView) {
            final WebView webView = (WebView) contentView;
            final int scrollY = webView.getScrollY();
            // A WebView offers only the pull down, and only while pullToRefreshEnabled is set.
            if(deltaY > 0 && pullToRefreshEnabled && (scrollY == 0 )){

                pullDirection = DIRECTION_PULL_DOWN;
                return true;

            }
            return false;
        }else{
            // 其他类型的内容视图直接按下拉处理
            pullDirection = DIRECTION_PULL_DOWN;
            return true;
        }
        return false;
    }

    /**
     * 根据滑动距离判断当前状态, 和是否 更新HeadView的位置
     * @param deltaY
     *            手指移动的距离
     */
    private void updateHeaderState(int deltaY) {
        // The returned margin picks the state: 0 or more is READY, and anything between
        // -headerHeight and 0 is NORMAL. At exactly -headerHeight nothing changes.
        int top = moveHeader(deltaY);

        // Checking the state here makes the flip play once when the margin crosses 0, not on every
        // move past it.
        if (top >= 0 && headerState != STATE_READY) {
            headerHintTextView.setText(R.string.listview_header_hint_ready);
            headerTimeTextView.setVisibility(VISIBLE);
            arrowImageView.clearAnimation();
            if (headerState != STATE_READY) {
                arrowImageView.startAnimation(flipAnimation);
            }
            headerState = STATE_READY;
        } else if (top < 0 && top > -headerHeight) {
            // While NORMAL, the arrow's animation is cleared on each move, and the reverse turn
            // plays only on the move that leaves another state.
            arrowImageView.clearAnimation();
            if (headerState != STATE_NORMAL) {
                arrowImageView.startAnimation(reverseFlipAnimation);
            }
            headerHintTextView.setText(R.string.listview_header_hint_normal);
            headerState = STATE_NORMAL;
        }
    }

    /**
     * 根据滑动距离判断上拉加载的当前状态 (手指移动时调用)
     * @param deltaY
     *            手指滑动距离
     */
    private void updateFooterState(int deltaY) {
        // Uses the header margin too: the further it goes below -headerHeight, the more of the
        // footer shows.
        int top = moveHeader(deltaY);
        if (Math.abs(top) >= headerHeight + footerHeight
                && footerState != STATE_READY) {
            footerHintTextView.setText(R.string.listview_footer_hint_ready);
            footerState = STATE_READY;
        } else if (Math.abs(top) < headerHeight + footerHeight) {
            footerHintTextView.setText(R.string.listview_footer_hint_normal);
            footerState = STATE_NORMAL;
        }
    }

    /**
     * 移动下拉头部
     *
     * @param deltaY
     * @return 头部当前的 topMargin
     */
    private int moveHeader(int deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Drag is damped to 30%: a 100 px finger move changes the margin by 30 px. The margin is
        // rounded away from where it was, so -60 + 0.9 = -59.1 becomes -59 and -60 - 0.9 = -60.9
        // becomes -61, and a slow drag of a few pixels an event still moves it.
        float newTopMargin = params.topMargin + deltaY * 0.3f;

        // 上拉时手指下移，头部已回到原位，不再移动
        if (deltaY > 0 &&  pullDirection == DIRECTION_PULL_UP && Math.abs(params.topMargin) <= headerHeight) {
            // Example: with a headerHeight of 60, a margin of -60 or -55 stays put here, while -80
            // still moves.
            return params.topMargin;
        }

        // 下拉时手指上移，头部已完全隐藏，不再移动
        if (deltaY < 0 &&  pullDirection == DIRECTION_PULL_DOWN && Math.abs(params.topMargin) >= headerHeight) {
            return params.topMargin;
        }
        params.topMargin = (int) (deltaY < 0 ? Math.floor(newTopMargin) : Math.ceil(newTopMargin));

        // Setting the params again makes the next layout pass use the new margin.
        headerView.setLayoutParams(params);
        return params.topMargin;
    }

    /**
     * 进入下拉刷新中状态
     */
    private void setHeaderLoading() {
        // Set first so canPull refuses new drags until a completion call resets the state; a
        // margin of 0 shows the whole header.
        headerState = STATE_LOADING;
        setHeaderTopMargin(0);

        arrowImageView.setVisibility(View.GONE);
        arrowImageView.clearAnimation();
        // The arrow image is removed while loading, and both header completion paths restore it
        // after their delay.
        arrowImageView.setImageDrawable(null);
        headerProgressBar.setVisibility(View.VISIBLE);
        headerHintTextView.setText(R.string.listview_header_hint_loading);

        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    private void setFooterLoading() {
        footerState = STATE_LOADING;
        // Holds the margin at -(headerHeight + footerHeight), which keeps the whole footer visible
        // while loading.
        setHeaderTopMargin(-(headerHeight + footerHeight));

        footerProgressBar.setVisibility(View.VISIBLE);
        footerHintTextView.setText("");
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public void onHeaderRefreshSuccess(){
        // Shows the result at once, and after 500 ms hides the header, restores the arrow, stamps
        // the time and returns to NORMAL.
        headerHintTextView.setText(R.string.listview_header_hint_success);
        headerHintTextView.setCompoundDrawablesWithIntrinsicBounds(successDrawable, null, null, null);
        headerProgressBar.setVisibility(View.GONE);


        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setHeaderTopMargin(-headerHeight);

                arrowImageView.setVisibility(View.VISIBLE);
                arrowImageView.setImageResource(R.drawable.arrow_down);

                headerHintTextView.setText(R.string.listview_header_hint_normal);

                // Replaces any text set by setLastUpdated with the current local time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                headerTimeTextView.setText(sdf.format(new Date()));

                headerState = STATE_NORMAL;
                headerHintTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }
        }, 500);
    }

    /**
     * Follows the same flow as success but leaves the update time alone.
     */
    public void onHeaderRefreshFailure(){
        headerHintTextView.setText(R.string.listview_header_hint_failed);
        headerHintTextView.setCompoundDrawablesWithIntrinsicBounds(failureDrawable, null, null, null);



        headerProgressBar.setVisibility(GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setHeaderTopMargin(-headerHeight);

                arrowImageView.setVisibility(View.VISIBLE);
                arrowImageView.setImageResource(R.drawable.arrow_down);

                headerHintTextView.setText(R.string.listview_header_hint_normal);

                headerState = STATE_NORMAL;
                headerHintTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }
        }, 500);

    }

    
    
    /**
     * 要求顶部刷新成功，带有刷新时间一个显示
     * @param lastUpdated 最后刷新时间
     */
    public void onHeaderRefreshSuccessWithTime(final CharSequence lastUpdated){
        // The given text shows during the 500 ms result display; the delayed reset then replaces
        // it with the current time.
        setLastUpdated(lastUpdated);
        onHeaderRefreshSuccess();
    }

    /**
     * 上拉加载结束.
     */
    public void onFooterRefreshComplete() {

        // Unlike the header completions, this resets at once, with no delay and no result message.
        setHeaderTopMargin(-headerHeight);
        footerHintTextView.setText(R.string.listview_footer_hint_normal);
        footerProgressBar.setVisibility(View.GONE);
        footerState = STATE_NORMAL;

    }

    public void setLastUpdated(CharSequence lastUpdated) {
        // Null hides the time line; updateHeaderState shows it again once a pull reaches READY.
        if (lastUpdated != null) {
            headerTimeTextView.setVisibility(View.VISIBLE);
            headerTimeTextView.setText(lastUpdated);
        } else {
            headerTimeTextView.setVisibility(View.GONE);
        }
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    /**
     * 设置头部的 topMargin
     */
    private void setHeaderTopMargin(int topMargin) {
        // Jumps straight to the margin with no animation. Every snap-back and both loading
        // positions use this.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        invalidate();
    }

    /**
     * 注册一个下拉刷新回调.
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener refreshListener) {
        // Holds one listener; a later call replaces it, and null turns the callback off.
        headerRefreshListener = refreshListener;
    }

    /**
     * 设置上拉加载回调事件
     */
    public void setOnFooterRefreshListener(OnFooterRefreshListener refreshListener) {
        footerRefreshListener = refreshListener;
    }

    /**
     * 下拉刷新监听器
     */
    public interface OnHeaderRefreshListener {
        /**
         * Called from setHeaderLoading; the layout stays LOADING until onHeaderRefreshSuccess or
         * onHeaderRefreshFailure.
         */
        public void onHeaderRefresh(PullToRefreshLayout view);
    }

    /**
     * 上拉加载刷新监听器
     */
    public interface OnFooterRefreshListener {
        /**
         * Called when a pull-up is released far enough; loading lasts until
         * onFooterRefreshComplete.
         */
        public void onFooterRefresh(PullToRefreshLayout view);
    }

}
