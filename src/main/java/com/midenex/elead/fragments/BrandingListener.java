/*
 * Host callback that loads branding for the fragment with the given tag.
 */
package com.midenex.elead.fragments;

public interface BrandingListener
{
    void brandingFragmentRequestBranding(String fragmentTag);
}
