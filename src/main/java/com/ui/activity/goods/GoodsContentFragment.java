/*
 * Web tab that shows the product's content page inside GoodsDetail. Once the view exists, the
 * WebView gets JavaScript, a bridge named JLT and the client below. It then loads a page on the
 * configured base URL whose query carries the session values, the product number read from the
 * host activity, and, as op, the type given at construction.
 */
package com.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseFragment;
import com.solmerex.AppConfig;
import com.ui.activity.BaseActivity;
import com.utils.JsBridge;

import app.util.Logger;

import org.cj.R;

import v.Widget.webview.CustomWebView;
import v.Widget.webview.CustomWebChromeClient;

/**
 * The lint check is suppressed because type arrives through a constructor. When the system
 * recreates the fragment it uses the no-argument one, so type falls back to 1.
 */
@SuppressLint("ValidFragment")
public class GoodsContentFragment extends BaseFragment {

	CustomWebView webView;
	boolean pageLoaded = false;
	int type = 1;

	public GoodsContentFragment() {

	}

	public GoodsContentFragment(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goodsdetail_content,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView = (CustomWebView) view.findViewById(R.id.webview);

		webView.setWebViewClient(new ContentWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient((BaseActivity) getActivity(),
				webView));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.addJavascriptInterface(new JsBridge(getActivity()), "JLT");
		pageLoaded = true;
		loadPage(type);
	}

	/**
	 * Does nothing until onViewCreated has set the WebView.
	 */
	public void loadPage(int type) {
		if (webView != null) {
			webView.loadUrl(AppConfig.getInstance2().getBaseUrl()
					+ "shop/page/yh_user_goods_infoweb_1_0.html?"
					+ buildUrlParams());
			// The query holds the session id, so only the part before it is logged
			String url = webView.getUrl();
			Logger.getInstance().log(url == null ? null : url.split("\\?")[0]);
		}
	}

	/**
	 * The host activity must be a GoodsDetail, because the product number is read through its
	 * getGoods.
	 */
	public String buildUrlParams() {
		return "sid=" + AppConfig.getInstance2().getSid() + "&c_s="
				+ AppConfig.getInstance2().getMinSdk()
				+ "&goods_id="
				+ ((GoodsDetail) getActivity()).getGoods().getGoodsNo()
				+ "&op=" + type;
	}

	private class ContentWebViewClient extends WebViewClient {

		/**
		 * Always returns true, so the WebView never navigates on its own. Links on the base URL's
		 * host over http or https load here, anything else goes to an ACTION_VIEW intent, and if
		 * no app can take it the error is only logged.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isAppPage(url)) {
				view.loadUrl(url);
			} else {
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Logger.getInstance().log(e.getMessage());
				}
			}
			return true;
		}

		/**
		 * The host comparison ignores case; a null URL, a base URL without a host, or any scheme
		 * other than http or https counts as outside.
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
		 * Paired with startLoading in onPageStarted, so the view's loading state spans each page
		 * load.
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
