/*
 * Hosts a full-screen WebView page whose URL, title and optional analytics page name come from the
 * intent extras webview_url, webview_title and page_name. onCreate sets up the views and WebView
 * settings before initData creates the Handler and loads the URL, so the WebView exists by the
 * time it is used. A progress bar is shown from page start until finish or error, never below 10.
 * Back presses walk the WebView history first. On destroy, the WebView is hidden and destroyed
 * after a delay using the Handler from initData.
 */
package com.lannera.step.water.reminder.money.sweat.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import bs.tracking.ClickTracker;
import app.event.EventReporter;

import com.lannera.step.water.reminder.money.sweat.R;

public class WebViewActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private ProgressBar progressBar;

    private WebView webView;

    private String url;

    /**
     * Created in initData and used only to delay WebView destruction.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
        initData();
        // Only a non-empty page_name triggers the page-entered report.
        String pageName = getIntent().getStringExtra("page_name");
        if (!TextUtils.isEmpty(pageName)) {
            EventReporter.reportEnterOtherPage(getApplicationContext(), pageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        scheduleWebViewDestroy();
    }

    /**
     * Does nothing once webView is null. Otherwise the view is hidden at once and destroyed later
     * on the handler, which also sets webView to null so onBackPressed stops using it.
     */
    private void scheduleWebViewDestroy() {
        if (webView == null) return;
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVisibility(View.GONE);
        // Destroy only after the zoom controls have timed out.
        long delay = ViewConfiguration.getZoomControlsTimeout();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.destroy();
                webView = null;
            }
        }, delay);
    }

    public void initData() {
        handler = new Handler();
        url = getIntent().getStringExtra("webview_url");
        loadUrl(url);
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.title);
        // A missing title extra passes null, which TextView shows as an empty title.
        titleView.setText(getIntent().getStringExtra("webview_title"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);

                // The back button shares onBackPressed, so it also steps back through page history
                // first.
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.progressbar);

        webView = findViewById(R.id.web_view);
        configureWebView();
    }

    private void configureWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.requestFocus();
        // Plugin state is set only on API levels above 8.
        if (Build.VERSION.SDK_INT > 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ClickTracker.trackPageFinished(this, view, url);

                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ClickTracker.trackPageStarted(this, view, url, favicon);

                super.onPageStarted(view, url, favicon);
                // Each new page shows the bar again and restarts it at 10, the same floor
                // onProgressChanged enforces.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(10);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error hides the bar just as a finished page does, so it does not stay
                // visible.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress below 10 is raised to 10, e.g. 3 becomes 10, so the bar never drops
                // under the value set when the page started.
                if (newProgress < 10) {
                    newProgress = 10;
                }

                progressBar.setProgress(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });
    }

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The null check covers the time after scheduleWebViewDestroy has cleared webView.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
