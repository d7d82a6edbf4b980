/*
 * Shows a loyalty summary from a LoyaltyResponse: the tier thresholds, the amount still needed for
 * the next tier, last month's, previous and current totals, and a bar whose height follows the
 * current total. loadData stores the response in the fragment arguments, onCreate reads it back
 * into the loyalty field, and getTheView fills the labels from that field. The bar needs real view
 * sizes, so getTheView registers a one-shot GlobalLayoutListener that measures the layout after it
 * is drawn and then resizes the bar. The hosting activity must implement LoyaltyListener, whose
 * viewLoyaltyOffers is called when the schedule button is tapped.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.custom.BrandButton;
import com.midenex.elead.http.model.LoyaltyResponse;
import com.midenex.elead.utils.DateFormatterUtil;
import com.midenex.elead.utils.DecimalUtil;

import java.text.DecimalFormat;
import java.util.Date;

public class LoyaltyFragment extends BaseMenuFragment {

    /**
     * Bundle key that loadData writes and onCreate reads.
     */
    private static final String ARG_LOYALTY = "ARG_LOYALTY";
    /**
     * Dealer adjustments no further from zero than this amount are treated as zero and their row
     * is hidden.
     */
    private static final double DEALER_ADJUSTMENT_THRESHOLD = 0.01;
    /**
     * Set once in onCreate and null before that, which is why getTitleResourceId checks it.
     */
    private LoyaltyResponse loyalty;

    /**
     * Sizes the bar using the views l1, l2 and l3 inside the loyalties container as reference
     * heights. Each one's height above the container bottom is containerHeight minus its bottom
     * edge, and the dollar span between two thresholds is spread over the pixels between two of
     * those heights.
     */
    private final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressWarnings("deprecation")
        public void onGlobalLayout() {

            if (getView() != null) {
                View container = getView().findViewById(R.id.loyalties);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener first makes the measurement run once; left attached,
                    // it would fire again on every later layout, including the one its own
                    // setHeight triggers.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int top = 0;
                int containerHeight = container.getHeight();

                double dollarsPerPixel = -1d;
                double previous = 0;
                double silverStart = loyalty.getSilverConfig().getDollarStart();

                double loyaltyTotal = loyalty.getTotal() + loyalty.getDealerAdjusted();


                if (loyalty.getCurrentStatus() != null) {
                    double diamondStart = loyalty.getDiamondConfig().getDollarStart();
                    double goldStart = loyalty.getGoldConfig().getDollarStart();

                    if (loyalty.getCurrentStatus().getName().equals("Diamond")) {
                        View l1 = getView().findViewById(R.id.l1);

                        // Above l1 there is no higher threshold, so the space from l1 to the
                        // container top stands for 10% of the diamond start.
                        previous = containerHeight - (l1.getTop() + l1.getHeight());
                        dollarsPerPixel = (diamondStart * .1) / (containerHeight - previous);
                        loyaltyTotal -= diamondStart;

                    } else if (loyalty.getCurrentStatus().getName().equals("Gold")) {
                        View l1 = getView().findViewById(R.id.l1);

                        top = containerHeight - (l1.getTop() + l1.getHeight());

                        View l2 = getView().findViewById(R.id.l2);

                        previous = containerHeight - (l2.getTop() + l2.getHeight());
                        // Worked example: a 400 px container, l1 300 px and l2 200 px above the
                        // bottom, gold 5000, diamond 10000 and total 7500 give 5000 / 100 = 50
                        // dollars per pixel and 2500 dollars above gold. The bar is then 200 + 50
                        // = 250 px plus padding.
                        dollarsPerPixel = (diamondStart - goldStart) / (top - previous);
                        loyaltyTotal -= goldStart;

                    } else if (loyalty.getCurrentStatus().getName().equals("Silver")) {
                        View l2 = getView().findViewById(R.id.l2);

                        top = containerHeight - (l2.getTop() + l2.getHeight());

                        View l3 = getView().findViewById(R.id.l3);

                        previous = containerHeight - (l3.getTop() + l3.getHeight());
                        dollarsPerPixel = (goldStart - silverStart) / (top - previous);
                        loyaltyTotal -= silverStart;
                    }

                    // From here to the end of this block the name loyalty means this TextView,
                    // shadowing the field.
                    TextView loyalty = (TextView) getView().findViewById(R.id.loyalty);

                    int padding = (int) (2.0F * getResources().getDisplayMetrics().density);

                    int shouldSetHeight = (int) (previous + (loyaltyTotal / dollarsPerPixel)) + padding;

                    // Capped so that a total far beyond the diamond start cannot grow the bar past
                    // the container.
                    if (shouldSetHeight < containerHeight) {
                        loyalty.setHeight(shouldSetHeight);
                    } else {
                        loyalty.setHeight(containerHeight);
                    }

                } else {
                    // With no status, previous stays 0, so the bar starts at the container bottom
                    // and the whole silver start is spread over the pixels up to l3; this branch
                    // applies no cap.
                    View l3 = getView().findViewById(R.id.l3);

                    top = containerHeight - (l3.getTop() + l3.getHeight());
                    dollarsPerPixel = silverStart / (top - previous);

                    TextView loyalty = (TextView) getView().findViewById(R.id.loyalty);

                    int padding = (int) (2.0F * getResources().getDisplayMetrics().density);

                    int shouldSetHeight = (int) (previous + (loyaltyTotal / dollarsPerPixel)) + padding;

                    loyalty.setHeight(shouldSetHeight);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The click handler casts the activity to LoyaltyListener, so a wrong host fails here at
        // attach time instead of at the first tap.
        if (!(activity instanceof LoyaltyListener)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    /**
     * Writes into the existing arguments Bundle, so arguments must already be set. onCreate reads
     * the key only once, so a call after onCreate does not change the loyalty field.
     */
    public void loadData(LoyaltyResponse loyalty) {
        getArguments().putParcelable(ARG_LOYALTY, loyalty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loyalty = getArguments().getParcelable(ARG_LOYALTY);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DecimalFormat formatter = DecimalUtil.createNoDecimalFormatter();
        View rootView = inflater.inflate(R.layout.loyalty, container, false);
        View loyalties = rootView.findViewById(R.id.loyalties);
        BrandButton see = (BrandButton) rootView.findViewById(R.id.schedule);

        double currentLoyaltyTotal = loyalty.getTotal() + loyalty.getDealerAdjusted();

        if (loyalty.getCurrentStatus() == null) {
            see.setVisibility(View.GONE);
        }

        // With no configuration items, the tier bar is hidden and its labels are left unfilled;
        // the layout listener is skipped for the same case.
        if (loyalty.getConfigurationItems().size() == 0) {
            loyalties.setVisibility(View.GONE);
        } else {
            loyalties.setVisibility(View.VISIBLE);

            //Sets buttonText based on current loyalty level
            if (loyalty.getCurrentStatus() != null) {
                if (loyalty.getCurrentStatus().getName().equals("Diamond")) {
                    see.setText(R.string.see_diamond);

                } else if (loyalty.getCurrentStatus().getName().equals("Gold")) {
                    see.setText(R.string.see_gold);

                } else if (loyalty.getCurrentStatus().getName().equals("Silver")) {
                    see.setText(R.string.see_silver);
                }
            }

            double diamondTotal = loyalty.getDiamondConfig().getDollarStart();
            double goldTotal = loyalty.getGoldConfig().getDollarStart();
            double silverTotal = loyalty.getSilverConfig().getDollarStart();

            // Picks the first threshold still above the total. With silver 1000, gold 5000 and
            // diamond 10000, a total of 3000 gives 1000 - 3000 <= 0, then 5000 - 3000 = 2000. A
            // total exactly at a threshold counts as reached, and any total past diamond shows 0.
            double dollarsNextLevel = silverTotal - currentLoyaltyTotal;

            if (dollarsNextLevel <= 0) {
                dollarsNextLevel = goldTotal - currentLoyaltyTotal;
            }

            if (dollarsNextLevel <= 0) {
                dollarsNextLevel = diamondTotal - currentLoyaltyTotal;
            }

            if (dollarsNextLevel < 0) {
                dollarsNextLevel = 0;
            }

            TextView nextPoints = (TextView) rootView.findViewById(R.id.nextPoints);
            nextPoints.setText(formatter.format(dollarsNextLevel));

            TextView diamondLabel = (TextView) rootView.findViewById(R.id.lblDiamond);
            diamondLabel.setText(formatter.format(diamondTotal));

            TextView goldLabel = (TextView) rootView.findViewById(R.id.lblGold);
            goldLabel.setText(formatter.format(goldTotal));

            TextView silverLabel = (TextView) rootView.findViewById(R.id.lblSilver);
            silverLabel.setText(formatter.format(silverTotal));
        }

        see.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((LoyaltyListener) getActivity()).viewLoyaltyOffers();
            }
        });

        Date sinceDate = loyalty.getSinceDate();

        if (sinceDate == null) {
            sinceDate = new Date();
        }

        TextView memberDate = (TextView) rootView.findViewById(R.id.memberDate);
        memberDate.setText(getString(R.string.as_of) + DateFormatterUtil.getDateDotString(sinceDate));

        TextView txtLast = (TextView) rootView.findViewById(R.id.txtLast);
        txtLast.setText(formatter.format(loyalty.getAddedLastMonth()));

        //Hide dealer adjustment if amount is 0
        if (Math.abs(loyalty.getDealerAdjusted()) <= DEALER_ADJUSTMENT_THRESHOLD) {
            rootView.findViewById(R.id.ll2).setVisibility(View.GONE);
        }

        TextView txtPrev = (TextView) rootView.findViewById(R.id.txtPrev);
        // The previous total leaves out both last month's additions and the dealer adjustment: a
        // total of 3000 with 500 added gives 2500.
        txtPrev.setText(formatter.format((loyalty.getTotal() - loyalty.getAddedLastMonth())));

        TextView txtCurrent = (TextView) rootView.findViewById(R.id.txtCurrent);
        txtCurrent.setText(formatter.format(currentLoyaltyTotal));

        TextView totalLoyalty = (TextView) rootView.findViewById(R.id.loyalty);
        totalLoyalty.setText(formatter.format(currentLoyaltyTotal));

        if (! loyalty.getConfigurationItems().isEmpty()) {
            ViewTreeObserver vto = loyalties.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new GlobalLayoutListener());
        }

        return rootView;
    }

    @Override
    protected int getTitleResourceId() {
        int title = R.string.title_loyalty;

        // Null checked because the field is unset before onCreate; a status name that matches no
        // case keeps the generic title.
        if (loyalty != null && loyalty.getCurrentStatus() != null) {
            switch (loyalty.getCurrentStatus().getName()) {
                case "Silver":
                    title = R.string.title_loyalty_silver;
                    break;
                case "Gold":
                    title = R.string.title_loyalty_gold;
                    break;
                case "Diamond":
                    title = R.string.title_loyalty_diamond;
                    break;
            }
        }

        return title;
    }

}
