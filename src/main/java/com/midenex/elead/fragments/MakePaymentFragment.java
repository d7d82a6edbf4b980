/*
 * Opens the payment site for the current brand in an embedded WebView, or shows a
 * no-payment-options message when the brand has no site. getTheView only inflates the layout;
 * brandingIsSet configures and loads the WebView, and does nothing if the view does not exist yet.
 * getOEMUrl maps the brand name to an address. handleBackButton steps through the WebView's
 * history once the WebView has been set up.
 */
package com.midenex.elead.fragments;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.utils.BrandUtil;

public class MakePaymentFragment extends BaseMenuFragment {
    /**
     * Set only in brandingIsSet; it stays null if branding arrives before the view is inflated,
     * which handleBackButton checks for.
     */
    private WebView mainWebView;
    /**
     * Kept so that brandingIsSet, which runs separately from getTheView, can find the views.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.make_a_payment, container, false);

        return rootView;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void brandingIsSet() {
        super.brandingIsSet();

        // Branding may be reported before the layout exists, in which case no setup is done.
        if (rootView != null) {
            TextView tv;
            tv = (TextView) rootView.findViewById(R.id.webViewText);
            mainWebView = (WebView) rootView.findViewById(R.id.oem_webView);
            WebSettings webSettings = mainWebView.getSettings();

            String oem = BrandUtil.getBrand().getBranding().getName();


            setWebSettings(webSettings);


            // Color value 0 is fully transparent, so the layout background shows through the page.
            mainWebView.setBackgroundColor(0);


            // These two brands get a fixed desktop browser user-agent string in place of the
            // WebView default.
            if (oem.equals("Honda") || oem.equals("Acura")) {
                fakeMozillaBrowser(webSettings);
            }

            mainWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView v, String url) {
                    // Loading the URL here and returning true keeps every link inside this WebView
                    // instead of handing it to another app.
                    mainWebView.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
                    // Any certificate error aborts that load.
                    handler.cancel();
                }
            });

            try {
                // An empty address means the brand has no payment site, so the message is shown
                // and nothing is loaded. Exceptions are printed and swallowed, which leaves the
                // screen as it was.
                if (getOEMUrl(oem).equals("")) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(R.string.no_payment_options);

                } else {
                    tv.setVisibility(View.INVISIBLE);
                    mainWebView.loadUrl(getOEMUrl(oem));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Turns JavaScript on, allows pinch zoom without on-screen controls, and scales wide pages to
     * fit the screen width.
     */
    void setWebSettings(WebSettings webSettings) {
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);


    }

    void fakeMozillaBrowser(WebSettings webSettings) {
        webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0");
    }

    /**
     * Matches the exact, case-sensitive brand name. Several names share one address, and any name
     * that matches nothing returns the empty string.
     */
    public String getOEMUrl(String oem) {
        String url = "";

        if (oem.equals("Acura")) {
            url = "https://www.acurafinancialservices.com/";
        } else if (oem.equals("Audi")) {
            url = "https://www.audifs.com/Authentication/Login";
        } else if (oem.equals("BMW")) {
            url = "https://www.bmwusa.com/fs";
        } else if (oem.equals("Chrysler") || oem.equals("Dodge") || oem.equals("Jeep") || oem.equals("Fiat")) {
            url = " https://chryslercapital.com/";
        } else if (oem.equals("Ford")) {
            url = "https://www.ford.com/fordcreditservices/";
        } else if (oem.equals("GMC") || oem.equals("Chevy")) {
            url = "https://www.gmfinancial.com/";
        } else if (oem.equals("Honda")) {
            url = "https://www.hondafinancialservices.com/";
        } else if (oem.equals("Hyundai")) {
            url = "https://www.hmfusa.com/";
        } else if (oem.equals("Infiniti")) {
            url = "https://www.infinitifinance.com/nmaccss/";
        } else if (oem.equals("Kia")) {
            url = "https://www.kmfusa.com/";
        } else if (oem.equals("Land Rover")) {
            url = "https://www.chase.com/business-banking/dealer-services/land-rover-financial-group";
        } else if (oem.equals("Lexus")) {
            url = "https://www.lexusfinancial.com/pub/home/";
        } else if (oem.equals("Mazda")) {
            url = "https://www.chase.com/business-banking/dealer-services/mazda-capital-services";
        } else if (oem.equals("Mercedes")) {
            url = "https://www.mbfs.com/mbfsr/en/misc/index.do";
        } else if (oem.equals("Nissan")) {
            url = "https://www.nissanfinance.com/nmaccss/";
        } else if (oem.equals("Toyota")) {
            url = "https://www.toyotafinancial.com/pub/home/";
        } else if (oem.equals("Volkswagen")) {
            url = "https://www.vwcredit.com/Authentication/Login";
        }

        return url;

    }

    @Override
    public boolean handleBackButton() {
        boolean goBack;

        if (mainWebView == null) {
            goBack = super.handleBackButton();
        } else {
            if (mainWebView.canGoBack()) {
                mainWebView.goBack();

                goBack = true;
            } else {
                goBack = false;
            }
        }

        return goBack;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.make_a_payment;
    }

}
