/*
 * Tints its image by multiplying it with the color named in the colorRes attribute. init reads the
 * attribute and tints the drawable already loaded from XML. Each image setter reapplies the filter
 * to the new drawable after the superclass installs it. The one-argument constructor skips init,
 * so views built in code keep colorRes at 0 and are never tinted.
 */
package com.midenex.elead.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.midenex.elead.R;

/**
 * colorRes is a resource id that represents the color to set for this image
 * view.
 * 
 */
public class ColorImageView extends ImageView {

	/**
	 * Color resource id for the tint; 0 means no tint.
	 */
	private int colorRes;

	public ColorImageView(final Context context) {
		super(context);
	}

	public ColorImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ColorImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {

		// The superclass constructor has already loaded any XML image; if it did so through an
		// overridden setter, colorRes was still 0 then, so the tint is applied here.
		Drawable drawable = this.getDrawable();

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.ColorImageView, 0, 0);

		// Attribute 0: color resource
		this.colorRes = typedArray.getResourceId(R.styleable.ColorImageView_colorRes,
				0);
		typedArray.recycle();

		if (colorRes != 0 && drawable != null) {

			// MULTIPLY scales each channel by the tint: a white pixel takes the tint color, and a
			// channel of 255 with a tint channel of 0x80 becomes 128.
			drawable
					.setColorFilter(
							this.getResources().getColor(
									colorRes),
							PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public void setImageResource(final int resId) {
		// The filter goes on after super, because super replaces the drawable.
		super.setImageResource(resId);
		if (colorRes != 0 && this.getDrawable() != null) {
			this.getDrawable().setColorFilter(
					this.getResources().getColor(
							colorRes),
					PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public void setImageURI(final Uri uri) {
		super.setImageURI(uri);
		if (colorRes != 0 && this.getDrawable() != null) {
			this.getDrawable().setColorFilter(
					this.getResources().getColor(
							colorRes),
					PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		super.setImageDrawable(drawable);
		if (colorRes != 0 && this.getDrawable() != null) {
			this.getDrawable().setColorFilter(
					this.getResources().getColor(
							colorRes),
					PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public void setImageBitmap(final Bitmap bm) {
		super.setImageBitmap(bm);
		if (colorRes != 0 && this.getDrawable() != null) {
			this.getDrawable().setColorFilter(
					this.getResources().getColor(
							colorRes),
					PorterDuff.Mode.MULTIPLY);
		}
	}
}
