/*
 * Receives branding results and status errors from GetBrandingRequestFragment through the activity
 * lookup.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.ApplicationInfo;

public interface GetBrandingRequestListener {
    public void onApiBranding(ApplicationInfo info, Object customTag);

    public void onApiBrandingError(Object error);
}
