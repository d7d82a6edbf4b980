/*
 * Callbacks for the positive button, the negative button and dialog cancellation.
 */
package com.midenex.elead.custom.dialogs;

public interface TwoButtonDialogListener {
    void positiveButton(TwoButtonDialog dialog);
    void negativeButton(TwoButtonDialog dialog);
    void onCancel(TwoButtonDialog dialog);
}
