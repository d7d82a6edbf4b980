/*
 * Shows a dialog fragment with two password fields and reports the outcome to a listener. loadData
 * stores the title and button labels as fragment arguments, and onCreateDialog reads them back
 * when it builds the dialog, so loadData must run before the fragment is shown. The accept button
 * passes on whether the two fields match, together with the first field's text, and leaves the
 * decision to the listener. Both the cancel button and a cancel of the dialog end in button2.
 */
package com.midenex.elead.custom.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.midenex.elead.R;

public class CreatePasswordDialog extends DialogFragment {

    /**
     * Inflated layout, kept so the accept handler can read both fields.
     */
    private View mainView;
    private CreatePasswordListener listener;

    private final static String ARG_TITLE = "ARG_TITLE";
    private final static String ARG_ACCEPT_BUTTON = "ARG_ACCEPT_BUTTON";
    private final static String ARG_CANCEL_BUTTON = "ARG_CANCEL_BUTTON";

    public CreatePasswordDialog() {

    }

    /**
     * Replaces any earlier arguments; title must be non-null because onCreateDialog upper-cases
     * it.
     */
    public void loadData(String title, String acceptButtonText, String cancelButtonText) {
        Bundle newBundle = new Bundle();

        newBundle.putString(ARG_TITLE, title);
        newBundle.putString(ARG_ACCEPT_BUTTON, acceptButtonText);
        newBundle.putString(ARG_CANCEL_BUTTON, cancelButtonText);

        setArguments(newBundle);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceBundle) {

        String title = getArguments().getString(ARG_TITLE);
        String acceptButtonText = getArguments().getString(ARG_ACCEPT_BUTTON);
        String cancelButtonText = getArguments().getString(ARG_CANCEL_BUTTON);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mainView = View.inflate(getActivity(), R.layout.create_password, null);

        builder.setTitle(title.toUpperCase());
        builder.setView(mainView);

        AlertDialog alert = builder.setCancelable(false).create();
        alert.setCancelable(true);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, acceptButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    EditText et = ((EditText) mainView.findViewById(R.id.txtPassword));
                    EditText et1 = ((EditText) mainView.findViewById(R.id.txtRepeatPassword));

                    // Exact string comparison; two empty fields count as matching, since "" equals
                    // "" and gives same = true.
                    boolean same = et.getText().toString().equals(et1.getText().toString());

                    // The password is passed even when the fields differ, so the listener must
                    // check the flag before it uses the password.
                    listener.button1(CreatePasswordDialog.this, same, et.getText().toString());
                }
            }
        });
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.button2(CreatePasswordDialog.this);
                }
            }
        });

        return alert;
    }

    /**
     * A cancel is reported the same way as the cancel button, so the listener cannot tell them
     * apart.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.button2(this);
        }
    }

    public CreatePasswordListener getListener() {
        return listener;
    }

    public void setListener(CreatePasswordListener listener) {
        this.listener = listener;
    }
}
