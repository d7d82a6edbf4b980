/*
 * Callback that receives the dialog and the zero-based position of the tapped item.
 */
package com.midenex.elead.custom.dialogs;

public interface ListDialogListener {
    void itemsSelected(ListDialog component, int index);
}
