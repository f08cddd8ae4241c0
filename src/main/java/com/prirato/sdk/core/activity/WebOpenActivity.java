/*
 * Shows a given URL full-screen in an embedded WebView with back and close buttons and an optional
 * title. The static start method puts url and title into Intent extras, and onCreate reads them
 * back, configures the WebView settings, installs PageWebViewClient and loads the url. The
 * activity passes pause, resume and destroy on to the WebView, lets the back key walk the WebView
 * history first, and hands every touch to ClickTracker before normal dispatch. PageWebViewClient
 * reports page start and finish to ClickTracker and sends non-http(s) links and .apk links to
 * other apps through VIEW intents.
 */
package com.prirato.sdk.core.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import bs.offerwall5.Logger;
import bs.tracking.ClickTracker;
import bs.webopen.BackClickListener;
import bs.webopen.CloseClickListener;

import com.prirato.sdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WebOpenActivity extends Activity {
    /**
     * Address read from the "url" extra in onCreate; the same value is passed to loadUrl at the
     * end of setup.
     */
    public String url;
    /**
     * Also reached from PageWebViewClient through the static getWebView accessor, to step back
     * after a failed external launch.
     */
    public WebView webView;
    public TextView titleView;
    public ImageView backButton;
    public ImageView closeButton;
    public String title;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebOpenActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // FLAG_ACTIVITY_NEW_TASK lets start be called from a non-activity Context such as the
        // application context; if no activity matches, the failure is only logged and nothing is
        // shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
          Logger.debug("WebViewActivity", "Activity not found - did you declare it in AndroidManifest.xml?");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws if it comes
        // after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rich_ox_activity_webview);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // May be null when the extra is missing; the title view is only set when the value is
        // non-empty.
        title = intent.getStringExtra("title");
        this.url = url;

        webView = (WebView) findViewById(R.id.rich_ox_webView_content);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // With no settings object the activity is asked to finish; the button, title and load
        // steps after this block still run.
        if (webView.getSettings() == null) {
            finish();
        } else {
            // The settings are split into separate try blocks, so an exception here skips only the
            // rest of this group, and the media and zoom groups below are still applied.
            try {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDatabaseEnabled(true);
                webView.getSettings().setDatabasePath(getCacheDir().getAbsolutePath());
                // 开启HTML5 LocalStorage
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        // Both file-URL access methods are looked up by name and called with
                        // false; a missing method throws NoSuchMethodException into the catch at
                        // 91 and leaves those settings as they were.
                        Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                        if (method != null) {
                            method.invoke(webView.getSettings(), false);
                        }
                        Method fileMethod = webView.getSettings().getClass().getMethod("setAllowFileAccessFromFileURLs", boolean.class);
                        if (fileMethod != null) {
                            fileMethod.invoke(webView.getSettings(), false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);

                if (Build.VERSION.SDK_INT >= 21) {
                    // Compatibility mode lets an https page load some http subresources; the call
                    // only exists from API 21.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                webView.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }

            WebSettings mWebSettings = webView.getSettings();

            //Support video auto play raising operation
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Allows media to start without a user tap, so pages with autoplay video begin
                    // playing on load.
                    mWebSettings.setMediaPlaybackRequiresUserGesture(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Support zoom
            try {
                // A wide viewport with overview mode fits the page width to the screen; pinch zoom
                // stays on while setDisplayZoomControls(false) hides the on-screen zoom buttons.
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The string argument is ignored by the PageWebViewClient constructor.
            webView.setWebViewClient(new PageWebViewClient(""));
            webView.setWebChromeClient(new WebChromeClient());
        }
        backButton = (ImageView) findViewById(R.id.rich_ox_webview_back);
        // Both listeners receive this activity.
        backButton.setOnClickListener(new BackClickListener(this));

        closeButton = (ImageView) findViewById(R.id.rich_ox_webview_colse);
        closeButton.setOnClickListener(new CloseClickListener(this));

        titleView = (TextView) findViewById(R.id.rich_ox_webview_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        webView.loadUrl(url);
    }


    // If you call this method with 'view' as the WebView in question, then the zoom control would not be longer displayed
    public void setZoomControlGone(View view) {
        try {
            // Looks up a field of WebView by name; if it does not exist, NoSuchFieldException is
            // caught below and the view is left unchanged.
            Field field = WebView.class.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            // A controller whose zoom controls are GONE is written into the field of the given
            // view, replacing the one the WebView would show.
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);

            try {
                field.set(view, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the activity so its page and resources are released.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back steps one page back and the event is consumed; on
        // the first page the default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's processing while the activity is hidden; onResume restarts it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    public class PageWebViewClient extends WebViewClient {
        /**
         * pageStarted, pageFinished and openedExternally are set to true on the first matching
         * event and never reset.
         */
        public boolean pageFinished;
        public boolean pageStarted;
        public boolean openedExternally;

        public PageWebViewClient(String paramString) {
        }

        @Override
        public void onPageFinished(WebView paramWebView, String paramString) {
            // ClickTracker is told before the default handling and receives this client as its
            // first argument.
            ClickTracker.onPageFinished(this, paramWebView, paramString);
            super.onPageFinished(paramWebView, paramString);
            if (!this.pageFinished) {
                this.pageFinished = true;
            }
        }

        @Override
        public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
            ClickTracker.onPageStarted(this, paramWebView, paramString, paramBitmap);
            super.onPageStarted(paramWebView, paramString, paramBitmap);
            if (!this.pageStarted) {
                this.pageStarted = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
            // 非http(s)链接交给外部应用打开，失败时回退
            try {
                boolean bool = (!TextUtils.isEmpty(paramString)) && ((paramString.startsWith("http://")) || (paramString.startsWith("https://")));
                if (!bool) {
                    Uri localUri = Uri.parse(paramString);
                    Intent localIntent = new Intent("android.intent.action.VIEW");
                    localIntent.setData(localUri);
                    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivity throws when no app handles the scheme; the catch then steps
                    // the WebView back if it can.
                    startActivity(localIntent);
                    if (!this.openedExternally) {
                        this.openedExternally = true;
                    }
                    // Returning true in both this branch and the catch means the WebView never
                    // loads a non-http(s) link itself.
                    return true;
                }
            } catch (Exception e) {
                if (getWebView(WebOpenActivity.this) != null && getWebView(WebOpenActivity.this).canGoBack()) {
                    getWebView(WebOpenActivity.this).goBack();
                }
                return true;
            }

            if (paramString.endsWith(".apk")) {
                Uri localUri = Uri.parse(paramString);
                Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
                startActivity(localIntent);
            } else if (paramString.contains(".apk?")) {
                Uri localUri = Uri.parse(paramString);
                Intent localIntent = new Intent(Intent.ACTION_VIEW, localUri);
                startActivity(localIntent);
            }
            // Only non-http(s) links return early, so after an .apk handoff the WebView still
            // receives the default result from super.
            return super.shouldOverrideUrlLoading(paramWebView, paramString);
        }
    }

    public static WebView getWebView(WebOpenActivity openActivity) {
        return openActivity.webView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the activity reaches ClickTracker before normal dispatch, including
        // touches that the WebView later consumes.
        ClickTracker.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

}
