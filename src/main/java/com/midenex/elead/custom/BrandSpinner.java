/*
 * Gives a Spinner a light or dark background chosen by the brightness of the scheme button text
 * color, in a sharp- or round-cornered form chosen by a stored preference; every constructor ends
 * in init.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.midenex.elead.R;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ViewUtil;

/**
 * This spinner uses brand configured styling instead of Android Holo styling.
 */
public class BrandSpinner extends Spinner {

	// HSV index for V in HSV
	private static final int HSV_VALUE = 2;

	public BrandSpinner(Context context) {
		super(context);
		init();
	}

	public BrandSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BrandSpinner(Context context, AttributeSet attrs, int defStyle) {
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
		// Brightness is the HSV value, the largest RGB channel over 255: white text gives 1.0 and
		// the light drawable, mid grey 0x80 gives 128/255, about 0.502, still light, while 0x7F
		// gives about 0.498 and the dark drawable.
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
