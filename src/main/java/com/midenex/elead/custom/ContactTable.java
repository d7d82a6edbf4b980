/*
 * Shows one service contact inside a collapsible Table. setData replaces the container's content
 * with a single row holding an icon, a phone number and the opening hours. The header is a
 * BrandIconButton, and Table reads its text and icon views for the title and the expand arrow.
 * When a number is present, tapping the icon opens the dialer with it; when it is empty, a
 * placeholder string is shown and the icon does nothing. The hours string becomes one line per
 * semicolon-separated entry, and an empty hours string hides that view.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.custom.dialogs.TwoButtonDialog;
import com.midenex.elead.custom.dialogs.TwoButtonDialogListener;

public class ContactTable extends Table {

    public ContactTable(Context context) {
        super(context);
    }

    public ContactTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both the phone number and the hours must be non-null, because isEmpty and split are called
     * on them directly. Each call clears the container first, so repeated calls leave exactly one
     * row.
     */
    public void setData(final BaseContactTableItem item) {
        final LinearLayout container = getContainer();
        container.removeAllViews();

        View view;

        // Inflated without a parent, so the root's layout params from XML are not applied; they
        // are supplied when the row is added at the end.
        view = inflate(getContext(), R.layout.contact_items, null);
        view.setTag(item);
        view.setClickable(false);
        view.setFocusable(false);

        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setImageResource(item.getImgIconRes());
        TextView textViewPhone = (TextView) view.findViewById(R.id.phoneORemail);

        textViewPhone.setText(item.getServicePhoneNumber());

        // An empty number overwrites the text set just above with the placeholder and attaches no
        // listener, so the icon stays inert.
        if (item.getServicePhoneNumber().isEmpty()) {
            textViewPhone.setText(R.string.no_phone);
        } else {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (item.getServicePhoneNumber() != null && !item.getServicePhoneNumber().equals("")) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. The activity is started from the application context,
                        // which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                        // startActivity to accept it.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + item.getServicePhoneNumber()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().getApplicationContext().startActivity(intent);

                    } else {

                        final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(getContext(), getContext().getString(R.string.information),
                                getContext().getString(R.string.no_phone), getContext().getString(R.string.close), "");
                        twoButtonDialog.setListener(new TwoButtonDialogListener() {
                            @Override
                            public void positiveButton(TwoButtonDialog sender) {
                                sender.cancel();
                            }

                            @Override
                            public void negativeButton(TwoButtonDialog sender) {
                            }

                            @Override
                            public void onCancel(TwoButtonDialog sender) {

                            }
                        });
                        twoButtonDialog.show();
                    }
                }
            });

        }

        if (item.getHours().isEmpty()) {
            view.findViewById(R.id.contactTime).setVisibility(GONE);
        } else {
            // Each entry is trimmed and put on its own line, with no newline after the last one,
            // so "Mon-Fri 9-18; Sat 10-14" shows as the two lines "Mon-Fri 9-18" and "Sat 10-14".
            // String.split drops trailing empty entries, so a trailing semicolon adds no blank
            // line.
            final String[] split = item.getHours().split(";");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                String hr = split[i];
                builder.append(hr.trim());
                if (i != split.length - 1) {
                    builder.append("\n");
                }
            }
            TextView textViewContactTime = (TextView) view.findViewById(R.id.contactTime);
            textViewContactTime.setText(builder.toString());
        }

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(view, layoutParams);
    }


    @Override
    protected View createHeader() {
        return new BrandIconButton(getContext());
    }

    @Override
    protected TextView getHeaderTextView() {
        // Table's constructor calls this only after the view from createHeader is stored, so the
        // cast matches the BrandIconButton built above.
        BrandIconButton brandIconButton = (BrandIconButton) getHeader();
        return brandIconButton == null ? null : brandIconButton.getTextView();
    }

    @Override
    protected ImageView getHeaderIconView() {
        BrandIconButton brandIconButton = (BrandIconButton) getHeader();
        return brandIconButton == null ? null : brandIconButton.getDrawableView();
    }

    /**
     * Immutable data for one contact row; imgRes is a drawable resource id handed to
     * ImageView.setImageResource.
     */
    public static class BaseContactTableItem {
        private String servicePhoneNumber;
        private String serviceHours;
        private int imgIconRes;

        public BaseContactTableItem(String servicePhoneNumber, String serviceHours, int imgRes) {
            this.servicePhoneNumber = servicePhoneNumber;
            this.serviceHours = serviceHours;
            this.imgIconRes = imgRes;
        }

        public String getServicePhoneNumber() {
            return servicePhoneNumber;
        }

        public String getHours() {
            return serviceHours;
        }

        public int getImgIconRes() {
            return imgIconRes;
        }
    }
}
