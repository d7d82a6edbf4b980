/*
 * Shows a contact screen built from the brand data that BrandUtil returns: three expandable phone
 * tables (sales, service and parts), an email button, a map button and an address line. getTheView
 * inflates the layout and wires only the email button. The tables, the map button and the address
 * are filled in brandingIsSet, which does nothing until getTheView has stored the view. Each
 * table's expanded state is kept in a boolean that the table's listener updates, that
 * onSaveInstanceState writes out and that onCreate reads back.
 */
package com.midenex.elead.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.custom.ContactTable;
import com.midenex.elead.custom.Table;
import com.midenex.elead.custom.dialogs.TwoButtonDialog;
import com.midenex.elead.custom.dialogs.TwoButtonDialogListener;
import com.midenex.elead.http.model.Branding;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.ToastUtil;

public class ContactFragment extends BaseMenuFragment
{

    // ==========================================
    // Static Fields
    // ==========================================

    private final static String ARG_SALES = "ARG_SALES", ARG_SERVICE = "ARG_SERVICE", ARG_PARTS = "ARG_PARTS";


    // ==========================================
    // Fields
    // ==========================================

    private boolean mIsSalesExpanded = false, mIsServiceExpanded = false, mIsPartsExpanded = false;

    // ==========================================
    // Member/Subscription Variables
    // ==========================================

    private View mMainView;

    // ==========================================
    // Member/Subscription Methods
    // ==========================================

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the flags as the table listeners last set them, so a table the user opened is
        // reopened after recreation.
        outState.putBoolean(ARG_SALES, mIsSalesExpanded);
        outState.putBoolean(ARG_SERVICE, mIsServiceExpanded);
        outState.putBoolean(ARG_PARTS, mIsPartsExpanded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the flags keep their false defaults.
        if (savedInstanceState != null)
        {
            mIsSalesExpanded = savedInstanceState.getBoolean(ARG_SALES);
            mIsServiceExpanded = savedInstanceState.getBoolean(ARG_SERVICE);
            mIsPartsExpanded = savedInstanceState.getBoolean(ARG_PARTS);
        }
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the returned view is attached by the caller.
        this.mMainView = inflater.inflate(R.layout.contact_us, container, false);
        this.mMainView.findViewById(R.id.emailUs).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEmailUsClick();
            }
        });
        return this.mMainView;
    }

    private void onEmailUsClick()
    {
        // The email counts as set only when it is non-null and non-empty; an empty string leads to
        // the information dialog.
        boolean EmailIsSet = (BrandUtil.getBrand().getBranding().getEmail() == null || BrandUtil.getBrand().getBranding().getEmail().isEmpty()) ? false : true;
        if (EmailIsSet)
        {
            // ACTION_SENDTO with a mailto URI asks only for apps that handle that scheme, and the
            // chooser lets the user pick one.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            Uri data = Uri.parse("mailto:" + BrandUtil.getBrand().getBranding().getEmail());
            emailIntent.setData(data);
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
        }
        else
        {
            // The close string is passed as the first button label and an empty string as the
            // second.
            TwoButtonDialog noEmailErrorDialog = new TwoButtonDialog(getActivity(), getString(R.string.information), getString(R.string.no_email), getString(R.string.close), "");
            noEmailErrorDialog.setListener(new TwoButtonDialogListener()
            {
                @Override
                public void onCancel(TwoButtonDialog dialog)
                {
                }

                // Only the positive button closes the dialog; the cancel and negative callbacks
                // are empty.
                @Override
                public void positiveButton(TwoButtonDialog dialog)
                {
                    dialog.cancel();
                }

                @Override
                public void negativeButton(TwoButtonDialog dialog)
                {
                }
            });
            noEmailErrorDialog.show();
        }
    }

    @Override
    public void brandingIsSet()
    {
        super.brandingIsSet();
        // Branding can arrive before the view exists; in that case nothing is filled in.
        if (this.mMainView != null)
        {
            Branding brand = BrandUtil.getBrand().getBranding();
            // Each phone number and hours value becomes "" when it is null or empty, so the table
            // items always get a non-null string.
            String salesPhone = (brand.getPhones().getSales() == null || brand.getPhones().getSales().equals("")) ? "" : brand.getPhones().getSales();
            String salesHours = (brand.getScheduleSales().getHours() == null || brand.getScheduleSales().getHours().equals("")) ? "" : brand.getScheduleSales().getHours();
            String servicePhone = (brand.getPhones().getService() == null || brand.getPhones().getService().equals("")) ? "" : brand.getPhones().getService();
            String serviceHours = (brand.getScheduleService().getHours() == null || brand.getScheduleService().getHours().equals("")) ? "" : brand.getScheduleService().getHours();
            String partsPhone = (brand.getPhones().getParts() == null || brand.getPhones().getParts().equals("")) ? "" : brand.getPhones().getParts();
            String partsHours = (brand.getScheduleParts().getHours() == null || brand.getScheduleParts().getHours().equals("")) ? "" : brand.getScheduleParts().getHours();

            ContactTable salesTable = (ContactTable) this.mMainView.findViewById(R.id.tblCallSales);
            salesTable.setTitle(R.string.call_sales);
            // Applies the restored state first, then the listener keeps the flag in step with
            // later taps, so the next save records what is on screen.
            salesTable.setOpen(mIsSalesExpanded);
            salesTable.setListener(new Table.TableEventsListener()
            {
                @Override
                public void stateChanged(Table caller, boolean state)
                {
                    mIsSalesExpanded = state;
                }
            });
            // One item per table, built from the phone, the hours and the phone button drawable.
            ContactTable.BaseContactTableItem salesItem = new ContactTable.BaseContactTableItem(salesPhone, salesHours, R.drawable.phone_button);
            salesTable.setData(salesItem);

            ContactTable serviceTable = (ContactTable) this.mMainView.findViewById(R.id.tblCallService);
            serviceTable.setTitle(R.string.call_service);
            serviceTable.setOpen(mIsServiceExpanded);
            serviceTable.setListener(new Table.TableEventsListener()
            {
                @Override
                public void stateChanged(Table caller, boolean state)
                {
                    mIsServiceExpanded = state;
                }
            });
            ContactTable.BaseContactTableItem serviceItem = new ContactTable.BaseContactTableItem(servicePhone, serviceHours, R.drawable.phone_button);
            serviceTable.setData(serviceItem);

            ContactTable partsTable = (ContactTable) this.mMainView.findViewById(R.id.tblCallParts);
            partsTable.setTitle(R.string.call_parts);
            partsTable.setOpen(mIsPartsExpanded);
            partsTable.setListener(new Table.TableEventsListener()
            {
                @Override
                public void stateChanged(Table caller, boolean state)
                {
                    mIsPartsExpanded = state;
                }
            });
            ContactTable.BaseContactTableItem partsItem = new ContactTable.BaseContactTableItem(partsPhone, partsHours, R.drawable.phone_button);
            partsTable.setData(partsItem);

            // The listener reads the address when it is clicked, not when brandingIsSet runs, so a
            // newer brand value is used if the brand changes in between.
            this.mMainView.findViewById(R.id.mapItButton).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The address is encoded into the geo URI's query. The 0,0 coordinates make
                    // the map app resolve the location from the q text alone.
                    Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(BrandUtil.getBrand().getBranding().getAddress()));
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    try
                    {
                        getActivity().startActivity(mapIntent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        ToastUtil.showMiddle(R.string.no_map_application, Toast.LENGTH_SHORT);
                    }
                }
            });
            String contactUsTitle = BrandUtil.getBrand().getContactUs().getTitle();
            String contactUsAddress = BrandUtil.getBrand().getBranding().getAddress();
            TextView tvAddress = (TextView) this.mMainView.findViewById(R.id.contactAddress);
            // The title goes on the first line and the address on the second. A null value is
            // printed as the text "null".
            tvAddress.setText(contactUsTitle + "\n" + contactUsAddress);
        }
    }

    @Override
    protected int getTitleResourceId()
    {
        // The base menu fragment uses this string resource as the screen title.
        return R.string.contact_us;
    }

}
