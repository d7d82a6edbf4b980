/*
 * Builds the settings screen, where the user can set or remove a password, toggle resuming the
 * last page, pick the startup screen, and register again. Every setting is kept in
 * SharedPreferencesUtil. The switches are never trusted to hold their own state: each click
 * handler changes the stored value, then syncViewContent reads the preferences back into the
 * switches. Register again asks for confirmation and then calls the attached activity, which must
 * implement SettingsListener.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.adapters.MenuAdapter;
import com.midenex.elead.adapters.MenuItemAdapter;
import com.midenex.elead.custom.BrandSwitch;
import com.midenex.elead.custom.dialogs.CreatePasswordDialog;
import com.midenex.elead.custom.dialogs.CreatePasswordListener;
import com.midenex.elead.custom.dialogs.TwoButtonDialog;
import com.midenex.elead.custom.dialogs.TwoButtonDialogListener;
import com.midenex.elead.http.utils.DebugUtil;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ToastUtil;

/**
 * Settings area for the user.
 */
public class SettingsFragment extends BaseMenuFragment {
	/**
	 * These are the choices in the startup spinner. A spinner position indexes straight into this
	 * array, both when restoring the selection and when saving it.
	 */
	private MenuAdapter.MenuItemType[] startupItems; 
	
    public  SettingsFragment() {
    	startupItems = MenuAdapter.MenuItemType.getStartUps();
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        // Checked at attach time because the register-again handler later casts getActivity() to
        // SettingsListener; failing here stops a ClassCastException from appearing only after the
        // user confirms.
        if (!(activity instanceof SettingsListener)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
    	final View v = inflater.inflate(R.layout.settings_fragment, container, false);
	    (v.findViewById(R.id.passwordSwitch)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
	    		managePasswordClicked();
			} });
		
		(v.findViewById(R.id.resumeLastPageSwitch)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				manageResumeLastClicked();
			} });
		
		(v.findViewById(R.id.registerAgainButton)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				manageRegisterAgainClicked();
			} });
		
		// Startup selection and re-registration are shown only to registered users; otherwise both
		// are removed from the layout.
		if (DependencyContainer.getUserInfo().isRegistered()) {
        	v.findViewById(R.id.startupArea).setVisibility(View.VISIBLE);
        	v.findViewById(R.id.registerAgainButton).setVisibility(View.VISIBLE);
		} else {
        	v.findViewById(R.id.startupArea).setVisibility(View.GONE);
        	v.findViewById(R.id.registerAgainButton).setVisibility(View.GONE);
		}
		
		// Set version field
		String versionText = "";
		PackageInfo pInfo;
		// If the package lookup fails, versionText stays empty and the label is blank. For
		// example, versionName "2.1" gives "v2.1", and a debug build with subversion "7" gives
		// "v2.1.7".
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			versionText = "v" + pInfo.versionName;
			if (DebugUtil.isDebug()) {
				versionText += "." + getString(R.string.subversion);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView versionTextView = (TextView) v.findViewById(R.id.versionTextView);
		versionTextView.setText(versionText);
		
		// Sets the switches from the stored preferences before the view is returned.
		syncViewContent(v);
		
		//Find drop down for the startups
	    Spinner startupSpinner = (Spinner) v.findViewById(R.id.startupSpinner);
	    
		ArrayAdapter<MenuAdapter.MenuItemType> startupAdapter = new MenuItemAdapter(getActivity(), startupItems);
		startupSpinner.setAdapter(startupAdapter);
		
		MenuAdapter.MenuItemType initialStartupItem = SharedPreferencesUtil.getStartup();
		// If the stored startup item is not in the list, no selection is made here.
		for (int i = 0; i < startupItems.length; i++) {
			if (startupItems[i] == initialStartupItem) {
				startupSpinner.setSelection(i);
				break;
			}
		}

		startupSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a position outside the array, so no out-of-range index reaches
				// setStartup.
				if (position < startupItems.length) {
					SharedPreferencesUtil.setStartup(startupItems[position]);
				}
			}

			@Override public void onNothingSelected(AdapterView<?> parent) { }
		});

		return v;
	}    
    
    /**
     * A null view, for example after the fragment's view is gone, leaves this as a no-op. The
     * password switch is on exactly when a password is stored.
     */
    private void syncViewContent(View v) {
    	if (v != null) {
    		// Set switch settings
    		BrandSwitch passwordSwitch = (BrandSwitch) v.findViewById(R.id.passwordSwitch);
    		passwordSwitch.setChecked (SharedPreferencesUtil.getPassword() != null);
    		BrandSwitch resumeLastPageSwitch = (BrandSwitch) v.findViewById(R.id.resumeLastPageSwitch);
    		resumeLastPageSwitch.setChecked(SharedPreferencesUtil.getResumeLast());
    	}
    }
	
	private void managePasswordClicked () {
		// SWITCH TOGGLE
		if (SharedPreferencesUtil.getPassword() != null) {
			SharedPreferencesUtil.removePassword();
			syncViewContent(getView());
		} else {
			final CreatePasswordDialog dialog = new CreatePasswordDialog();
			dialog.loadData(getString(R.string.create_password), getString(R.string.create), getString(R.string.cancel));
			dialog.setListener(new CreatePasswordListener() {
				@Override
				public void button1(CreatePasswordDialog dialog, boolean same, String password) {
				    String str = "^[a-zA-Z0-9]*$"; // only letters and digits, allowed
				    boolean resultEval = password.matches(str);
					// The password must be 4 to 10 ASCII letters or digits: "abc" fails on length
					// and "ab_12" fails the pattern. Only then does the repeat flag `same` decide
					// whether it is saved.
					if (password.length() < 4 || password.length() > 10 || !resultEval) {
			            ToastUtil.showMiddle(getString(R.string.pass_required), Toast.LENGTH_LONG);
					} else if (same) {
						SharedPreferencesUtil.setPassword(password);
					} else {
						ToastUtil.showMiddle(getString(R.string.repeat_not_same), Toast.LENGTH_SHORT);
					}
					// Runs whatever the outcome. After a rejected password nothing is stored, so
					// the switch falls back to off.
					if (getView() != null) {
						syncViewContent(getView());
					}
				}

				@Override
				public void button2(CreatePasswordDialog dialog) {
					// Cancelling stores nothing, so re-syncing returns the switch to off.
					if (getView() != null) {
						syncViewContent(getView());
					}
				}
			});
			dialog.show(getActivity().getSupportFragmentManager(), "TAG_PASSWORD_DIALOG");
		}
	}
	
	/**
	 * Flips the stored flag, then redraws both switches from preferences.
	 */
	private void manageResumeLastClicked () {
		// SWITCH TOGGLE
		SharedPreferencesUtil.toggleResumeLast();
		syncViewContent(getView());
	}

	private void manageRegisterAgainClicked() {
		TwoButtonDialog resetDialog = new TwoButtonDialog(getActivity(), getString(R.string.register_again_dialog_title), getString(R.string.register_again_dialog), getString(R.string.yes), getString(R.string.no));
        resetDialog.setListener(new TwoButtonDialogListener() {
			
			@Override
			public void positiveButton(TwoButtonDialog dialog) {
				// The cast is safe because onAttach rejected any activity that does not implement
				// SettingsListener.
				SettingsListener l = (SettingsListener) getActivity();
				l.rebrandUsingCurrentBrand();
			}
			
			@Override
			public void onCancel(TwoButtonDialog dialog) {
				dialog.cancel();
			}
			
			@Override
			public void negativeButton(TwoButtonDialog dialog) {
				dialog.cancel();
			}
		});
        resetDialog.show();
	}

	@Override
	protected int getTitleResourceId() {
		return R.string.settings;
	}
}
