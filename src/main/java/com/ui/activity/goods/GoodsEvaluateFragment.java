/*
 * Web tab that lists the product's comments inside GoodsDetail. The WebView is set up as soon as
 * its view exists. It loads a page under html/page on the base URL, with the session values and
 * the product number read from the host activity, and reloads each time the tab becomes visible.
 */
package com.ui.activity.goods;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmerex.AppConfig;
import com.ui.activity.BaseActivity;
import com.utils.JsBridge;

import org.cj.R;

import v.Widget.webview.CustomWebView;
import v.Widget.webview.CustomWebChromeClient;

public class GoodsEvaluateFragment extends Fragment {
	protected boolean userVisible;
	boolean loaded = false;
	CustomWebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goodsdetail_evalue,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView = (CustomWebView) view.findViewById(R.id.webview);
		webView.setWebViewClient(new EvaluateWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient(
				(BaseActivity) getActivity(), webView));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		// Same bridge class as the content tab, but page scripts reach it under a different name.
		webView.addJavascriptInterface(new JsBridge(getActivity()), "ANY");
		loaded = true;
		loadPage();
	}

	/**
	 * ViewPager adapters call this as the tab is shown or hidden, and each time it becomes visible
	 * the page is reloaded. A call before onViewCreated loads nothing because the WebView is still
	 * null.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			userVisible = true;
			loadPage();
		} else {
			userVisible = false;
		}
	}

	public void loadPage() {

		if (webView != null) {
			String controller = "yh_user_goods_commentlist_1_0.html";
			String params = "?" + buildUrlParams();
			webView.loadUrl(AppConfig.getInstance2().getBaseUrl() + "html/page/"
					+ controller + params);
		}
	}

	/**
	 * Same query as the content tab without op; the host must be a GoodsDetail for the product
	 * number to be read.
	 */
	public String buildUrlParams() {
		return "sid=" + AppConfig.getInstance2().getSid() + "&c_s="
				+ AppConfig.getInstance2().getMinSdk() + "&goods_id="
				+ ((GoodsDetail) getActivity()).getGoods().getGoodsNo();
	}

	private class EvaluateWebViewClient extends WebViewClient {

		/**
		 * Returns true on every link: same-host http or https links stay in this WebView, and
		 * others open through an ACTION_VIEW intent.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isAppPage(url)) {
				view.loadUrl(url);
			} else {
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// no application can open this link
				}
			}
			return true;
		}

		/**
		 * A null URL, a host differing from the base URL's (case ignored), or a scheme other than
		 * http or https sends the link outside.
		 */
		private boolean isAppPage(String url) {
			if (url == null) {
				return false;
			}
			String baseHost = Uri.parse(AppConfig.getInstance2().getBaseUrl()).getHost();
			Uri target = Uri.parse(url);
			String scheme = target.getScheme();
			return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
		}

		/**
		 * Ends the loading state begun in onPageStarted.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			((CustomWebView) view).finishLoading();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			((CustomWebView) view).startLoading();
			super.onPageStarted(view, url, favicon);
		}
	}
}
