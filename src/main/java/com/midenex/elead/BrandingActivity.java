/*
 * Full-screen activity layer that fetches branding through a request fragment and applies the
 * result. It stores the brand, then saves modules, corner style and the two optional values to
 * preferences. It then hands off to the subclass and tells the BrandingFragment named by the tag
 * that branding is set. onApiBranding treats its tag as a fragment tag, and that tag is null when
 * branding was requested without a caller.
 */
package com.midenex.elead;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.midenex.elead.fragments.BrandingFragment;
import com.midenex.elead.fragments.BrandingListener;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetBrandingRequestFragment;
import com.midenex.elead.http.fragments.requests.GetBrandingRequestListener;
import com.midenex.elead.http.model.ApplicationInfo;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

public abstract class BrandingActivity extends RegisterActivity implements GetBrandingRequestListener, BrandingListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, hence right after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void requestBranding(boolean showDialog) {
        requestBranding(null, showDialog);
    }

    protected void requestBranding(String fragmentCallerTag, boolean showDialog) {
        LogUtil.log("elead", this, "requestBranding");
        // The current time as a string gives each request its own dialog tag.
        RequestFragment.doRequestWithDialogTag(String.valueOf(System.currentTimeMillis()), fragmentCallerTag, getSupportFragmentManager(), GetBrandingRequestFragment.newInstance(showDialog));
    }

    @Override
    public final void onApiBranding(ApplicationInfo brand, Object tag) {
        LogUtil.log("elead", this, "branding");

        BrandUtil.setBrand(brand);
        // Modules are read back from BrandUtil after setBrand stores the new brand.
        SharedPreferencesUtil.setModules(BrandUtil.getBrand().getModules());
        SharedPreferencesUtil.setUseSharpCorners(brand.getBranding().getStyling().useSharpCorners());

        // A null or blank value removes the stored one rather than leaving an older value; for
        // example "  " trims to empty and is removed.
        if(brand.getXtimeID() != null && !brand.getXtimeID().trim().equals(""))
            SharedPreferencesUtil.setXtimeID(brand.getXtimeID());
        else
            SharedPreferencesUtil.removeXtimeID();

        if(brand.getTimeHighwayURL() != null && !brand.getTimeHighwayURL().trim().isEmpty())
            SharedPreferencesUtil.setTimeHighwayURL(brand.getTimeHighwayURL());
        else
            SharedPreferencesUtil.removeTimeHighwayURL();

        // The subclass sees the brand before the fragment is told.
        onBranding(brand, tag);

        informFragment((String) tag);
    }

    protected abstract void onBranding(ApplicationInfo brand, Object tag);

    @Override
    public final void onApiBrandingError(Object error) {
        // Errors are only logged; nothing is stored and no fragment is informed.
        LogUtil.log("elead", this, "brandingError");
    }

    private void informFragment(String tag) {
        if (tag != null) {
            // The fragment under this tag must be a BrandingFragment, or the cast throws.
            BrandingFragment bf = (BrandingFragment) getFragment(tag);
            if (bf != null) {
                bf.brandingIsSet();
            }
        }

    }

    @Override
    public void brandingFragmentRequestBranding(String fragmentTag) {
        requestBranding(fragmentTag, false);
    }
}
