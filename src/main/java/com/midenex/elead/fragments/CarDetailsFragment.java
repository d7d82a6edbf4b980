/*
 * Shows one inventory vehicle: a header with title, swipeable photos with a dot indicator and a
 * price table, above a list of further details, with quote, share and call actions. The car
 * summary comes from the arguments. On resume, when no full details are stored there yet, it
 * requests them and shows a loading footer. The reply goes through manageData, which saves the
 * details into the arguments so later view rebuilds reuse them without a new request. Quotes need
 * a registered user, otherwise a registration prompt appears. Image zoom and registration are
 * passed to the host activity.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.adapters.CarDetailsAdapter;
import com.midenex.elead.adapters.VehicleImagesPagerAdapter;
import com.midenex.elead.custom.DynamicTable;
import com.midenex.elead.custom.ViewPagerNavigation;
import com.midenex.elead.custom.ViewPagerNavigationListener;
import com.midenex.elead.custom.dialogs.TwoButtonDialog;
import com.midenex.elead.custom.dialogs.TwoButtonDialogListener;
import com.midenex.elead.db.model.DBInventoryCar;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetInventoryCarDetailsRequestFragment;
import com.midenex.elead.http.fragments.requests.GetInventoryCarDetailsRequestListener;
import com.midenex.elead.http.fragments.requests.GetQuoteRequestFragment;
import com.midenex.elead.http.fragments.requests.GetQuoteRequestListener;
import com.midenex.elead.http.model.CarShort;
import com.midenex.elead.http.model.InventoryCarDetail;
import com.midenex.elead.http.model.Price;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.DecimalUtil;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CarDetailsFragment extends BaseMenuFragment implements GetQuoteRequestListener,
        GetInventoryCarDetailsRequestListener
{

    /**
     * Parsed prices at or below this are not shown; the price table title then falls back to the
     * call-for-price text and the call button is revealed.
     */
    public static final double MINIMUM_PRICE = 1500;

    /**
     * Header row of the list holding the title, photo pager, dot indicator and details table; kept
     * as a field because manageData and onResume update it after the view is built.
     */
    private View headerView;
    private ListView carDetailsListView;
    /**
     * Loading footer with an animated image, shown while details are being fetched and hidden once
     * they arrive.
     */
    private View listFooterView;
    private CarDetailsAdapter carDetailsAdapter;
    /**
     * Key for the full InventoryCarDetail; its presence in the arguments also marks that no fetch
     * is needed.
     */
    private static final String ARG_LIST = "ARG_LIST";
    private static final String ARG_CAR_DETAILS = "ARG_CAR_DETAILS";
    /**
     * Summary of the car from the arguments; its id drives the detail and quote requests, and
     * manageData overwrites its share URL with the one from the loaded details.
     */
    private CarShort inventoryShort;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Later code casts the activity to CarDetailsListener, so a host without it fails here at
        // attach time instead of on the first image tap.
        if (!(activity instanceof CarDetailsListener))
        {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments must already carry the summary under ARG_CAR_DETAILS, set through loadData
        // or by the creator, since getTheView reads its title straight away.
        inventoryShort = getArguments().getParcelable(ARG_CAR_DETAILS);
    }

    @Override
    protected boolean hasMenu()
    {
        return false;
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.car_details, container, false);

        carDetailsListView = (ListView) mainView.findViewById(R.id.listViewCarDetails);

        // Inflated without a parent because the ListView takes it in through addHeaderView.
        headerView = View.inflate(getActivity(), R.layout.car_details_header, null);
        listFooterView = inflater.inflate(R.layout.progress_footer, carDetailsListView, false);
        TextView titleTextView = (TextView) headerView.findViewById(R.id.titleCar);

        titleTextView.setText(inventoryShort.getFullTitle());

        mainView.findViewById(R.id.quote).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (DependencyContainer.getUserInfo().isRegistered())
                {
                    promptForQuote();
                }
                else
                {
                    promptForRegistration();
                }
            }
        });

        mainView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareClicked();
            }
        });

        // On older Android versions ListView only accepts headers and footers added before
        // setAdapter, so both are attached before either branch below sets an adapter.
        carDetailsListView.addHeaderView(headerView);
        carDetailsListView.addFooterView(listFooterView);
        // With cached details the view is filled at once; mainView is passed because getView() is
        // still null while this view is being built.
        if (getArguments().containsKey(ARG_LIST))
        {
            manageData(mainView, getArguments().<InventoryCarDetail>getParcelable(ARG_LIST));
        }
        else
        {
            // No details yet: an empty adapter keeps the list valid, and onResume then hides this
            // table and shows the loading footer until the reply arrives.
            headerView.findViewById(R.id.carDetailsTable).setVisibility(View.VISIBLE);
            listFooterView.setVisibility(View.GONE);

            // The adapter field outlives view rebuilds, so an existing adapter is reused instead
            // of a blank one being made again.
            if (carDetailsAdapter == null)
            {
                carDetailsAdapter = new CarDetailsAdapter(getActivity(), new InventoryCarDetail(),
                        SharedPreferencesUtil.hasScheduleEnabled());
            }
            carDetailsListView.setAdapter(carDetailsAdapter);
        }

        final ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        // Moves the dot indicator when the user swipes photos; manageData wires the other
        // direction, from dots to pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            public void onPageScrollStateChanged(int state)
            {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            public void onPageSelected(int position)
            {
                ViewPagerNavigation imageNavView = (ViewPagerNavigation) headerView.findViewById(R.id.imageNav);
                imageNavView.setSelected(position);
            }
        });
        return mainView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only fetches when no details are cached, so returning to this screen after a load does
        // not request again.
        if (!getArguments().containsKey(ARG_LIST))
        {
            // The reply is handled in inventoryCarDetailsRequest, which this fragment implements
            // as GetInventoryCarDetailsRequestListener.
            RequestFragment.doRequest(getFragmentManager(),
                    GetInventoryCarDetailsRequestFragment.newInstance(inventoryShort.getId()), getTag());

            listFooterView.setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.carDetailsTable).setVisibility(View.GONE);
            ImageView iv = (ImageView) listFooterView.findViewById(R.id.dlgImg);
            // The footer image's background must be an AnimationDrawable or the cast fails, and
            // start() is needed because such drawables do not run on their own.
            AnimationDrawable loadingAnimation = (AnimationDrawable) iv.getBackground();
            loadingAnimation.start();
        }
    }

    /**
     * Stores a new car summary in the existing arguments Bundle; it only takes effect when
     * onCreate reads it, so call it before the fragment is created and after arguments are set.
     */
    public void loadData(CarShort car)
    {
        getArguments().putParcelable(ARG_CAR_DETAILS, car);
    }

    @Override
    public void inventoryCarDetailsRequest(InventoryCarDetail carDetail)
    {

        // getView() may be null if the reply lands after the view is gone; manageData then still
        // caches the details but skips filling the views.
        manageData(getView(), carDetail);

    }

    @Override
    public void brandingIsSet()
    {
        super.brandingIsSet();
        // The call button is wired only when a view exists; the sales number is read on each tap,
        // so later branding changes apply.
        if (getView() != null)
        {
            getView().findViewById(R.id.call).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    final boolean hasSalesNumber = (BrandUtil.getBrand().getBranding().getPhones()
                            .getSales() != null && !BrandUtil.getBrand().getBranding().getPhones().getSales()
                            .isEmpty());

                    if (hasSalesNumber)
                    {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // has to place the call.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + BrandUtil.getBrand().getBranding().getPhones()
                                .getSales()));
                        getActivity().startActivity(dialIntent);
                    }
                    else
                    {
                        // Tells the user no sales number is set; its positive handler just cancels
                        // the dialog.
                        TwoButtonDialog noPhoneNumDialog = new TwoButtonDialog(getActivity(),
                                getString(R.string.information),
                                getString(R.string.no_phone), getString(R.string.close), "");


                        noPhoneNumDialog.setListener(new TwoButtonDialogListener()
                        {
                            @Override
                            public void positiveButton(TwoButtonDialog dialog)
                            {
                                dialog.cancel();
                            }

                            @Override
                            public void negativeButton(TwoButtonDialog dialog)
                            {
                            }

                            @Override
                            public void onCancel(TwoButtonDialog dialog)
                            {
                            }
                        });
                        noPhoneNumDialog.show();
                    }


                }
            });
        }
    }

    private void shareClicked()
    {
        // Shares plain text with the make as subject and the share URL as body; the URL is the
        // loaded one once manageData has run, otherwise whatever the summary carried.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, inventoryShort.getMake());
        intent.putExtra(android.content.Intent.EXTRA_TEXT, inventoryShort.getShareURL());
        getActivity().startActivity(
                Intent.createChooser(intent, "How do you want to share?"));
    }

    /**
     * Applies loaded details: caches them in the arguments and swaps the loading footer for the
     * table. When v is non-null it also fills the detail rows, price title, photo pager, dot
     * indicator and list adapter. v is only used to find the call button; the rest goes through
     * headerView.
     */
    private void manageData(View v, InventoryCarDetail carDetail)
    {
        inventoryShort.setShareURL(carDetail.getShareURL());
        getArguments().putParcelable(ARG_LIST, carDetail);
        headerView.findViewById(R.id.carDetailsTable).setVisibility(View.VISIBLE);
        listFooterView.setVisibility(View.GONE);

        if (v != null)
        {
            // Rows in the table: mileage formatted with no decimals, and the stock number when it
            // is not blank.
            List<DynamicTable.DynamicTableItem> detailItems = new ArrayList<>();
            if (!String.valueOf(carDetail.getMileage()).trim().equals(""))
            {
                final DecimalFormat df = DecimalUtil.createNoDecimalFormatter();
                detailItems.add(new DynamicTable.BaseDynamicTableItem(getString(R.string.miles_),
                        df.format(carDetail.getMileage()), false));
            }

            if (carDetail.getStockNumber() != null && !carDetail.getStockNumber().trim().isEmpty())
            {
                detailItems.add(new DynamicTable.BaseDynamicTableItem(getString(R.string.stock_),
                        carDetail.getStockNumber(), false));
            }
            final DynamicTable detailsTable = (DynamicTable) headerView.findViewById(R.id.carDetailsTable);

            double internetPrice = 0;
            double msrp = 0;
            Price price = carDetail.getPrice();
            if (price != null)
            {
                if (price.getInternet() != null && !price.getInternet().trim().isEmpty())
                {
                    // Drops the cents and strips every non-digit before parsing, e.g. "$12,995.00"
                    // gives 12995. A text with no digits, such as "Call for price", gives 0.
                    internetPrice = Double.valueOf("0" + price.getInternet().replaceAll("\\..*|[^\\d]", ""));
                }
                if (price.getMsrp() != null && !price.getMsrp().trim().isEmpty())
                {
                    // Same parsing as the internet price above; an absent MSRP stays 0, below
                    // MINIMUM_PRICE.
                    msrp = Double.valueOf("0" + price.getMsrp().replaceAll("\\..*|[^\\d]", ""));
                }
            }

            String tableTitle;
            // The title uses the first price above MINIMUM_PRICE: internet price, else MSRP,
            // labelled MSRP for new cars (UsedType N) and Retail Price otherwise. E.g. internet
            // "$12,995.00" parses to 12995 and wins; internet "Call for price" (0) with MSRP
            // "$1,200" (1200) falls through to the call-for-price text.
            if (price != null && internetPrice > MINIMUM_PRICE)
            {
                tableTitle = "Internet Price: " + price.getInternet();
            }
            else if (price != null && msrp > MINIMUM_PRICE)
            {
                if (carDetail.getUsed() == DBInventoryCar.UsedType.N)
                {
                    tableTitle = "MSRP: " + price.getMsrp();

                }
                else
                {
                    tableTitle = "Retail Price: " + price.getMsrp();
                }
            }
            else
            {
                tableTitle = getString(R.string.call_for_a_prince);
                // This branch shows the call button; the other branches leave its visibility as it
                // was.
                v.findViewById(R.id.call).setVisibility(View.VISIBLE);

            }
            detailsTable.setTitle(tableTitle);

            detailsTable.setData(detailItems, SharedPreferencesUtil.hasScheduleEnabled());
            final ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
            // Image URLs are captured for the zoom action, which opens the full-screen viewer at
            // the current page through the host activity.
            final List<String> urls = carDetail.getImages();
            Runnable onZoomRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    final int currentItem = viewPager.getCurrentItem();
                    // E.g. with 3 images, positions 0 to 2 open the viewer and position 3 does
                    // nothing.
                    if (urls.size() > currentItem && currentItem > -1)
                    {
                        ((CarDetailsListener) getActivity()).showInventoryImages(urls, currentItem);
                    }

                }
            };
            // No local images are passed, only the remote URLs; the runnable is the pager's zoom
            // action.
            viewPager.setAdapter(VehicleImagesPagerAdapter.create(getActivity(), null, carDetail.getImages(), onZoomRunnable));
            final ViewPagerNavigation dotIndicatorView = (ViewPagerNavigation) headerView.findViewById(R.id.imageNav);
            // getImages() must be non-null here, as its size is read directly; the dots start at
            // the pager's current page and a tapped dot smooth-scrolls the pager.
            dotIndicatorView.setNumberOfItems(carDetail.getImages().size());
            dotIndicatorView.setSelected(viewPager.getCurrentItem());
            dotIndicatorView.setListener(new ViewPagerNavigationListener()
            {
                @Override
                public void onItemSelected(int index)
                {
                    viewPager.setCurrentItem(index, true);
                }
            });

            // A fresh adapter with the loaded details replaces the placeholder from getTheView.
            carDetailsAdapter = new CarDetailsAdapter(getActivity(), carDetail, SharedPreferencesUtil.hasScheduleEnabled());
            carDetailsListView.setAdapter(carDetailsAdapter);
        }
    }

    /**
     * Asks for confirmation before sending; OK sends a quote request for this car's id, and
     * quote() shows the reply. Cancel only closes the dialog.
     */
    private void promptForQuote()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.get_quote_title));
        dialogBuilder.setMessage(getString(R.string.get_quote_msg));
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                RequestFragment.doRequest(getFragmentManager(),
                        GetQuoteRequestFragment.newInstance(inventoryShort.getId()),
                        getTag());
            }
        });

        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {

            }
        });

        dialogBuilder.show();
    }

    /**
     * Positive asks the host activity to open registration; negative cancels the prompt.
     */
    private void promptForRegistration()
    {
        final TwoButtonDialog registrationPrompt = new TwoButtonDialog(getActivity(),
                getString(R.string.reg_required_dialog_title),
                getString(R.string.reg_required_dialog), getString(R.string.reg_required_continue),
                getString(R.string.cancel));
        registrationPrompt.setListener(new TwoButtonDialogListener()
        {
            @Override
            public void positiveButton(TwoButtonDialog dialog)
            {
                ((CarDetailsListener) getActivity()).showRegistrationScreen();
            }

            @Override
            public void negativeButton(TwoButtonDialog dialog)
            {
                registrationPrompt.cancel();
            }

            @Override
            public void onCancel(TwoButtonDialog dialog)
            {
            }
        });
        registrationPrompt.show();
    }

    /**
     * Reply to the quote request; the returned text is shown as a short toast.
     */
    @Override
    public void quote(String quote)
    {
        ToastUtil.showMiddle(quote, Toast.LENGTH_SHORT);
    }

    @Override
    protected int getTitleResourceId()
    {
        return R.string.inventory;
    }
}
