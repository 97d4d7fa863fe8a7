/*
 * The web engine calls this client as a page loads and when its script calls alert(). Progress
 * values go straight into the held CustomWebView's bar. Each alert becomes a modal dialog on the
 * hosting activity, and the page's script waits until the JsResult is confirmed or cancelled.
 */
package v.Widget.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports a CustomWebView's load progress on its progress bar and shows the page's alert()
 * messages in a dialog of the hosting activity.
 */
public class CustomWebChromeClient extends WebChromeClient
{
    private final Activity activity;
    /**
     * Progress goes to this held view, not to the view argument of the callback, so one client
     * instance serves one CustomWebView.
     */
    private final CustomWebView webView;

    public CustomWebChromeClient(Activity activity, CustomWebView webView)
    {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // This only moves the bar; CustomWebView's startLoading and finishLoading show and hide
        // it, so progress arriving outside those calls stays invisible.
        webView.setLoadingProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
    {
        // A dialog on a finishing activity may fail to show, so the result is cancelled at once
        // and the script's alert() returns instead of waiting.
        if (activity.isFinishing())
        {
            result.cancel();
            // Returning true tells WebView the alert was handled here, so it shows no dialog of
            // its own.
            return true;
        }
        // Not cancelable, so the only way out is OK, which confirms the result; a back press
        // cannot leave the script without an answer.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(org.cj.R.string.dialog_ok, new android.content.DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                })
                .show();
        return true;
    }
}
