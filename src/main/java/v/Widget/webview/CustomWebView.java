package v.Widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge, shown while a page loads.
 */
public class CustomWebView extends WebView
{
    private final ProgressBar progressBar;

    public CustomWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    /** Shows the progress bar from 0; called when a page starts. */
    public void startLoading()
    {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /** Moves the bar to the page's load progress (0-100). */
    public void setLoadingProgress(int progress)
    {
        progressBar.setProgress(progress);
    }

    /** Hides the progress bar; called when a page has finished. */
    public void finishLoading()
    {
        progressBar.setVisibility(View.GONE);
    }
}
