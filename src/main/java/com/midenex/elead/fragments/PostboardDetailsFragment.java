/*
 * The message travels in the fragment's arguments: loadData stores it there and onCreate reads it
 * back. The view built afterwards loads the message's URL into a WebView, which also serves the
 * Back button.
 */
package com.midenex.elead.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midenex.elead.R;
import com.midenex.elead.http.model.Message;

/**
 * Shows one postboard message's page from the back-end; Back walks the page's history first.
 */
public class PostboardDetailsFragment extends BaseMenuFragment {
    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private Message message;
    private WebView webView;

    public void loadData(Message item) {
        // Needs arguments set beforehand, since getArguments() returns null on a fragment that has
        // none, and it must run before onCreate reads the message.
        getArguments().putParcelable(ARG_MESSAGE, item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getArguments().getParcelable(ARG_MESSAGE);
    }

    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        // Links open inside the page, as in the other web screens.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(message.getUrl());
        return webView;
    }

    @Override
    public boolean handleBackButton() {
        // Returning false lets the caller handle Back itself once the page has no history left.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.postboard_specials;
    }
}
