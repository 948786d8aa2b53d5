/*
 * Shows a web page in a WebView, reached through the /main/web_view route. initView finds the
 * WebView, and initData configures its settings, reads the URL and title from the intent, and
 * loads the page. onDestroy destroys the WebView before the base class tears down.
 */
package com.cytebex.learntodraw.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cytebex.learntodraw.R;
import com.cytebex.learntodraw.base.DrawBaseActivity;
import com.tw.belrovio.base.mvp.BasePresenter;

@Route(path = "/main/web_view")
public class WebViewActivity extends DrawBaseActivity {

    /**
     * Assigned in initView; initData uses it directly, and onDestroy guards against it being null.
     */
    WebView webView;

    private final String tag = WebViewActivity.class.getSimpleName();

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        initWebSettings();

        Intent intent = getIntent();
        // The URL comes from the "webview_url" extra, or, when routed from a link, from the
        // link's "url" parameter; the title from the "title" extra. A missing title shows as
        // empty text, and the URL goes to loadUrl unchanged.
        String url = intent.getStringExtra("webview_url");
        if (url == null && intent.getStringExtra(ARouter.RAW_URI) != null) {
            url = Uri.parse(intent.getStringExtra(ARouter.RAW_URI)).getQueryParameter("url");
        }
        String title = intent.getStringExtra("title");
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // Shows the back button; onLeftBackClick finishes the activity after the base handling.
        leftBackView.setVisibility(View.VISIBLE);
        loadPage(url);
    }

    @Override
    protected void onLeftBackClick() {
        super.onLeftBackClick();
        finish();
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * JavaScript is enabled. Pinch zoom works through the built-in controls, whose on-screen
     * buttons are hidden. Wide viewport together with overview mode lays the page out to fit the
     * screen width.
     */
    public void initWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true); //设置可以支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //设置出现缩放工具
        webView.getSettings().setDisplayZoomControls(false);//设置不显示缩放工具
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setUseWideViewPort(true); //自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        // webView is null only if initView never ran; otherwise it is destroyed before
        // super.onDestroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
