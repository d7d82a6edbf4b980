/*
 * Base for services whose URLs must carry the app id when the user is not registered, added after
 * the device id that ELeadBaseHttp.getUrl appends.
 */
package com.midenex.elead.http.impl;

import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.ResourcesUtil;

public abstract class ELeadSlimService extends ELeadBaseHttp {

	protected ELeadSlimService(String baseUrl, String urlParams, HTTPType type, HTTPRequestPreparer messagePreparer) {
		super(baseUrl, urlParams, type, messagePreparer);
	}

	@Override
	protected String getUrl() {
		String url = super.getUrl();

		// Only the returned string gains appId; the url field set in ELeadBaseHttp.getUrl, which
		// keys the cache, keeps the form without it.
		if (!DependencyContainer.getUserInfo().isRegistered()) {
			if (url.indexOf("?") >= 0) {
				url += "&appId=" + ResourcesUtil.getCid();
			} else {
				url += "?appId=" + ResourcesUtil.getCid();
			}
		}

		return url;
	}

}
