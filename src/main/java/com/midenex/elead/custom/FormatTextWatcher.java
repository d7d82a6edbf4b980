package com.midenex.elead.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Keeps only the digits of the input and reformats them with prefix + decimalFormat and the given
 * symbols, trying to keep the cursor at the same distance from the end of the text.
 */
public class FormatTextWatcher implements TextWatcher {
    private final EditText editText;
    private String prefix;
    private String decimalFormat;
    private int index;
    private DecimalFormatSymbols dfs;

    public FormatTextWatcher(EditText editText, String prefix, String decimalFormat, DecimalFormatSymbols dfs) {
        this.editText = editText;
        this.prefix = prefix;
        this.decimalFormat = decimalFormat;
        this.dfs = dfs;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (after > 0) {
            // index counts characters to the right of the edit point. On a deletion it is one
            // less, because the text is about to get shorter.
            index = s.length() - start;
        } else {
            index = s.length() - start - 1;
        }
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        // Remove our watcher so we don't get a recursive call
        editText.removeTextChangedListener(this);
        String text;
        text = s.toString();
        // Every non-digit character is stripped, including separators and the prefix, so "$1,234"
        // becomes "1234" before parsing. Digits of any script are kept, such as the Devanagari
        // ones that the symbols of the locale wrote at the last change.
        text = text.replaceAll("[^\\p{Nd}]", "");
        if (!text.equals("")) {
            // Parse the value into a currency amount
            Long parsedValue;
            // The value is a whole number of units; a run of digits past the range of long keeps
            // its first 18, which always fit.
            try {
                parsedValue = Long.valueOf(text);
            } catch (NumberFormatException e) {
                parsedValue = Long.valueOf(text.substring(0, 18));
            }
            // Clear the contents of the editable
            s.delete(0, s.length());
            // Format the currency value with the given pattern and symbols
            DecimalFormat dec;
            dec = new DecimalFormat(prefix + decimalFormat);
            dec.setDecimalFormatSymbols(dfs);
            editText.setText(dec.format(parsedValue));

            // The cursor is restored as an offset from the end, so inserted grouping separators do
            // not move it relative to the digits on its right. If the offset would be negative, it
            // falls back to the end of the text.
            if (editText.getText().length() - index >= 0) {
                editText.setSelection(editText.getText().length() - index);
            } else {
                editText.setSelection(editText.getText().length());
            }
        } else {
            editText.setText("");
        }

        // Re-add our text change watcher
        editText.addTextChangedListener(this);
    }
}
