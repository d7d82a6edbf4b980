package com.midenex.elead.http.model;

import java.io.Serializable;

/**
 * A page of the dealer on a social site; "facebook" and "twitter" sites get their icons.
 */
public class SocialLink implements Serializable {
    /**
     * Serializable, not Parcelable, so all three strings go through Java serialization as they
     * are.
     */
    private String site;
    private String display;
    private String url;

    public SocialLink() {

    }

    public String getSite() {
        return site;
    }

    public String getDisplay() {
        return display;
    }

    public String getUrl() {
        return url;
    }
}
