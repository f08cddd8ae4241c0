/*
 * Back button for the web page screen: each tap is tracked, then the WebView steps one page back
 * when it can, otherwise the Activity finishes.
 */
package bs.webopen;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import bs.tracking.ClickTracker;

import com.prirato.sdk.core.activity.WebOpenActivity;

/**
 * The web page screen's back button: one page back in the WebView, or closes the screen on its first page.
 */
public class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Only a WebOpenActivity supplies a WebView; any other Activity always finishes.
        WebView webView = activity instanceof WebOpenActivity ? WebOpenActivity.getWebView((WebOpenActivity) activity) : null;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
