/*
 * WebView that hosts a local chart page and pushes chart options into it by calling a JavaScript
 * function. The page load is tied to setting the WebViewClient, so a view whose client is never
 * set never loads the page.
 */
package com.lannera.step.water.reminder.money.sweat.third.echarts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView showing the local chart page (assets/echarts/chart.html). The page is loaded once the
 * host sets its WebViewClient, so that the host's onPageFinished marks the chart ready; options
 * are then drawn through refreshEchartsWithOption.
 */
public class EchartsView extends WebView {

    public static final String CHART_PAGE = "file:///android_asset/echarts/chart.html";

    public EchartsView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public EchartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        // Each call to setWebViewClient reloads the page, dropping any chart drawn so far.
        loadUrl(CHART_PAGE);
    }

    /**
     * Draws option, the JSON built by LineChartOptions.
     */
    public void refreshEchartsWithOption(String option) {
        // option is spliced in as JavaScript source, so it must be a valid JS expression such as a
        // JSON object; the script's result is ignored.
        evaluateJavascript("refreshEchartsWithOption(" + option + ");", null);
    }
}
