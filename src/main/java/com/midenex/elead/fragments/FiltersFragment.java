/*
 * Shows the inventory filter screen: six spinners for condition, year, make, model, body style and
 * exterior color, four text fields for price and mileage bounds, and a sort spinner, all writing
 * into one working FilterBy held in tempFilter. Each filter spinner lists the distinct database
 * values that match every other current criterion, so picking a value rebuilds all six lists
 * through updateSpinners and setSpinner. The working filter comes from saved instance state or
 * else from SharedPreferencesUtil. Only Search writes it back to preferences, and then pops this
 * fragment off the back stack. Clear deletes the stored filter and resets every control to the
 * default one.
 */
package com.midenex.elead.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.midenex.elead.R;
import com.midenex.elead.adapters.FilterSpinnerAdapter;
import com.midenex.elead.adapters.InventorySortAdapter;
import com.midenex.elead.custom.FormatTextWatcher;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.SelectColumnRequestBuilder;
import com.midenex.elead.utils.FilterBy;
import com.midenex.elead.utils.InventoryField;
import com.midenex.elead.utils.KBDUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnTouchListener so the fragment itself can be set on each filter spinner to hide the
 * keyboard when that spinner is touched.
 */
public class FiltersFragment extends BaseMenuFragment implements View.OnTouchListener {
    /**
     * Pattern with three-digit grouping, handed to every price and mileage FormatTextWatcher.
     */
    private static final String DECIMAL_FORMAT = "###,###";

    /**
     * Working copy of the filter that every control edits. Only Search stores it in preferences,
     * so leaving the screen another way does not save these edits.
     */
    private FilterBy tempFilter;
    private View mainView;
    /**
     * Whether the advanced block is expanded. It is kept in saved state so a recreated view opens
     * the same way.
     */
    private boolean showingAdvancedSearch;
    /**
     * Cached spinner adapters, one per criterion. They belong to the fragment rather than the
     * view, so a view rebuilt by getTheView can reattach them without querying the database again,
     * until a forced update replaces them.
     */
    private FilterSpinnerAdapter usedAdapter = null;
    private FilterSpinnerAdapter yearAdapter = null;
    private FilterSpinnerAdapter makeAdapter = null;
    private FilterSpinnerAdapter modelAdapter = null;
    private FilterSpinnerAdapter bodyAdapter = null;
    private FilterSpinnerAdapter colorAdapter = null;
    /**
     * Bundle keys for the working filter and the expanded state, shared by onSaveInstanceState and
     * onCreate.
     */
    private static final String ARG_FILTER_BY = "ARG_FILTER_BY";
    private static final String ARG_ADVANCED_SEARCH = "ARG_ADVANCED_SEARCH";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The filter is stored as a JSON string so it fits in the Bundle. onCreate turns it back
        // into a FilterBy.
        outState.putString(ARG_FILTER_BY, FilterBy.toJsonObject(tempFilter));
        outState.putBoolean(ARG_ADVANCED_SEARCH, showingAdvancedSearch);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state only when a filter was saved. Otherwise tempFilter stays null and
        // getTheView loads it from preferences.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_FILTER_BY)) {
            tempFilter = FilterBy.fromJsonObject(savedInstanceState.getString(ARG_FILTER_BY));
            showingAdvancedSearch = savedInstanceState.getBoolean(ARG_ADVANCED_SEARCH);
        }
    }

    /**
     * This screen adds no options menu.
     */
    @Override
    protected boolean hasMenu() { return false; }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.filters, container, false);
        // Null only on a fresh start. A restored or still-held filter is kept, so edits made
        // before recreation are not lost.
        if (tempFilter == null) {
            tempFilter = SharedPreferencesUtil.getFilterBy();
        }

        // Spinners are filled before the listeners below are attached. Each listener absorbs its
        // spinner's startup selection callback.
        updateSpinners(false);

        EditText minMileageText = (EditText) mainView.findViewById(R.id.minMileageText);
        // The watcher is added before setText, so the restored number is shown through it with its
        // prefix. The display locale's symbols supply the grouping separator.
        minMileageText.addTextChangedListener(new FormatTextWatcher(minMileageText, "> ", DECIMAL_FORMAT, new DecimalFormatSymbols(getResources().getConfiguration().locale)));
        // A null bound leaves the field empty.
        if (tempFilter.getMinMileage() != null) {
            minMileageText.setText(String.valueOf(tempFilter.getMinMileage()));
        }

        EditText maxMileageText = (EditText) mainView.findViewById(R.id.maxMileageText);
        maxMileageText.addTextChangedListener(new FormatTextWatcher(maxMileageText, "< ", DECIMAL_FORMAT, new DecimalFormatSymbols(getResources().getConfiguration().locale)));
        if (tempFilter.getMaxMileage() != null) {
            maxMileageText.setText(String.valueOf(tempFilter.getMaxMileage()));
        }

        EditText minPriceText = (EditText) mainView.findViewById(R.id.minPriceText);
        // The price fields use a dollar-sign prefix and the mileage fields do not. The digit
        // stripping on Search removes either.
        minPriceText.addTextChangedListener(new FormatTextWatcher(minPriceText, "> $", DECIMAL_FORMAT, new DecimalFormatSymbols(getResources().getConfiguration().locale)));
        if (tempFilter.getMinPrice() != null) {
            minPriceText.setText(String.valueOf(tempFilter.getMinPrice()));
        }

        EditText maxPriceText = (EditText) mainView.findViewById(R.id.maxPriceText);
        maxPriceText.addTextChangedListener(new FormatTextWatcher(maxPriceText, "< $", DECIMAL_FORMAT, new DecimalFormatSymbols(getResources().getConfiguration().locale)));
        if (tempFilter.getMaxPrice() != null) {
            maxPriceText.setText(String.valueOf(tempFilter.getMaxPrice()));
        }

        // Search copies the four text fields into tempFilter, stores the whole filter and leaves
        // the screen. The spinner and sort choices are already in tempFilter, put there by their
        // listeners.
        mainView.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KBDUtil.hideSoftwareKeyboard(FiltersFragment.this.getActivity());

                // getView is null once the view is gone, and then nothing is read or saved.
                if (FiltersFragment.this.getView() != null) {
                    EditText minPriceText = (EditText) FiltersFragment.this.getView().findViewById(R.id.minPriceText);
                    String minPriceValue = minPriceText.getText().toString();
                    if (minPriceValue != null && !minPriceValue.trim().isEmpty()) {
                        // Strips every non-digit, which removes the "> $" prefix and grouping
                        // separators: "> $12,500" becomes 12500. Digits of any script are kept, as
                        // the field's locale may write Arabic or Devanagari ones, and Long.valueOf
                        // reads them. Input too long for a long throws.
                        tempFilter.setMinPrice(Long.valueOf(minPriceValue.replaceAll("\\P{Nd}", "")));
                    } else {
                        tempFilter.setMinPrice(null);
                    }

                    EditText maxPriceText = (EditText) FiltersFragment.this.getView().findViewById(R.id.maxPriceText);
                    String maxPriceValue = maxPriceText.getText().toString();
                    // Same conversion as for the minimum price, so "< $30,000" becomes 30000. A
                    // blank field clears the bound.
                    if (maxPriceValue != null && !maxPriceValue.trim().equals("")) {
                        tempFilter.setMaxPrice(Long.valueOf(maxPriceValue.replaceAll("[^\\p{Nd}]", "")));
                    } else {
                        tempFilter.setMaxPrice(null);
                    }

                    EditText minMileageText = (EditText) FiltersFragment.this.getView().findViewById(R.id.minMileageText);
                    String minMileageValue = minMileageText.getText().toString();
                    if (minMileageValue != null && !minMileageValue.trim().isEmpty()) {
                        // Mileage has no dollar sign, so "> 50,000" becomes 50000.
                        tempFilter.setMinMileage(Long.valueOf(minMileageValue.replaceAll("\\P{Nd}", "")));
                    } else {
                        tempFilter.setMinMileage(null);
                    }

                    EditText maxMileageText = (EditText) FiltersFragment.this.getView().findViewById(R.id.maxMileageText);
                    String maxMileageValue = maxMileageText.getText().toString();
                    if (maxMileageValue != null && !maxMileageValue.trim().equals("")) {
                        tempFilter.setMaxMileage(Long.valueOf(maxMileageValue.replaceAll("[^\\p{Nd}]", "")));
                    } else {
                        tempFilter.setMaxMileage(null);
                    }

                    // The stored filter is replaced as a whole, including the sort and spinner
                    // values set earlier.
                    SharedPreferencesUtil.setFilterBy(tempFilter);
                    FiltersFragment.this.getFragmentManager().popBackStack();
                }
            }
        });

        mainView.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KBDUtil.hideSoftwareKeyboard(FiltersFragment.this.getActivity());
                // Removes the stored filter first so that getFilterBy returns the default filter,
                // then rebuilds every spinner list without restrictions and shows its sort order.
                SharedPreferencesUtil.removeFilterBy();
                tempFilter = SharedPreferencesUtil.getFilterBy();
                updateSpinners(true);

                // The sort spinner is set to the default filter's order, and its listener then
                // writes that same order into tempFilter. The four bound fields are emptied so
                // they match the default filter.
                if (FiltersFragment.this.getView() != null) {
                    Spinner sortSpinner = (Spinner) FiltersFragment.this.getView().findViewById(R.id.sortSpinner);
                    sortSpinner.setSelection(((InventorySortAdapter) sortSpinner.getAdapter()).getItemFor(tempFilter.getOrderByField(), tempFilter.isAscending()));
                    ((EditText) FiltersFragment.this.getView().findViewById(R.id.minPriceText)).setText("");
                    ((EditText) FiltersFragment.this.getView().findViewById(R.id.maxPriceText)).setText("");
                    ((EditText) FiltersFragment.this.getView().findViewById(R.id.minMileageText)).setText("");
                    ((EditText) FiltersFragment.this.getView().findViewById(R.id.maxMileageText)).setText("");
                }
            }
        });

        mainView.findViewById(R.id.toggleAdvancedSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Derives the new state from the content's current visibility: VISIBLE turns it
                // off and GONE turns it on.
                FiltersFragment.this.showingAdvancedSearch = mainView.findViewById(R.id.advancedSearchContent).getVisibility() != View.VISIBLE;
                setAdvancedSearchVisibility();
            }
        });

        final Spinner inventorySortSpinner = (Spinner) mainView.findViewById(R.id.sortSpinner);
        // getItemFor maps a field and direction pair to a position in the sort list.
        final InventorySortAdapter sortAdapter = InventorySortAdapter.create(getActivity());
        inventorySortSpinner.setAdapter(sortAdapter);
        // Preselects the entry for the saved field and direction. This spinner's listener never
        // rebuilds the filter lists.
        inventorySortSpinner.setSelection(sortAdapter.getItemFor(tempFilter.getOrderByField(), tempFilter.isAscending()));
        inventorySortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null option leaves the previous sort unchanged.
                InventorySortAdapter.SortOption option = sortAdapter.getItem(position);
                if (option != null) {
                    tempFilter.setAscending(option.isAscending());
                    tempFilter.setOrderByField(option.getField());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Applies the restored expanded state to the freshly inflated layout.
        setAdvancedSearchVisibility();

        return mainView;
    }

    /**
     * Calls setSpinner once per criterion. With forceInitialization false, only spinners that have
     * no adapter are filled. With true, every list is queried again against the current
     * tempFilter. Each query leaves out its own criterion, so a spinner still offers alternatives
     * to its current value.
     */
    private void updateSpinners(boolean forceInitialization) {
        if (mainView != null) {
            // For condition, the hint row clears the criterion. Otherwise the value is true for
            // the localized Used text and false for any other text.
            setSpinner(R.id.btnIsUsed, R.string.condition_hint, new ValueDelegate() {
                @Override
                public void setValue(String value) {
                    if (value == null) {
                        tempFilter.setUsed(null);
                    } else {
                        tempFilter.setUsed(value.equals(getString(R.string.used)));
                    }
                }
            }, new AdapterDelegate() {
                @Override
                public void initSpinnerAdapter(Spinner s, int hintRes, boolean force) {
                    final List<String> conditionValues;
                    String selectedValue = null;
                    if (usedAdapter == null || force) {
                        Boolean used = tempFilter.getUsed();
                        // setUsed(null) leaves the condition criterion out of its own query. The
                        // checks below map "1" in the results to Used and "0" to New.
                        List<String> usedValues = DBUtil.executeDBRequest(new SelectColumnRequestBuilder()
                                .setField(InventoryField.USED)
                                .setYear(tempFilter.getYears())
                                .setMake(tempFilter.getMake())
                                .setModel(tempFilter.getModel())
                                .setBody(tempFilter.getBodyStyle())
                                .setColor(tempFilter.getExteriorColor())
                                .setUsed(null).createSelectColumn());

                        // Only conditions present in the results are offered. Sorting is by the
                        // localized text, so in English New comes before Used.
                        conditionValues = new ArrayList<>();
                        if (usedValues.contains("1")) conditionValues.add(getString(R.string.used));
                        if (usedValues.contains("0")) conditionValues.add(getString(R.string.new_));
                        Collections.sort(conditionValues);

                        usedAdapter = new FilterSpinnerAdapter(getActivity(), conditionValues, getString(hintRes));
                        s.setAdapter(usedAdapter);

                        // Maps the stored Boolean back to its label. The position chosen is the
                        // index plus one, because row 0 is the hint. With [New, Used] and used
                        // true, Used sits at index 1 and becomes selection 2.
                        if (used != null) {
                            if (used.booleanValue()) {
                                selectedValue = getString(R.string.used);
                            } else {
                                selectedValue = getString(R.string.new_);
                            }
                        }
                        if (selectedValue != null) {
                            for (int i = 0; i < conditionValues.size(); ++i) {
                                if (conditionValues.get(i).equals(String.valueOf(selectedValue))) {
                                    s.setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Reuses the cached list for a rebuilt view, without a new query.
                        s.setAdapter(usedAdapter);
                    }
                }
            }, forceInitialization);

            setSpinner(R.id.btnYear, R.string.year, new ValueDelegate() {
                @Override
                public void setValue(String value) {
                    Long v = null;
                    if (value != null) {
                        // Year values arrive from the database as strings and are parsed back to a
                        // Long.
                        v = Long.parseLong(value);
                    }
                    tempFilter.setYears(v);
                }
            }, new AdapterDelegate() {
                @Override
                public void initSpinnerAdapter(Spinner s, int hintRes, boolean force) {
                    final List<String> yearValues;
                    if (yearAdapter == null || force) {
                        Long year = tempFilter.getYears();
                        // The year list ignores the current year but honours every other
                        // criterion. With a make chosen, only years that have stock of that make
                        // appear.
                        yearValues = DBUtil.executeDBRequest(new SelectColumnRequestBuilder()
                                .setField(InventoryField.YEAR)
                                .setYear(null)
                                .setMake(tempFilter.getMake())
                                .setModel(tempFilter.getModel())
                                .setBody(tempFilter.getBodyStyle())
                                .setColor(tempFilter.getExteriorColor())
                                .setUsed(tempFilter.getUsed())
                                .createSelectColumn());

                        yearAdapter = new FilterSpinnerAdapter(getActivity(), yearValues, getString(hintRes));
                        s.setAdapter(yearAdapter);
                        // If the saved year is missing from the new list, the hint row stays
                        // selected. The listener's first callback then writes null for the year
                        // when it gets a row view.
                        if (year != null) {
                            for (int i = 0; i < yearValues.size(); ++i) {
                                if (yearValues.get(i).equals(String.valueOf(year))) {
                                    s.setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else {
                        s.setAdapter(yearAdapter);
                    }
                }
            }, forceInitialization);

            setSpinner(R.id.btnMake, R.string.make, new ValueDelegate() {
                @Override
                public void setValue(String value) {
                    // Make, model, body style and color store the row text unchanged. A null value
                    // from the hint row clears the criterion.
                    tempFilter.setMake(value);
                }
            }, new AdapterDelegate() {
                @Override
                public void initSpinnerAdapter(Spinner s, int hintRes, boolean force) {
                    final List<String> makeValues;
                    if (makeAdapter == null || force) {
                        String make = tempFilter.getMake();
                        makeValues = DBUtil.executeDBRequest(new SelectColumnRequestBuilder()
                                .setField(InventoryField.MAKE)
                                .setYear(tempFilter.getYears())
                                .setMake(null)
                                .setModel(tempFilter.getModel())
                                .setBody(tempFilter.getBodyStyle())
                                .setColor(tempFilter.getExteriorColor())
                                .setUsed(tempFilter.getUsed())
                                .createSelectColumn());

                        makeAdapter = new FilterSpinnerAdapter(getActivity(), makeValues, getString(hintRes));
                        s.setAdapter(makeAdapter);
                        if (make != null) {
                            for (int i = 0; i < makeValues.size(); ++i) {
                                if (makeValues.get(i).equals(String.valueOf(make))) {
                                    s.setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else {
                        s.setAdapter(makeAdapter);
                    }
                }
            }, forceInitialization);

            setSpinner(R.id.btnModel, R.string.model, new ValueDelegate() {
                @Override
                public void setValue(String value) {
                    tempFilter.setModel(value);
                }
            }, new AdapterDelegate() {
                @Override
                public void initSpinnerAdapter(Spinner s, int hintRes, boolean force) {
                    final List<String> modelValues;
                    if (modelAdapter == null || force) {
                        String model = tempFilter.getModel();
                        // The model query is narrowed by make among the other criteria, so after a
                        // make is picked only that make's models remain.
                        modelValues = DBUtil.executeDBRequest(new SelectColumnRequestBuilder()
                                .setField(InventoryField.MODEL)
                                .setYear(tempFilter.getYears())
                                .setMake(tempFilter.getMake())
                                .setModel(null)
                                .setBody(tempFilter.getBodyStyle())
                                .setColor(tempFilter.getExteriorColor())
                                .setUsed(tempFilter.getUsed())
                                .createSelectColumn());

                        modelAdapter = new FilterSpinnerAdapter(getActivity(), modelValues, getString(hintRes));
                        s.setAdapter(modelAdapter);
                        if (model != null) {
                            for (int i = 0; i < modelValues.size(); ++i) {
                                if (modelValues.get(i).equals(String.valueOf(model))) {
                                    s.setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else {
                        s.setAdapter(modelAdapter);
                    }
                }
            }, forceInitialization);

            setSpinner(R.id.btnBodyStyle, R.string.body_style, new ValueDelegate() {
                @Override
                public void setValue(String value) {
                    tempFilter.setBodyStyle(value);
                }
            }, new AdapterDelegate() {
                @Override
                public void initSpinnerAdapter(Spinner s, int hintRes, boolean force) {
                    final List<String> bodyValues;
                    if (bodyAdapter == null || force) {
                        String body = tempFilter.getBodyStyle();
                        bodyValues = DBUtil.executeDBRequest(new SelectColumnRequestBuilder()
                                .setField(InventoryField.BODY)
                                .setYear(tempFilter.getYears())
                                .setMake(tempFilter.getMake())
                                .setModel(tempFilter.getModel())
                                .setBody(null)
                                .setColor(tempFilter.getExteriorColor())
                                .setUsed(tempFilter.getUsed())
                                .createSelectColumn());

                        // As with the other lists, the cached adapter is replaced, so later
                        // non-forced calls reuse this narrowed list.
                        bodyAdapter = new FilterSpinnerAdapter(getActivity(), bodyValues, getString(hintRes));
                        s.setAdapter(bodyAdapter);
                        if (body != null) {
                            for (int i = 0; i < bodyValues.size(); ++i) {
                                if (bodyValues.get(i).equals(String.valueOf(body))) {
                                    s.setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else {
                        s.setAdapter(bodyAdapter);
                    }
                }
            }, forceInitialization);

            setSpinner(R.id.btnExtColor, R.string.exterior_color, new ValueDelegate() {
                @Override
                public void setValue(String value) {
                    tempFilter.setExteriorColor(value);
                }
            }, new AdapterDelegate() {
                @Override
                public void initSpinnerAdapter(Spinner s, int hintRes, boolean force) {
                    final List<String> colorValues;
                    if (colorAdapter == null || force) {
                        String color = tempFilter.getExteriorColor();
                        colorValues = DBUtil.executeDBRequest(new SelectColumnRequestBuilder()
                                .setField(InventoryField.COLOR)
                                .setYear(tempFilter.getYears())
                                .setMake(tempFilter.getMake())
                                .setModel(tempFilter.getModel())
                                .setBody(tempFilter.getBodyStyle())
                                .setColor(null)
                                .setUsed(tempFilter.getUsed())
                                .createSelectColumn());

                        // Color is the last spinner rebuilt. By this point every list reflects the
                        // same tempFilter.
                        colorAdapter = new FilterSpinnerAdapter(getActivity(), colorValues, getString(hintRes));
                        s.setAdapter(colorAdapter);
                        if (color != null) {
                            for (int i = 0; i < colorValues.size(); ++i) {
                                if (colorValues.get(i).equals(String.valueOf(color))) {
                                    s.setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else {
                        s.setAdapter(colorAdapter);
                    }
                }
            }, forceInitialization);
        }
    }

    /**
     * Writes one spinner's chosen value into tempFilter. Null stands for the hint row and clears
     * that criterion.
     */
    private interface ValueDelegate {
        void setValue(String s);
    }

    /**
     * Fills a spinner with the values for its criterion. A true force makes the delegate query the
     * database even when a cached adapter exists.
     */
    private interface AdapterDelegate {
        void initSpinnerAdapter(Spinner s, int hintRes, boolean force);
    }

    /**
     * Runs the adapter delegate only when the spinner has no adapter yet or a rebuild is forced,
     * and attaches a fresh selection listener every time. The listener absorbs the callback that
     * the new adapter fires when the spinner is first laid out (under a closed Advanced search,
     * only once it opens), which stops updateSpinners from looping on itself.
     */
    private void setSpinner(int resId, final int resString, final ValueDelegate valueDelegate, AdapterDelegate adapterDelegate, boolean forceInitialization) {
        Spinner spinner = (Spinner) mainView.findViewById(resId);
        if (spinner.getAdapter() == null || forceInitialization) {
            adapterDelegate.initSpinnerAdapter(spinner, resString, forceInitialization);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private boolean initialized;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // view can be null during the initial callback before a row is drawn; the value is
                // then left untouched.
                if (view != null) {
                    // Row 0 is the hint and maps to null. Other rows carry their value in the row
                    // view's tag.
                    String s = position == 0 ? null : (String) view.getTag();
                    valueDelegate.setValue(s);
                }
                // Selections past the spinner's initial callback refresh all spinner contents
                if (initialized) {
                    updateSpinners(true);
                }
                // Set after the first call, so each listener instance skips the rebuild only once.
                initialized = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Registers this fragment's onTouch, so touching a spinner first hides the keyboard.
        spinner.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on the initial press. Returning false lets the spinner still handle the touch
        // and open its list.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            KBDUtil.hideSoftwareKeyboard(getActivity());
        }
        return false;
    }

    @Override
    protected int getTitleResourceId() {
        // Titles this screen with the inventory string.
        return R.string.inventory;
    }

    /**
     * Shows or hides the advanced block and swaps the expand or collapse image to match
     * showingAdvancedSearch. It does nothing before the view exists.
     */
    private void setAdvancedSearchVisibility() {
        if (mainView != null) {
            ImageView expandCollapseView = (ImageView) mainView.findViewById(R.id.expandCollapseImage);
            if (showingAdvancedSearch) {
                mainView.findViewById(R.id.advancedSearchContent).setVisibility(View.VISIBLE);
                expandCollapseView.setImageResource(R.drawable.collapse);
            } else {
                mainView.findViewById(R.id.advancedSearchContent).setVisibility(View.GONE);
                expandCollapseView.setImageResource(R.drawable.expand);
            }
        }
    }
}
