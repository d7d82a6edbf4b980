/*
 * Builds a button from a RelativeLayout with centered text, styled from XML attributes or the
 * theme's brandButton default style. The constructor reads the button type and text, inflates the
 * text layout into itself, then sets a background. The two footer types get fixed footer
 * drawables, and any other type gets sharp or round corners according to a stored preference.
 * setText writes into the inflated text view.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ViewUtil;

/**
 * This button uses brand configured styling instead of Android Holo styling.
 */
public class BrandButton extends RelativeLayout {

	/**
	 * Integer values of the buttonType attribute; any value other than 1 or 2 is treated as
	 * normal.
	 */
	private static final int BUTTON_TYPE_NORMAL = 0;
	private static final int BUTTON_TYPE_FULL_FOOTER = 1;
	private static final int BUTTON_TYPE_FULL_ACCENT_FOOTER = 2;

	public BrandButton(Context context) {
		this(context, null);
	}

	public BrandButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.brandButton);
	}

	@SuppressWarnings("deprecation")
	public BrandButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Load attributes
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.BrandButton, defStyle, 0);

		int buttonType = BUTTON_TYPE_NORMAL;
		String buttonText = "";
		try {
			// Attribute 0: button type, attribute 1: button text
			buttonType = a
					.getInteger(R.styleable.BrandButton_buttonType, buttonType);
			// An id of 0 means the text was given as a literal string or not at all; getString
			// then yields that string or null, and a null or empty text leaves the layout's own
			// text.
			int textId = a
					.getResourceId(R.styleable.BrandButton_buttonText, 0);
			if (textId == 0) {
				buttonText = a.getString(R.styleable.BrandButton_buttonText);
			} else {
				buttonText = getResources().getString(textId);
			}
		} finally {
			// Recycled in finally so the typed array is released even if reading an attribute
			// throws.
			a.recycle();
		}

		// Inflate Container
		View.inflate(context, R.layout.button_centered_text, this);

		// Set the text
		if (buttonText != null && !buttonText.isEmpty()) {
			setText(buttonText);
		}

		// Normal background drawable
		Drawable bgDrawable;

		// Create different background drawables depending on button type
		if (buttonType == BUTTON_TYPE_FULL_FOOTER) {
			bgDrawable = getResources().getDrawable(R.drawable.button_footer);
		} else if (buttonType == BUTTON_TYPE_FULL_ACCENT_FOOTER) {
			bgDrawable = getResources().getDrawable(
					R.drawable.button_accent_footer);
		} else {
			if (!isInEditMode() && SharedPreferencesUtil.useSharpCorners()) {
				bgDrawable = getResources().getDrawable(R.drawable.button_sharp);
			} else {
				bgDrawable = getResources().getDrawable(R.drawable.button_round);
			}
		}

		// Set the normal background
		ViewUtil.setBackground(BrandButton.this, bgDrawable);
	}

	public void setText(CharSequence text) {
		TextView textView = (TextView) findViewById(R.id.buttonText);
		textView.setText(text);
	}

	public void setText(int resId) {
		TextView textView = (TextView) findViewById(R.id.buttonText);
		textView.setText(resId);
	}
}
