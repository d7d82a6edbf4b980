/*
 * Builds a button from a RelativeLayout holding an icon and text, configured from XML attributes
 * or the theme's brandButton default style. The constructor reads type, text and icon, inflates
 * the icon layout into itself, and fills in whichever of text and icon were given. It then picks
 * the background per type: fixed footer drawables for the two footer types, otherwise sharp or
 * round corners from a stored preference. The setters and getters look up the inflated children,
 * so they depend on the inflation done in the constructor.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenex.elead.R;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ViewUtil;

/**
 * This button uses brand configured styling instead of Android Holo styling.
 */
public class BrandIconButton extends RelativeLayout {

	/**
	 * Integer values of the buttonType attribute; other values fall through to the normal styling.
	 */
	private static final int BUTTON_TYPE_NORMAL = 0;
	private static final int BUTTON_TYPE_FULL_FOOTER = 1;
	private static final int BUTTON_TYPE_FULL_ACCENT_FOOTER = 2;

	public BrandIconButton(Context context) {
		this(context, null);
	}

	public BrandIconButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.brandButton);
	}

	@SuppressWarnings("deprecation")
	public BrandIconButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Load attributes
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.BrandIconButton, defStyle, 0);

		int buttonType = BUTTON_TYPE_NORMAL;
		String buttonText = "";
		int buttonDrawableId = 0;
		try {
			// Attribute 0: button type, attribute 1: icon, attribute 2: text
			buttonType = a
					.getInteger(R.styleable.BrandIconButton_buttonType, buttonType);
			int textId = a
					.getResourceId(R.styleable.BrandIconButton_buttonText, 0);
			if (textId == 0) {
				buttonText = a.getString(R.styleable.BrandIconButton_buttonText);
			} else {
				buttonText = getResources().getString(textId);
			}
			// An icon id of 0 means no icon attribute, so setDrawable is skipped and the layout's
			// own image remains.
			buttonDrawableId = a.getResourceId(
					R.styleable.BrandIconButton_buttonIcon, 0);
		} finally {
			a.recycle();
		}

		// Inflate Container
		View.inflate(context, R.layout.button_with_icon, this);

		// Set the text
		if (buttonText != null && !buttonText.isEmpty()) {
			setText(buttonText);
		}

		// Set the drawable
		if (buttonDrawableId != 0) {
			setDrawable(buttonDrawableId);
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
			// In the layout editor the preference is not read and the round drawable is used.
			if (!isInEditMode() && SharedPreferencesUtil.useSharpCorners()) {
				bgDrawable = getResources().getDrawable(R.drawable.button_sharp);
			} else {
				bgDrawable = getResources().getDrawable(R.drawable.button_round);
			}
		}

		// Set the normal background
		ViewUtil.setBackground(BrandIconButton.this, bgDrawable);
	}

	public void setDrawable(int drawableId) {
		Drawable icon = getResources().getDrawable(drawableId);
		if (icon != null) {
			ImageView iconView = (ImageView) findViewById(R.id.buttonIcon);
			iconView.setImageDrawable(icon);
		}
	}

	public void setText(String text) {
		TextView textView = (TextView) findViewById(R.id.buttonText);
		textView.setText(text);
	}

	/**
	 * Exposes the inflated children so callers can restyle them directly.
	 */
	public TextView getTextView() {
		return (TextView) findViewById(R.id.buttonText);
	}

	public ImageView getDrawableView() {
		return (ImageView) findViewById(R.id.buttonIcon);
	}
}
