/*
 * Shows vehicle photos as pages of a pager, putting on-device file paths first and then the ad's
 * remote image paths. Each page is inflated from a layout and filled by Picasso. Two factories
 * choose the mode: normal mode links the zoom button and a double tap on the image to the onZoom
 * callback, while fullscreen mode hides the button. Each page view is tagged with its path, and
 * setPrimaryItem records the current page so getCurrentImage can return that path.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midenex.elead.R;
import com.midenex.elead.utils.ViewUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class VehicleImagesPagerAdapter extends PagerAdapter {

    private static final short MODE_NORMAL = 0;
    private static final short MODE_FULLSCREEN = 1;
    /**
     * Set once in the constructor and only ever given one of the two constants, through the
     * factory methods.
     */
    private final short mode;

    private Context context;
    private LayoutInflater inflater;

    /**
     * localImages may be null, which counts as no local images; adImages must not be null.
     */
    private List<String> localImages, adImages;

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private View currentView;

    private Runnable onZoom;

    private VehicleImagesPagerAdapter(short mode, Context context, List<String> localImages, List<String> adImages, Runnable onZoom) {

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        if (adImages == null) {
            throw new IllegalArgumentException("adImages cannot be null");
        }

        this.mode = mode;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.localImages = localImages;
        this.adImages = adImages;
        this.onZoom = onZoom;
    }

    public static VehicleImagesPagerAdapter create(Context context, List<String> localImages, List<String> adImages, Runnable onZoom) {
        return new VehicleImagesPagerAdapter(MODE_NORMAL, context, localImages, adImages, onZoom);
    }

    public static VehicleImagesPagerAdapter createForFullScreen(Context context, List<String> localImages, List<String> adImages) {
        return new VehicleImagesPagerAdapter(MODE_FULLSCREEN, context, localImages, adImages, null);
    }

    @Override
    public int getCount() {

        // For example, 2 local and 3 ad images give 5 pages; with null localImages the same ads
        // give 3.
        return localImages == null ? adImages.size() : localImages.size() + adImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View returnView = inflater.inflate(R.layout.vehicle_image_item, container, false);

        ImageView mainImg = (ImageView) returnView.findViewById(R.id.img);

        RequestCreator picassoRequest;

        String path;

        // local images come first, followed by the ad's remote images
        if (localImages != null && position < localImages.size()) {
            path = localImages.get(position);
            File src = new File(path);
            // Local entries are opened as files on disk, while ad entries are handed to Picasso as
            // path strings.
            picassoRequest = Picasso.with(context).load(src);

        } else { //TODO: implementare una cache per le immagini remote
            // Ad positions are offset by the local count, so with 2 local images position 3 reads
            // adImages index 1.
            if (localImages == null)
                path = adImages.get(position);
            else
                path = adImages.get(position - localImages.size());

            picassoRequest = Picasso.with(context).load(path);
        }

        // fit and centerInside scale the picture to the ImageView's bounds and keep it whole, and
        // noFade shows it without a fade-in.
        picassoRequest
                .noFade()
                .fit()
                .centerInside()
                .into(mainImg);

        if (mode == MODE_NORMAL) {
            setupNormalView(returnView);
        } else {
            ImageView zoomButton = (ImageView) returnView.findViewById(R.id.zoomButton);
            zoomButton.setVisibility(View.GONE);
        }

        // The pager only keeps the returned object, so the view must be attached here to appear.
        container.addView(returnView, 0);

        // The tag carries the path so getCurrentImage can report which image is on screen.
        returnView.setTag(path);
        return returnView;
    }

    private void setupNormalView(View returnView) {
        ImageView zoomButton = (ImageView) returnView.findViewById(R.id.zoomButton);
        ImageView mainImg = (ImageView) returnView.findViewById(R.id.img);

        if (onZoom == null) {
            zoomButton.setVisibility(View.GONE);
        }

        GestureDetector.SimpleOnGestureListener doubleTapListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false leaves the double tap unconsumed when no callback exists.
                if (onZoom == null) return false;

                onZoom.run();
                return true;
            }
        };

        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(context, doubleTapListener);
        // The listener is set again explicitly as the double-tap listener, and touches reach the
        // detector through the image's touch listener.
        gestureDetector.setOnDoubleTapListener(doubleTapListener);

        mainImg.setOnTouchListener(ViewUtil.onTouchListener(gestureDetector));

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onZoom != null)
                    onZoom.run();

            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the item layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);

        currentView = (View) object;
    }

    public String getCurrentImage() {
        // Returns null before any page becomes primary or when the view has no tag.
        return currentView != null && currentView.getTag() != null ? currentView.getTag().toString() : null;
    }
}
