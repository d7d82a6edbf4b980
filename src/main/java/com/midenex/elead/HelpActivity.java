package com.midenex.elead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetHelpRequestFragment;
import com.midenex.elead.http.fragments.requests.GetHelpRequestListener;
import com.midenex.elead.utils.ResourcesUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

/**
 * Shows the dealer's help page for the screen the user is on, or for the page given when no
 * screen has stored its help token.
 */
public class HelpActivity extends BaseActivity implements GetHelpRequestListener {
    private static final String ARG_PAGE = "ARG_PAGE";

    private WebView webView;

    public static void load(Activity activity, String page) {
        // The screen in front stores its token while it is resumed, so it is read before this
        // activity covers it.
        String token = SharedPreferencesUtil.getHelpToken();
        Intent intent = new Intent(activity, HelpActivity.class);
        // A stored token takes precedence over the page passed in; with neither, null is what the
        // request receives.
        intent.putExtra(ARG_PAGE, token != null ? token : page);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view stays blank until help() delivers the fetched html.
        webView = new WebView(this);
        setContentView(webView);
        RequestFragment.doRequest(getSupportFragmentManager(),
                GetHelpRequestFragment.newInstance(getIntent().getStringExtra(ARG_PAGE)), null);
    }

    @Override
    public void help(String page) {
        // Relative links and images in the returned html resolve against the app's base URL.
        webView.loadDataWithBaseURL(ResourcesUtil.getBaseUrl(), page, "text/html", "utf-8", null);
    }
}
