/*
 * Replaces the EditText background at construction with a sharp- or round-cornered drawable chosen
 * by a stored preference.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.midenex.elead.R;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ViewUtil;

/**
 * This edit text uses brand configured styling instead of Android Holo styling.
 */
public class BrandEditText extends EditText {

	public BrandEditText(Context context) {
		this(context, null);
	}

	public BrandEditText(Context context, AttributeSet attrs) {
		// Passes the brandEditText theme attribute so the theme can supply a default style.
		this(context, attrs, R.attr.brandEditText);
	}

	@SuppressWarnings("deprecation")
	public BrandEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Drawable bgDrawable;
		// isInEditMode is checked first so the layout editor never reads preferences and always
		// shows the round drawable.
		if (!isInEditMode() && SharedPreferencesUtil.useSharpCorners()) {
			bgDrawable = getResources().getDrawable(R.drawable.edit_text_sharp);
		} else {
			bgDrawable = getResources().getDrawable(R.drawable.edit_text_round);
		}

		ViewUtil.setBackground(this, bgDrawable);
	}
}
