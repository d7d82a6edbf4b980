/*
 * Shows the brand's registration-benefits HTML in a WebView, with buttons that report the user's
 * choice to the host activity. The page is built in brandingIsSet, not when the view is inflated,
 * and only once a view exists.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midenex.elead.R;
import com.midenex.elead.utils.BrandUtil;

/**
 * Fragment that displays the registration benefits.
 */
public final class RegistrationBenefitsFragment extends BaseMenuFragment {
    private View v;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checking at attach time means the RegistrationBenefitsListener casts in the click
        // handlers hold.
        if (!(activity instanceof RegistrationBenefitsListener)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.registration_benefits, container, false);

        // The go-back button fires the register-now callback.
        v.findViewById(R.id.btnGoBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RegistrationBenefitsListener) getActivity()).onRegistrationBenefitsRegisterNowClick();
            }
        });

        v.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RegistrationBenefitsListener) getActivity()).onRegistrationBenefitsContinueClick();
            }
        });

        return v;
    }

    @Override
    public void brandingIsSet() {
        super.brandingIsSet();
        // If branding arrives before the view is inflated, nothing is rendered here.
        if (v != null) {
            WebView webView = (WebView) v.findViewById(R.id.benefits_web_view);

            // render the web view in software
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            // Clicked links are handed to an ACTION_VIEW intent, so they open outside this
            // WebView; returning true stops the WebView from loading them itself.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Scrolls the fragment's root view back to the top once the content has
                    // loaded.
                    v.scrollTo(0, 0);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
            // A colour value of 0 is fully transparent, so the layout's background shows through.
            webView.setBackgroundColor(0);
            String content = "<p>TODO</p>";
            // Falls back to the placeholder HTML when the brand has no registration benefits.
            if (BrandUtil.getBrand().getRegistrationBenefits() != null) {
                content = BrandUtil.getBrand().getRegistrationBenefits().getText();
            }
            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }
    }

    @Override
    protected HeaderType getHeaderType() {
        return HeaderType.NO_LOYALTY_BUTTON;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.register;
    }
}
