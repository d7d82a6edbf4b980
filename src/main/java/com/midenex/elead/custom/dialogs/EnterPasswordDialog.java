/*
 * Wraps an AlertDialog that asks for one password and forwards button presses to a listener. The
 * constructor builds the dialog with placeholder button handlers. show() then replaces the
 * buttons' click listeners with ones that call the listener without closing the dialog, so the
 * listener decides when to call cancel().
 */
package com.midenex.elead.custom.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midenex.elead.R;

public class EnterPasswordDialog {
    private EnterPasswordListener listener;
    private AlertDialog alert;

    /**
     * Inflated layout, read by the accept handler for the password field.
     */
    private View v;

    public EnterPasswordDialog(Context context, String title, String button1, String button2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        v = View.inflate(context, R.layout.enter_password, null);

        builder.setTitle(title.toUpperCase());
        builder.setView(v);

        alert = builder.setCancelable(false).create();
        alert.setCancelable(true);
        // Empty placeholders; show() attaches the real handlers.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, button1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, button2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Overrides the earlier true, so the back key does not close this dialog.
        alert.setCancelable(false);
    }

    public void show() {
        // This must come before getButton, because the buttons exist only once the dialog is
        // shown; each call to show() attaches new handlers.
        alert.show();

        Button button = alert.getButton(DialogInterface.BUTTON_POSITIVE);

        // A plain View listener replaces the dialog's own button handling, so this click no longer
        // dismisses the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (listener != null) {
                    EditText et = ((EditText) v.findViewById(R.id.txtPassword));

                    listener.button1(EnterPasswordDialog.this, et.getText().toString());
                }
            }
        });

        button = alert.getButton(DialogInterface.BUTTON_NEGATIVE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.button2(EnterPasswordDialog.this);
                }
            }
        });
    }

    /**
     * Within this class this is the only way to close the dialog, since neither the buttons nor
     * the back key do.
     */
    public void cancel() {
        alert.cancel();
    }

    public EnterPasswordListener getListener() {
        return listener;
    }

    public void setListener(EnterPasswordListener listener) {
        this.listener = listener;
    }
}
