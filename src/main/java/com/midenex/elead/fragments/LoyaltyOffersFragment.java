/*
 * Lists the reward lines for the current loyalty tier below last month's, previous and current
 * totals and the amount still needed for the next tier. loadData puts the LoyaltyResponse into the
 * arguments, onCreate reads it into the loyalty field, and getTheView builds the screen from it.
 * The totals and the next-tier amount are computed as in LoyaltyFragment. The list entries come
 * from splitting the reward text of the configuration item whose name matches the current status.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.adapters.DisabledArrayAdapter;
import com.midenex.elead.http.model.ConfigurationItem;
import com.midenex.elead.http.model.LoyaltyResponse;
import com.midenex.elead.utils.DecimalUtil;

import java.text.DecimalFormat;

public class LoyaltyOffersFragment extends BaseMenuFragment {

    private static final String ARG_LOYALTY = "ARG_LOYALTY";
    /**
     * An adjustment with absolute value at most this amount, e.g. 0.005, hides ll2 instead of
     * being shown.
     */
    private static final double DEALER_ADJUSTMENT_THRESHOLD = 0.01;
    private LoyaltyResponse loyalty;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void loadData(LoyaltyResponse loyalty) {
        getArguments().putParcelable(ARG_LOYALTY, loyalty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loyalty = getArguments().getParcelable(ARG_LOYALTY);
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.loyalty_offers, container, false);

        double currentLoyaltyTotal = loyalty.getTotal() + loyalty.getDealerAdjusted();

        DecimalFormat formatter = DecimalUtil.createNoDecimalFormatter();

        TextView txtLast = (TextView) rootView.findViewById(R.id.txtLast);
        txtLast.setText(formatter.format(loyalty.getAddedLastMonth()));

        // Shows the dealer adjustment itself and is filled only when ll2 stays visible.
        TextView txtFake = (TextView) rootView.findViewById(R.id.txtFake);

        //Hide dealer adjustment if amount is 0
        if (Math.abs(loyalty.getDealerAdjusted()) > DEALER_ADJUSTMENT_THRESHOLD) {
            txtFake.setText(formatter.format(loyalty.getDealerAdjusted()));
        } else {
            rootView.findViewById(R.id.ll2).setVisibility(View.GONE);
        }

        TextView txtPrev = (TextView) rootView.findViewById(R.id.txtPrev);
        txtPrev.setText(formatter.format(loyalty.getTotal() - loyalty.getAddedLastMonth()));

        TextView txtCurrent = (TextView) rootView.findViewById(R.id.txtCurrent);
        txtCurrent.setText(formatter.format(currentLoyaltyTotal));

        TextView nextPoints = (TextView) rootView.findViewById(R.id.nextPoints);
        double diamondTotal = loyalty.getDiamondConfig().getDollarStart();
        double goldTotal = loyalty.getGoldConfig().getDollarStart();
        double silverTotal = loyalty.getSilverConfig().getDollarStart();

        // Same cascade as LoyaltyFragment: the first of the silver, gold and diamond starts still
        // above the total, or 0 once diamond is passed. A total of 3000 with starts 1000, 5000 and
        // 10000 shows 2000.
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

        String pointsToNextLevel = formatter.format(dollarsNextLevel) + " " + getString(R.string.points_to_next_level);

        nextPoints.setText(pointsToNextLevel);

        ListView listView = (ListView) rootView.findViewById(R.id.list);

        // Stays empty when no configuration item matches the current status name, leaving only the
        // header in the list.
        String[] offers = new String[0];

        for (ConfigurationItem configurationItem : loyalty.getConfigurationItems()) {
            // Reads the current status for every item, so the status must be non-null whenever
            // there are configuration items; the first item with exactly the same name wins.
            if (configurationItem.getName().equals(loyalty.getCurrentStatus().getName())) {
                // Carriage returns are stripped so that "A\r\nB" splits into A and B. split drops
                // trailing empty strings, so a final newline adds no blank row.
                String rewards = configurationItem.getReward().replace("\r", "");

                offers = rewards.split("\\n");

                break;
            }
        }

        DisabledArrayAdapter adapter = new DisabledArrayAdapter(getActivity(), R.layout.loyalty_offer_item, offers);

        listView.setAdapter(adapter);

        View header = inflater.inflate(R.layout.loyalty_offer_header, listView, false);

        // The header is inflated with the list as parent for its layout params but not attached,
        // then added above the offers.
        listView.addHeaderView(header);

        return rootView;
    }

    @Override
    protected int getTitleResourceId() {
        int title = R.string.title_loyalty;

        if (loyalty != null && loyalty.getCurrentStatus() != null) {
            switch (loyalty.getCurrentStatus().getName()) {
                case "Silver":
                    title = R.string.title_loyaltyoffers_silver;
                    break;
                case "Gold":
                    title = R.string.title_loyaltyoffers_gold;
                    break;
                case "Diamond":
                    title = R.string.title_loyaltyoffers_diamond;
                    break;
            }
        }

        return title;
    }

}
