/*
 * Full-screen swipeable gallery of vehicle photos with a dot indicator and a Done button that goes
 * back. loadData must run first: it checks its input, shrinks remote image sizes and counts local
 * plus remote images. brandingIsSet then builds the pager from those fields and opens it at the
 * chosen index. It keeps pager and dots in step in both directions.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenex.elead.R;
import com.midenex.elead.adapters.VehicleImagesPagerAdapter;
import com.midenex.elead.custom.ViewPagerNavigation;
import com.midenex.elead.custom.ViewPagerNavigationListener;

import java.util.ArrayList;
import java.util.List;

public class CarImageFragment extends BaseMenuFragment
{

    /**
     * Page opened first; loadData rejects negatives.
     */
    private int initialSelection;
    private List<String> remoteImages;
    private List<String> localImages;
    /**
     * Local plus remote image count, used to size the dot indicator; a null local list counts as
     * zero.
     */
    private int numberOfImages;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The Done handler casts the activity to BaseFragmentListener, so a host without it fails
        // at attach time.
        if (!(activity instanceof BaseFragmentListener))
        {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    protected HeaderType getHeaderType()
    {
        // No header bar is shown for this screen.
        return HeaderType.NONE;
    }

    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.car_image_fragment, container, false);
    }

    /**
     * Keeps a new list of remote URLs with the size text swapped, not the caller's list;
     * localImages is kept as given and may be null.
     */
    public void loadData(List<String> localImages, List<String> remoteImages, int initialSelection)
    {
        if (remoteImages == null)
        {
            throw new IllegalArgumentException("remoteImages cannot be null");
        }
        if (initialSelection < 0)
        {
            throw new IllegalArgumentException("initialSelection cannot be a negative number");
        }

        this.localImages = localImages;
        this.remoteImages = new ArrayList<>();
        this.initialSelection = initialSelection;

        //lower the requested image size
        for (String url : remoteImages)
        {
            // E.g. a URL containing 640x425 gets 448x336 in its place; URLs without that text stay
            // unchanged.
            this.remoteImages.add(url.replace("640x425", "448x336"));
        }

        if (this.localImages == null)
        {
            this.numberOfImages = this.remoteImages.size();
        }
        else
        {
            this.numberOfImages = this.localImages.size() + this.remoteImages.size();
        }
    }

    @Override
    public void brandingIsSet()
    {
        super.brandingIsSet();
        // Nothing is wired when the view is gone, and the fields from loadData must already be
        // set.
        if (getView() != null)
        {
            final ViewPager imagesView = (ViewPager) getView().findViewById(R.id.imagesView);
            imagesView.setAdapter(VehicleImagesPagerAdapter.createForFullScreen(getActivity(), localImages, remoteImages));
            imagesView.setCurrentItem(initialSelection);
            getView().findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ((BaseFragmentListener) getActivity()).goBack();
                }
            });
            final ViewPagerNavigation dotContainer = (ViewPagerNavigation) getView().findViewById(R.id.imageNav);
            dotContainer.setNumberOfItems(numberOfImages);
            dotContainer.setSelected(initialSelection);

            // Tapping a dot smooth-scrolls the pager, and the page listener below moves the dots
            // back, so both stay in step.
            dotContainer.setListener(new ViewPagerNavigationListener()
            {
                @Override
                public void onItemSelected(int index)
                {
                    imagesView.setCurrentItem(index, true);
                }
            });

            imagesView.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public void onPageSelected(int position)
                {
                    dotContainer.setSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }
            });
        }
    }
}
