/*
 * Shows a titled list of strings in an AlertDialog and reports the tapped position to a listener.
 * The dialog is built either by the varargs constructor or later through init. Until then show and
 * cancel return false and do nothing.
 */
package com.midenex.elead.custom.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

public class ListDialog {

    private AlertDialog alert;
    private ListDialogListener listener;


    public ListDialog() {
    }

    public ListDialog(Context context, String title, String... items) {
        init(context, title, items);
    }


    /**
     * Same as the four-argument init with no message.
     */
    public boolean init(Context context, String title, String... items) {
        return init(context, title, null, items);
    }

    /**
     * Rebuilds the dialog on every call and always returns true; title must be non-null for
     * toUpperCase.
     */
    public boolean init(Context context, String title, String message, String... items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title.toUpperCase());
        if (message != null)
            builder.setMessage(message);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);

        // Items are added in argument order, so which in the click handler equals the index into
        // items; for items A, B, C, a tap on B gives 1.
        for (String s : items)
            adapter.add(s);

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.itemsSelected(ListDialog.this, which);
                }
            }
        });

        // Built non-cancelable, then made cancelable, so the back key closes it; no listener
        // method is called in that case.
        alert = builder.setCancelable(false).create();
        alert.setCancelable(true);

        return true;
    }

    public boolean show() {
        if (alert == null)
            return false;

        alert.show();

        return true;
    }

    public boolean cancel() {
        if (alert == null)
            return false;

        alert.cancel();

        return true;
    }

    public ListDialogListener getListener() {
        return listener;
    }

    public void setListener(ListDialogListener listener) {
        this.listener = listener;
    }
}
