/*
 * Lists the inventory cars stored in the local database, filtered and sorted by the FilterBy saved
 * in shared preferences. checkCounts picks one of three states. In the first, the download is
 * finished, so the list is final and filters are enabled. In the second, a thumb root is known but
 * the download is not finished, so the partial list shows and polling repeats every 5 s. In the
 * third, neither is true, so an empty list shows and polling repeats every 2 s. The time of the
 * filter's last change is stored in the arguments, so a recreated view can tell whether the filter
 * changed meanwhile. The host activity must implement InventoryListener, which receives
 * filter-screen requests and car taps.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.adapters.InventoryAdapterListener;
import com.midenex.elead.adapters.InventoryCursorAdapter;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.InventoryCarsTableRequests;
import com.midenex.elead.db.impl.SelectColumnCursorBuilder;
import com.midenex.elead.http.model.CarShort;
import com.midenex.elead.utils.FilterBy;
import com.midenex.elead.utils.InventoryField;
import com.midenex.elead.utils.SharedPreferencesUtil;

public class InventoryFragment extends BaseMenuFragment implements InventoryAdapterListener {

    /**
     * This arguments key holds the FilterBy last-change time that was used for the current cursor.
     */
    private static final String ARG_FILTER_TIME = "ARG_FILTER_TIME";
    /**
     * The polling delays are in milliseconds. The short one is used while no cars exist yet, and
     * the long one while the download is in progress.
     */
    private static final int HANDLER_DELAY_SHORT = 2000;
    private static final int HANDLER_DELAY_LONG = 5000;
    private ListView inventoryListView;
    private InventoryCursorAdapter inventoryCursorAdapter;
    /**
     * The fragment owns this cursor. It is closed before each replacement and again in onDestroy.
     */
    private Cursor inventoryCursor;
    private long filterTime;
    private View listFooter;
    private TextView vehiclesCountView;
    private ImageView loadingImageView;
    private View filtersView;
    private View clearView;

    /**
     * Each delayed message reruns checkCounts on the current view. Returning false means the
     * message is reported as unhandled, so the Handler's own handleMessage also runs.
     */
    private Handler checkCountsHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            checkCounts(getView());
            return false;
        }
    });

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check fails fast at attach time, because later casts of getActivity() to
        // InventoryListener rely on it.
        if (!(activity instanceof InventoryListener)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs an arguments Bundle, since getArguments() is dereferenced here
        // without a null check.
        if (getArguments().containsKey(ARG_FILTER_TIME)) {
            filterTime = getArguments().getLong(ARG_FILTER_TIME);
        }
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.inventory;
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.inventory, container, false);
        // Filters stay disabled until checkCounts finds downloaded data.
        v.findViewById(R.id.filters).setEnabled(false);
        inventoryListView = (ListView) v.findViewById(R.id.inventoryListView);
        filtersView = v.findViewById(R.id.filters);
        clearView = v.findViewById(R.id.clear);
        vehiclesCountView = (TextView) v.findViewById(R.id.count);
        loadingImageView = (ImageView) v.findViewById(R.id.dlgImgTitle);
        // The footer is inflated against the list for its layout params but not attached (false).
        // addFooterView attaches it below.
        listFooter = inflater.inflate(R.layout.progress_footer, inventoryListView, false);
        ImageView footerImageView = (ImageView) listFooter.findViewById(R.id.dlgImg);
        // The cast requires the footer image's background to be an AnimationDrawable, and the same
        // holds for the loading image below.
        AnimationDrawable footerAnimation = (AnimationDrawable) footerImageView.getBackground();
        footerAnimation.start();
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
        loadingAnimation.start();
        inventoryListView.addFooterView(listFooter);
        FilterBy tempFilter = SharedPreferencesUtil.getFilterBy();
        //hide footer on start
        listFooter.setVisibility(View.GONE);

        //check if filters was changed
        if (filterTime != tempFilter.getLastChange()) {
            // For example, suppose filterTime is 1000 and the saved filter now reports 2000. Then
            // the kept adapter is dropped, so checkCounts builds a fresh one for the new filter.
            inventoryCursorAdapter = null;
        }

        filtersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InventoryListener) getActivity()).showFiltersScreen();
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view can be gone by the time the click is handled, so nothing is done then.
                if (getView() != null) {
                    // The saved filter is removed and the adapter dropped, so checkCounts rebuilds
                    // the list from whatever filter SharedPreferencesUtil returns now.
                    SharedPreferencesUtil.removeFilterBy();
                    inventoryCursorAdapter = null;
                    checkCounts(getView());
                    // This runs after checkCounts, so the cursor just built did not see the used
                    // value that is cleared below.
                    int carsCount = (Integer) DBUtil.executeDBRequest(new InventoryCarsTableRequests.GetNewCarsCount());
                    if (carsCount == 0) {
                        FilterBy tempFilter = SharedPreferencesUtil.getFilterBy();
                        tempFilter.setUsed(null);
                        SharedPreferencesUtil.setFilterBy(tempFilter);
                    }
                }
            }
        });
        checkCounts(v);
        return v;
    }

    /**
     * Polls the database and preferences and moves the screen into one of three states. Only the
     * two states where the download is unfinished schedule another call, so polling stops once
     * isInventoryDownloaded is true. Each branch keeps the adapter: it creates one if missing,
     * otherwise swaps the cursor and sets or refreshes it on the list.
     */
    private void checkCounts(View v) {
        // This total count is used only for the vehicle count text.
        int count = (Integer) DBUtil.executeDBRequest(new InventoryCarsTableRequests.GetCarsCount());
        if (SharedPreferencesUtil.isInventoryDownloaded()) {
            //there is some data
            if (v != null) {
                // The cursor is queried again even for a kept adapter, which may still hold the
                // empty cursor or one from a poll made before the download ended.
                initCursor();
                if (inventoryCursorAdapter == null) {
                    inventoryCursorAdapter = new InventoryCursorAdapter(getActivity(), inventoryCursor, true);
                    inventoryCursorAdapter.setListener(this);
                    inventoryListView.setAdapter(inventoryCursorAdapter);
                } else {
                    inventoryCursorAdapter.changeCursor(inventoryCursor);
                    if (inventoryListView.getAdapter() == null) {
                        inventoryListView.setAdapter(inventoryCursorAdapter);
                    } else {
                        inventoryCursorAdapter.notifyDataSetChanged();
                    }
                }
                inventoryCursorAdapter.setThumbBase(SharedPreferencesUtil.getThumbRoot());
                // The count text is set but then hidden on the next line.
                vehiclesCountView.setText(count + " vehicles");
                vehiclesCountView.setVisibility(View.GONE);
                listFooter.setVisibility(View.GONE);
                loadingImageView.setVisibility(View.GONE);
                filtersView.setEnabled(true);
                clearView.setEnabled(true);
                // The no-result view reflects the filtered cursor, not the total count. A
                // non-empty result also hides the title container.
                if (inventoryCursor.getCount() == 0) {
                    v.findViewById(R.id.noResult).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.noResult).setVisibility(View.GONE);
                    v.findViewById(R.id.titleContainer).setVisibility(View.GONE);
                }
            }
        } else if (SharedPreferencesUtil.getThumbRoot() != null) {
            if (v != null) {
                initCursor();
                if (inventoryCursorAdapter == null) {
                    inventoryCursorAdapter = new InventoryCursorAdapter(getActivity(), inventoryCursor, true);
                    inventoryCursorAdapter.setListener(this);
                    inventoryListView.setAdapter(inventoryCursorAdapter);
                } else {
                    inventoryCursorAdapter.changeCursor(inventoryCursor);
                    if (inventoryListView.getAdapter() == null) {
                        inventoryListView.setAdapter(inventoryCursorAdapter);
                    } else {
                        inventoryCursorAdapter.notifyDataSetChanged();
                    }
                }
                inventoryCursorAdapter.setThumbBase(SharedPreferencesUtil.getThumbRoot());
                // These two views are hidden and then shown again further down, so both end up
                // visible.
                listFooter.setVisibility(View.GONE);
                loadingImageView.setVisibility(View.GONE);
                filtersView.setEnabled(false);
                clearView.setEnabled(false);
                vehiclesCountView.setText(count + " vehicles");
                listFooter.setVisibility(View.VISIBLE);
                loadingImageView.setVisibility(View.VISIBLE);
            }
            // This reschedules even when there is no view, so polling continues until the download
            // finishes or the messages are removed.
            checkCountsHandler.sendEmptyMessageDelayed(1, HANDLER_DELAY_LONG);
        } else {
            //there is no cars yet
            initEmptyCursor();
            if (inventoryCursorAdapter == null) {
                inventoryCursorAdapter = new InventoryCursorAdapter(getActivity(), inventoryCursor, true);
                inventoryCursorAdapter.setListener(this);
                inventoryListView.setAdapter(inventoryCursorAdapter);
            } else {
                inventoryCursorAdapter.changeCursor(inventoryCursor);
                if (inventoryListView.getAdapter() == null) {
                    inventoryListView.setAdapter(inventoryCursorAdapter);
                } else {
                    inventoryCursorAdapter.notifyDataSetChanged();
                }
            }
            listFooter.setVisibility(View.VISIBLE);
            loadingImageView.setVisibility(View.VISIBLE);
            vehiclesCountView.setText("Downloading vehicles...");
            filtersView.setEnabled(false);
            clearView.setEnabled(false);
            checkCountsHandler.sendEmptyMessageDelayed(1, HANDLER_DELAY_SHORT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All polls use message code 1, so this cancels any pending check once the view is gone.
        checkCountsHandler.removeMessages(1);
    }

    /**
     * Closes the previous cursor, then records the filter's last-change time both in the field and
     * in the arguments, so a recreated view compares against it. Sorting falls back to YEAR when
     * the filter names no order field.
     */
    private void initCursor() {
        if (inventoryCursor != null) {
            inventoryCursor.close();
        }
        FilterBy tempFilter = SharedPreferencesUtil.getFilterBy();
        filterTime = tempFilter.getLastChange();
        getArguments().putLong(ARG_FILTER_TIME, filterTime);
        InventoryField field = InventoryField.YEAR;
        if (tempFilter.getOrderByField() != null) {
            field = tempFilter.getOrderByField();
        }
        // Selects the JSON column of matching cars, using every criterion the saved filter holds.
        inventoryCursor = DBUtil.executeDBRequest(new SelectColumnCursorBuilder().setSelectField(InventoryField.JSON)
                                                                                             .setYear(tempFilter.getYears())
                                                                                             .setMake(tempFilter.getMake())
                                                                                             .setModel(tempFilter.getModel())
                                                                                             .setBody(tempFilter.getBodyStyle())
                                                                                             .setColor(tempFilter.getExteriorColor())
                                                                                             .setUsed(tempFilter.getUsed())
                                                                                             .setMinMiles(tempFilter.getMinMileage())
                                                                                             .setMaxMiles(tempFilter.getMaxMileage())
                                                                                             .setMinPrice(tempFilter.getMinPrice())
                                                                                             .setMaxPrice(tempFilter.getMaxPrice())
                                                                                             .setOrderByField(field)
                                                                                             .setAscending(tempFilter.isAscending())
                                                                                             .createSelectColumnCursor());
    }

    private void initEmptyCursor() {
        if (inventoryCursor != null) {
            inventoryCursor.close();
        }
        // The empty cursor gives the adapter a valid cursor before any cars exist.
        inventoryCursor = (Cursor) DBUtil.executeDBRequest(new InventoryCarsTableRequests.GetEmptyCarsCursor());
    }


    /**
     * Car taps from the adapter are passed straight to the host activity.
     */
    @Override
    public void carClicked(CarShort car) {
        ((InventoryListener) getActivity()).carClicked(car);
    }

    @Override
    public void brandingIsSet() {
        super.brandingIsSet();
        // Beyond the superclass call, this method has no effect, whether or not a view exists.
        if (this.getView() == null) {
            return;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor outlives view recreation, so it is closed only when the fragment itself is
        // destroyed.
        if (inventoryCursor != null) {
            inventoryCursor.close();
        }
    }
}
