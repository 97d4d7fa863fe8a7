/*
 * Builds the start address once in initView, then hands navigation to PageClient. PageClient loads
 * same-host links in this view, shows the view's loading indicator from page start to finish, and
 * puts each finished page's title in the toolbar. Page script can call JsBridge, and back walks
 * the web history before leaving the screen.
 */
package com.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bean.Goods;
import com.ixdavik.PrefKeys;
import com.jlt.common.R;
import com.solmerex.AppConfig;
import com.utils.JsBridge;

import v.Widget.webview.CustomWebChromeClient;
import v.Widget.webview.CustomWebView;

/**
 * Shows the web page of the int extra "IBrower" (see PAGES), with the session in its query, the
 * extra "id" as id and the extra Goods as goods_id. Links on the page's host load here, others go
 * to ACTION_VIEW.
 */
public class IBrower extends BaseActivity {
    /**
     * Page index to the page under the base address.
     */
    static final String[] PAGES = {"shop/page/yh_agreement_1_0.html", "shop/page/yh_help_1_0.html",
            "shop/page/yh_qrcode_1_0.html", "shop/page/yh_tx_list_1_0.html", "shop/page/yh_sr_list_1_0.html",
            "shop/page/yh_sales_report_1_0.html", "shop/page/yh_visit_report_1_0.html", null,
            "shop/page/yh_shop_level_1_0.html", null, null, null, "shop/page/yh_auth_notice_1_0.html", null, null,
            null, null, "shop/page/yh_vip_1_0.html", null, "wechat_mall/page/index.html", null,
            "wechat_mall/page/goods_detail.html", null, "shop/page/yh_tj_detail_1_0.html", null,
            "shop/page/yh_jf_list_1_0.html", "shop/page/yh_dz_1_0.html", null, "shop/page/yh_kh_detail_1_0.html"};

    CustomWebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ibrower;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        webView = (CustomWebView) findViewById(R.id.webview);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new CustomWebChromeClient(this, webView));
        webView.getSettings().setJavaScriptEnabled(true);
        // Page script reaches JsBridge under the name in PrefKeys.KEY_JLT, so pages depend on that
        // name. Script must be enabled, as on the line above, for the bridge to be callable.
        webView.addJavascriptInterface(new JsBridge(this), PrefKeys.KEY_JLT);
        // The extra key is this class's simple name and defaults to 0, the first page. For
        // example, extra 1 gives the base address plus
        // "shop/page/yh_help_1_0.html?sid=...&c_s=...". Positions are fixed, so inserting an entry
        // into PAGES shifts every later page.
        String url = AppConfig.getInstance2().getBaseUrl() + PAGES[getIntent().getIntExtra(IBrower.class.getSimpleName(), 0)]
                + "?sid=" + AppConfig.getInstance2().getSid() + "&c_s=" + AppConfig.getInstance2().getMinSdk();
        if (getIntent().hasExtra("id")) {
            url += "&id=" + getIntent().getStringExtra("id");
        }
        // The Goods arrives as a Parcelable under its class name, and only its goods number goes
        // into the address.
        if (getIntent().hasExtra(Goods.class.getName())) {
            url += "&goods_id=" + ((Goods) getIntent().getParcelableExtra(Goods.class.getName())).getGoodsNo();
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Web history is used first, so back leaves the screen only from the first page loaded.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Hosts are compared ignoring case, and a link on the base host loads here. A link
            // like tel: or mailto: has a null host, and equalsIgnoreCase(null) is false, so it
            // goes to ACTION_VIEW.
            if (Uri.parse(AppConfig.getInstance2().getBaseUrl()).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // true stops WebView from loading the link itself, which is why the same-host branch
            // calls loadUrl.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ((CustomWebView) view).startLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ((CustomWebView) view).finishLoading();
            // The toolbar shows the finished page's own title.
            setTitleText(view.getTitle());
            super.onPageFinished(view, url);
        }
    }
}
