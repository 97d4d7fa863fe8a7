/*
 * Hosts a web page in a custom WebView with JavaScript enabled and a JsBridge object exposed. The
 * page is built from the configured base URL plus query parameters for the session id and channel
 * code. Links that stay on the base URL's scheme and host load in place. Every other link is
 * handed to the system as a view intent. Page start and finish toggle the view's progress
 * indicator.
 */
package com.ui.activity.associate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmerex.AppConfig;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.utils.JsBridge;

import app.base.BaseFragment;
import v.Widget.webview.CustomWebChromeClient;
import v.Widget.webview.CustomWebView;

public class RecommendListFragment extends BaseFragment {
    public RecommendListFragment() {
    }

    CustomWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.recommend_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (CustomWebView) view.findViewById(org.cj.R.id.webview);
        webView.setWebViewClient(new RecommendListFragment.ShopWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient((BaseActivity)getActivity(), webView));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        // Page scripts can reach the JsBridge under the name "ANY". The interface is registered
        // before loadShopPage so that it is available to the first page.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");
        loadShopPage();

    }

    public void loadShopPage() {
        // The null check makes calls before onViewCreated do nothing, since webView is assigned
        // there.
        if (webView != null) {
            String url = "yh_sp_wdtj_1_0.html?" + buildQueryParams();
            webView.loadUrl(AppConfig.getInstance2().getBaseUrl() + "shop/page/" + url);
        }
    }

    public String buildQueryParams() {
        StringBuilder builder = new StringBuilder();
        // Produces "sid=<session id>&c_s=<channel code>", with both values taken from AppConfig at
        // call time.
        builder.append("sid").append("=").append(AppConfig.getInstance2().getSid());
        builder.append("&").append("c_s").append("=").append(AppConfig.getInstance2().getMinSdk());

        return builder.toString();
    }

    private class ShopWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true on both paths means the WebView never follows a link by itself.
            // Same-site links are reloaded here, and others leave the app.
            if (isShopUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Only scheme and authority are compared, without regard to case, so a path anywhere on
         * the same host counts as a shop URL. A URL without a scheme gives a null target scheme,
         * and equalsIgnoreCase then returns false.
         */
        private boolean isShopUrl(String url) {
            if (url == null) {
                return false;
            }
            Uri base = Uri.parse(AppConfig.getInstance2().getBaseUrl());
            Uri target = Uri.parse(url);
            // If the base URL lacks a scheme or authority, no URL matches, and every link opens
            // outside the app.
            return base.getScheme() != null && base.getAuthority() != null
                    && base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getAuthority().equalsIgnoreCase(target.getAuthority());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).finishLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).startLoading();
            super.onPageStarted(view, url, favicon);
        }
    }
}
