package com.midenex.elead.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midenex.elead.R;

/**
 * This switch uses brand configured styling instead of Android Holo styling.
 */
public class BrandSwitch extends View {

	// The switch's checked state
	private boolean isChecked = false;

	// Listener to notify if checked changes
	private OnCheckedChangedListener checkedChangedListener;

	public BrandSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BrandSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BrandSwitch(Context context) {
		super(context);
		init();
	}

	@Override
	public boolean performClick() {
		// Toggles before super.performClick, so the click listeners already see the new state.
		toggleSwitch();
		return super.performClick();
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Setting the same state does nothing and does not call the listener.
	 */
	public void setChecked(boolean checked) {
		if (isChecked != checked) {
			toggleSwitch();
		}
	}

	/**
	 * @return the checkedChangedListener
	 */
	public OnCheckedChangedListener getCheckedChangedListener() {
		return checkedChangedListener;
	}

	/**
	 * @param checkedChangedListener
	 *            the checkedChangedListener to set
	 */
	public void setCheckedChangedListener(
			OnCheckedChangedListener checkedChangedListener) {
		this.checkedChangedListener = checkedChangedListener;
	}

	/**
	 * Starts unchecked; the background has to match isChecked = false.
	 */
	private void init() {
		setClickable(true);
		setBackgroundResource(R.drawable.switch_off);
	}

	/**
	 * Every real state change passes through here, so the background and the listener call stay in
	 * step with isChecked.
	 */
	private void toggleSwitch() {
		if (isChecked) {
			isChecked = false;
			setBackgroundResource(R.drawable.switch_off);
		} else {
			isChecked = true;
			setBackgroundResource(R.drawable.switch_on);
		}

		if (checkedChangedListener != null) {
			checkedChangedListener.onCheckedChanged(this, isChecked);
		}
	}

	public static interface OnCheckedChangedListener {
		/**
		 * Called when the checked state of the switch has changed.
		 * 
		 * @param buttonView
		 *            The switch whose state has changed.
		 * @param isChecked
		 *            The new checked state of buttonView.
		 */
		void onCheckedChanged(BrandSwitch buttonView, boolean isChecked);
	}
}
