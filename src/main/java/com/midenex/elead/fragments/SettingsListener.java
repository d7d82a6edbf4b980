package com.midenex.elead.fragments;

/**
 * Implemented by the activity hosting SettingsFragment.
 */
public interface SettingsListener extends BaseFragmentListener {
	/**
	 * Called by the fragment to rebrand the app using the current brand.
	 */
	public void rebrandUsingCurrentBrand();
}
