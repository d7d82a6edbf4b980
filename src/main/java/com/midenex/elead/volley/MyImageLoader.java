/*
 * A Volley ImageLoader that applies one fixed maximum width and height to every two-argument get
 * call by forwarding to the four-argument get. The two-argument constructor passes 0 for both,
 * which Volley treats as no size limit.
 */
package com.midenex.elead.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class MyImageLoader extends ImageLoader {
    private int maxWidth, maxHeight;

    public MyImageLoader(RequestQueue queue, ImageCache imageCache) {
        this(queue, imageCache, 0, 0);
    }

    public MyImageLoader(RequestQueue queue, ImageCache imageCache, int maxWidth, int maxHeight) {
        super(queue, imageCache);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public ImageContainer get(String requestUrl, ImageListener listener) {
        return super.get(requestUrl, listener, maxWidth, maxHeight);
    }
}
