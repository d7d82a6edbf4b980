/*
 * Holds process-wide Volley objects in static fields. init must run before any getter: it creates
 * one request queue and two image loaders that share it, a full-size loader and a thumbnail loader
 * capped at 150 by 100 pixels. Each getter returns its object, or throws IllegalStateException if
 * init has not run.
 */
package com.midenex.elead.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyVolley {
    private static RequestQueue mRequestQueue;
    private static MyImageLoader mImageLoader;
    private static MyImageLoader mThumbsImageLoader;

    private MyVolley() {

    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new MyImageLoader(mRequestQueue, new FileBitmapCache(context));
        // Each loader gets its own FileBitmapCache over the same cache directory, so the two
        // counters track and prune the same files.
        mThumbsImageLoader = new MyImageLoader(mRequestQueue, new FileBitmapCache(context), 150, 100);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static ImageLoader getImageNormalLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    public static ImageLoader getImageThumbsLoader() {
        if (mThumbsImageLoader != null) {
            return mThumbsImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
