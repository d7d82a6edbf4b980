/*
 * Wraps an AlertDialog that shows a message with a positive and a negative button and sends each
 * outcome to one listener method. A button press calls positiveButton or negativeButton. A cancel
 * goes to onCancel, whether it comes from cancel() or, after setCancelable(true), from the back
 * key.
 */
package com.midenex.elead.custom.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TwoButtonDialog {

    private AlertDialog alert;
    private TwoButtonDialogListener listener;


    public TwoButtonDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // title must be non-null.
        builder.setTitle(title.toUpperCase());
        builder.setMessage(message);

        alert = builder.setCancelable(false).create();
        alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.positiveButton(TwoButtonDialog.this);
                }
            }
        });
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.negativeButton(TwoButtonDialog.this);
                }
            }
        });
        // Not cancelable by default, so the back key does nothing until setCancelable(true) is
        // called.
        alert.setCancelable(false);
        // Runs on cancel() whatever the cancelable flag says, but not when a button press
        // dismisses the dialog.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel(TwoButtonDialog.this);
                }
            }
        });
    }

    public void show() {
        alert.show();
    }

    public void cancel() {
        alert.cancel();
    }

    public void setCancelable(boolean flag) {
        alert.setCancelable(flag);
    }

    public TwoButtonDialogListener getListener() {
        return listener;
    }

    public void setListener(TwoButtonDialogListener listener) {
        this.listener = listener;
    }
}
