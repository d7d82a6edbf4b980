/*
 * Base fragment that requires a BrandingListener host. checkBranding calls brandingIsSet when
 * BrandUtil already has a brand, and otherwise asks the host to load branding for this fragment's
 * tag.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.midenex.elead.utils.BrandUtil;

public abstract class BrandingFragment extends Fragment
{
    public BrandingFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof BrandingListener)
        {
            // GOOD
        }
        else
        {
            throw new RuntimeException("Wrong interface type");
        }
    }


    protected void checkBranding()
    {
        if (BrandUtil.getBrand() == null)
            requestBranding();
        else
            brandingIsSet();
    }

    protected void requestBranding()
    {
        ((BrandingListener) getActivity()).brandingFragmentRequestBranding(getTag());
    }

    public abstract void brandingIsSet();

}
