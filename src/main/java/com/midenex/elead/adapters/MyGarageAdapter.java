/*
 * Builds one ViewPager page per vehicle, each holding the vehicle's title, a last-service line, an
 * inner image pager and a row of navigation dots. instantiateItem inflates and fills a page and
 * adds it to the container, and destroyItem removes it again. The page view itself serves as the
 * key, so isViewFromObject compares by identity. setPrimaryItem records the page on screen, which
 * getCurrentImageIndex and getCurrentImage read to report the inner pager's position and image.
 */
package com.midenex.elead.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.custom.ViewPagerNavigation;
import com.midenex.elead.custom.ViewPagerNavigationListener;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.persistence.CarImageInfoPersistence;
import com.midenex.elead.persistence.PersistenceOpenHelper;
import com.midenex.elead.utils.DateFormatterUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyGarageAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CarBase> vehicles = new ArrayList<>();
    private Date editDate;
    private Runnable onZoomRunnable;
    /**
     * The page most recently passed to setPrimaryItem; it stays null until the pager first calls
     * that method.
     */
    private View currentView;
    private View.OnClickListener cameraClickListener;

    public MyGarageAdapter(Context context, List<CarBase> vehicles, Date editDate, Runnable onZoomRunnable, View.OnClickListener cameraClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.vehicles = vehicles;
        this.editDate = editDate;
        this.onZoomRunnable = onZoomRunnable;
        this.cameraClickListener = cameraClickListener;
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, then added to the container below at index 0.
        final View itemView = inflater.inflate(R.layout.garage_car_details, null);

        final CarBase vehicleAtPosition = vehicles.get(position);

        TextView titleView = (TextView) itemView.findViewById(R.id.title);
        titleView.setText(vehicleAtPosition.getTitle());
        TextView lastServiceView = (TextView) itemView.findViewById(R.id.lastService);

        if (vehicleAtPosition instanceof InventoryItem) {
            final InventoryItem inventoryAtPosition = (InventoryItem) vehicleAtPosition;
            // Only InventoryItem vehicles set this line, using the first history entry, and an
            // empty history sets empty text. Other vehicles keep the layout's default text.
            if (!inventoryAtPosition.getService().getHistory().isEmpty()) {
                Date lastServiceDate = inventoryAtPosition.getService().getHistory().get(0).getDate();
                String content = context.getResources().getString(R.string.last_service) + DateFormatterUtil.getDateDotString(lastServiceDate);
                lastServiceView.setText(content);
            } else {
                lastServiceView.setText("");
            }
        }

        CarImageInfoPersistence carImageInfo = new CarImageInfoPersistence(new PersistenceOpenHelper(context));
        // The images shown are the locally stored ones plus the vehicle's remote images minus
        // those marked hidden for its unique ID. removeAll runs on a copy, so the vehicle's own
        // image list is unchanged.
        List<String> localImages = carImageInfo.getLocalImagesToShow(vehicleAtPosition.getUniqueID());
        List<String> remoteImages = new ArrayList<>(vehicleAtPosition.getImages());
        remoteImages.removeAll(carImageInfo.getELeadImagesToHide(vehicleAtPosition.getUniqueID()));
        final ViewPager imagesViewPager = (ViewPager) itemView.findViewById(R.id.images);
        imagesViewPager.setAdapter(VehicleImagesPagerAdapter.create(inflater.getContext(), localImages, remoteImages, onZoomRunnable));
        // Moving the image pager moves the selected dot, and the dot listener below does the
        // reverse, keeping the two in step both ways.
        imagesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                ViewPagerNavigation imageNav = (ViewPagerNavigation) itemView.findViewById(R.id.garageImageNav);
                imageNav.setSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });

        ViewPagerNavigation dotContainer = (ViewPagerNavigation) itemView.findViewById(R.id.garageImageNav);
        // One dot per image; for example, two local and three remote images give five dots.
        dotContainer.setNumberOfItems(localImages.size() + remoteImages.size());
        dotContainer.setSelected(imagesViewPager.getCurrentItem());
        dotContainer.setListener(new ViewPagerNavigationListener() {
            @Override
            public void onItemSelected(int index) {
                imagesViewPager.setCurrentItem(index, true);
            }
        });

        itemView.findViewById(R.id.garageDetailsCamera).setOnClickListener(cameraClickListener);

        container.addView(itemView, 0);

        return itemView;
    }

    public List<CarBase> getVehicles() {
        return vehicles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Kept so the getters below read the image pager of the visible page rather than a
        // neighbouring page the pager holds off-screen.
        currentView = (View) object;
    }

    public Date getEditDate() {
        return editDate;
    }

    /**
     * Returns -1 before any page has become primary; otherwise returns the visible page's image
     * index.
     */
    public int getCurrentImageIndex() {
        int i;
        if (currentView == null) {
            i = -1;
        } else {
            ViewPager images = (ViewPager) currentView.findViewById(R.id.images);
            i = images.getCurrentItem();
        }
        return i;
    }

    /**
     * Returns null when no page is primary, or when the page has no image pager or adapter;
     * otherwise it delegates to the inner adapter.
     */
    public String getCurrentImage() {
        String s = null;
        if (currentView != null) {
            ViewPager images = (ViewPager) currentView.findViewById(R.id.images);
            if (images != null) {
                VehicleImagesPagerAdapter adapter = (VehicleImagesPagerAdapter) images.getAdapter();
                if (adapter != null) {
                    s = adapter.getCurrentImage();
                }
            }
        }
        return s;
    }
}
