/*
 * Styles a TextView like a spinner with no dropdown, choosing a light or dark background by the
 * brightness of the scheme button text color and sharp or round corners by a stored preference.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ViewUtil;

/**
 * This text view mimics a spinner but doesn't display dropdown.
 */
public class BrandSpinnerTextView extends TextView {

	// HSV index for V in HSV
	private static final int HSV_VALUE = 2;

	public BrandSpinnerTextView(Context context) {
		this(context, null);
	}

	public BrandSpinnerTextView(Context context, AttributeSet attrs) {
		// Routes through the brandSpinnerTextView theme attribute so a theme can supply its
		// default style; init then sets the background over it.
		this(context, attrs, R.attr.brandSpinnerTextView);
	}

	public BrandSpinnerTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {

		// Decide if we need to use a light or dark background
		float[] hsv = new float[3];
		Color.colorToHSV(getResources().getColor(R.color.scheme_button_text),
				hsv);

		Drawable bgDrawable;
		// The threshold is on the HSV value, the largest RGB channel over 255: black text gives 0
		// and the dark drawable, pure red 0xFF0000 gives 1.0 and the light one.
		if (hsv[HSV_VALUE] >= 0.5) {
			if (!isInEditMode() && SharedPreferencesUtil.useSharpCorners()) {
				bgDrawable = getResources().getDrawable(
						R.drawable.spinner_light_sharp);
			} else {
				bgDrawable = getResources().getDrawable(
						R.drawable.spinner_light_round);
			}
		} else {
			if (!isInEditMode() && SharedPreferencesUtil.useSharpCorners()) {
				bgDrawable = getResources().getDrawable(
						R.drawable.spinner_dark_sharp);
			} else {
				bgDrawable = getResources().getDrawable(
						R.drawable.spinner_dark_round);
			}
		}

		// Set background
		ViewUtil.setBackground(this, bgDrawable);
	}
}
