/*
 * Shows the service scheduling page for the stored scheduler type inside a WebView with JavaScript
 * enabled. The URL is chosen when the view is built: either the Xtime base address followed by the
 * stored Xtime ID, or a stored Time Highway URL used as is. The back button steps back through the
 * page history first.
 */
package com.midenex.elead.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midenex.elead.R;
import com.midenex.elead.utils.SharedPreferencesUtil;

public class ScheduleFragmentWebView extends BaseMenuFragment {

    private WebView mainWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainWebView = (WebView) inflater.inflate(R.layout.schedule_webview, container, false);

        mainWebView.getSettings().setJavaScriptEnabled(true);
        // A color value of 0 is fully transparent, so the layout behind shows through until the
        // page paints.
        mainWebView.setBackgroundColor(0);
        mainWebView.setWebViewClient(new MyWebViewClient());

        String url;
        // Any scheduler type other than these two throws, so this screen can only be built when
        // one of them is stored.
        switch (SharedPreferencesUtil.getCurrentSchedulerType()) {
            case XTIME:
                url = getResources().getString(R.string.xtime_baseUrl) + SharedPreferencesUtil.getXtimeID();
                break;
            case TIME_HIGHWAY:
                url = SharedPreferencesUtil.getTimeHighwayURL();
                break;
            default:
                throw new RuntimeException("Did not expect the given scheduler type");
        }

        mainWebView.loadUrl(url);
        return mainWebView;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.title_schedule_service;
    }

    @Override
    public boolean handleBackButton() {
        boolean result = false;
        // Returns true only when there was page history to go back through; otherwise it returns
        // false and leaves the press unhandled here.
        if (mainWebView.canGoBack()) {
            mainWebView.goBack();
            result = true;
        }
        return result;
    }

    /**
     * Installing any WebViewClient keeps link taps inside this WebView rather than handing them to
     * an external browser.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Let the WebView load every URL itself
            return false;
        }
    }
}
