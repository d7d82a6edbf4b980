/*
 * Fragment form for adding a vehicle to the garage: the user types or scans a VIN, then picks a
 * year, make, model and body style from four chained spinners, and enters mileage. Each list is
 * fetched by a request fragment, and its result returns through one of the listener callbacks,
 * which fill the matching adapter. Fetched lists and a decoded Vin are kept in the fragment
 * arguments so a rebuilt view can reuse them, and selected positions go into the saved instance
 * state. Choosing an item in one spinner clears the lists below it and requests the next list. A
 * decoded Vin held under ARG_VIN auto-selects each level in turn until the trim stage removes it.
 * Continue validates the form, posts a LocalCar through AddMyGarageVehicle and shows a loading
 * dialog that PostVehicleListener dismisses when a callback arrives.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.adapters.AddCarSpinnerAdapter;
import com.midenex.elead.quamenix.Scanner;
import com.midenex.elead.custom.FormatTextWatcher;
import com.midenex.elead.custom.dialogs.TwoButtonDialog;
import com.midenex.elead.custom.dialogs.TwoButtonDialogListener;
import com.midenex.elead.db.model.LocalCar;
import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.HTTPServiceProxyListener;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetVehicleMakeRequestFragment;
import com.midenex.elead.http.fragments.requests.GetVehicleMakeRequestListener;
import com.midenex.elead.http.fragments.requests.GetVehicleModelRequestFragment;
import com.midenex.elead.http.fragments.requests.GetVehicleModelRequestListener;
import com.midenex.elead.http.fragments.requests.GetVehicleTrimRequestFragment;
import com.midenex.elead.http.fragments.requests.GetVehicleTrimRequestListener;
import com.midenex.elead.http.fragments.requests.GetVehicleYearRequestFragment;
import com.midenex.elead.http.fragments.requests.GetVehicleYearRequestListener;
import com.midenex.elead.http.fragments.requests.GetVinRequestFragment;
import com.midenex.elead.http.fragments.requests.GetVinRequestListener;
import com.midenex.elead.http.impl.AddMyGarageVehicle;
import com.midenex.elead.http.model.VehicleMake;
import com.midenex.elead.http.model.VehicleModel;
import com.midenex.elead.http.model.VehicleTrim;
import com.midenex.elead.http.model.VehicleYear;
import com.midenex.elead.http.model.Vin;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.utils.ArrayUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ToastUtil;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks for the year, make, model, trim and VIN requests started with
 * RequestFragment.doRequest, each of which passes this fragment's tag.
 */
public class AddVehicleFragment extends BaseMenuFragment implements
		GetVehicleYearRequestListener, GetVehicleMakeRequestListener,
		GetVehicleModelRequestListener, GetVehicleTrimRequestListener,
		GetVinRequestListener {

	/**
	 * Key for the decoded Vin in the arguments; it is also the extra read from the scan result in
	 * onActivityResult.
	 */
	private static final String ARG_VIN = "ARG_VIN";
	/**
	 * Argument keys for the fetched lists, so getTheView can build adapters from them when the
	 * view is recreated; ARG_COLOR holds trims shown under the body-style hint.
	 */
	private static final String ARG_YEAR = "ARG_YEAR";
	private static final String ARG_MAKE = "ARG_MAKE";
	private static final String ARG_MODEL = "ARG_MODEL";
	private static final String ARG_COLOR = "ARG_COLOR";

	/**
	 * Instance-state keys, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String ARG_VINDECODE = "ARG_VINDECODE";
	private static final String ARG_YEAR_INDEX = "ARG_YEAR_INDEX";
	private static final String ARG_MAKE_INDEX = "ARG_MAKE_INDEX";
	private static final String ARG_MODEL_INDEX = "ARG_MODEL_INDEX";
	private static final String ARG_COLOR_INDEX = "ARG_COLOR_INDEX";
	/**
	 * Argument key for the flag set through loadData and read into fromSchedule in onCreate.
	 */
	private static final String ARG_FROM_SCHEDULE = "ARG_FROM_SCHEDULE";

	/**
	 * Cached vin decoded value form scanning. Must be reset at OnResume value is not null
	 */
	private String vinDecode;

	/**
	 * Listener for the add vehicle request
	 */
	private HTTPServiceProxyListener myGaragePostListener;

	/**
	 * The loading bars dialog
	 */
	private volatile Dialog loadingBarsDialog;

	/**
	 * Last selected position of each spinner, kept by the item-selected listeners; -1 means no
	 * selection has been recorded.
	 */
	private int spinnerYearIndex = -1;
	private int spinnerMakeIndex = -1;
	private int spinnerModelIndex = -1;
	private int spinnerColorIndex = -1;

	/**
	 * One-shot skip flags, set in getTheView when a restored child index exists; the parent
	 * spinner's next selection consumes the flag instead of clearing the child list and requesting
	 * it again. For example, fromStateMake stops the year listener from wiping the restored makes.
	 */
	private boolean fromStateMake = false;
	private boolean fromStateModel = false;
	private boolean fromStateColor = false;

	/**
	 * When true, onSuccess stores the new car's id in shared preferences.
	 */
	private boolean fromSchedule = false;

	/**
	 * Created only when null, so the same adapters and their items are reused when the view is
	 * rebuilt on the same fragment instance.
	 */
	private AddCarSpinnerAdapter adapterYear;
	private AddCarSpinnerAdapter adapterMake;
	private AddCarSpinnerAdapter adapterModel;
	private AddCarSpinnerAdapter adapterColor;

	/**
	 * Writes into the existing arguments bundle, so it must be called after arguments are set and
	 * before onCreate reads the flag.
	 */
	public void loadData(boolean fromSchedule) {
		getArguments().putBoolean(ARG_FROM_SCHEDULE, fromSchedule);
	}

	@Override
	public void onSaveInstanceState(Bundle outState  ) {
		super.onSaveInstanceState(outState);
		if (vinDecode != null) {
			outState.putString(ARG_VINDECODE, vinDecode);
		}

		if (spinnerYearIndex != -1 && spinnerYearIndex != 0) {
			outState.putInt(ARG_YEAR_INDEX, spinnerYearIndex);
		}

		if (spinnerMakeIndex != -1 && spinnerMakeIndex != 0) {
			outState.putInt(ARG_MAKE_INDEX, spinnerMakeIndex);
		}

		if (spinnerModelIndex != -1 && spinnerModelIndex != 0) {
			outState.putInt(ARG_MODEL_INDEX, spinnerModelIndex);
		}

		if (spinnerColorIndex != -1 && spinnerColorIndex != 0) {
			outState.putInt(ARG_COLOR_INDEX, spinnerColorIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromSchedule = getArguments().getBoolean(ARG_FROM_SCHEDULE);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ARG_VINDECODE)) {
				vinDecode = savedInstanceState.getString(ARG_VINDECODE);
			}
			if (savedInstanceState.containsKey(ARG_YEAR_INDEX)) {
				spinnerYearIndex = savedInstanceState.getInt(ARG_YEAR_INDEX);
			}
			if (savedInstanceState.containsKey(ARG_MAKE_INDEX)) {
				spinnerMakeIndex = savedInstanceState.getInt(ARG_MAKE_INDEX);
			}
			if (savedInstanceState.containsKey(ARG_MODEL_INDEX)) {
				spinnerModelIndex = savedInstanceState.getInt(ARG_MODEL_INDEX);
			}
			if (savedInstanceState.containsKey(ARG_COLOR_INDEX)) {
				spinnerColorIndex = savedInstanceState.getInt(ARG_COLOR_INDEX);
			}
		}
	}

	@Override
	protected boolean hasMenu() {
		return false;
	}

	@Override
	public View getTheView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the form and wires every listener; this is where the cascade between spinners is
		// set up.
		View v = inflater.inflate(R.layout.add_vehicle, container, false);

		if (adapterYear == null) {
			List<AddCarSpinnerAdapter.CarValue> years;

			// A list stored by an earlier callback is reused so the spinner is filled without a
			// new request.
			if (getArguments().containsKey(ARG_YEAR)) {
				years = getArguments().getParcelableArrayList(ARG_YEAR);
			} else {
				years = new ArrayList<AddCarSpinnerAdapter.CarValue>();
			}

			adapterYear = new AddCarSpinnerAdapter(getActivity(), years,
					getString(R.string.year));
		}
		Spinner spinnerYear = (Spinner) v.findViewById(R.id.btnYear);
		spinnerYear.setAdapter(adapterYear);

		if (adapterMake == null) {
			List<AddCarSpinnerAdapter.CarValue> makes;
			if (getArguments().containsKey(ARG_MAKE)) {
				makes = getArguments().getParcelableArrayList(ARG_MAKE);
			} else {
				makes = new ArrayList<AddCarSpinnerAdapter.CarValue>();
			}

			adapterMake = new AddCarSpinnerAdapter(getActivity(), makes,
					getString(R.string.make));
		}

		// Returning true on ACTION_DOWN consumes the touch, so the year spinner will not open
		// until the VIN passes isVinValid, which shows its own toast.
		spinnerYear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& getView() != null) {
					EditText vinText = (EditText) getView().findViewById(
							R.id.vin);
					if (!isVinValid(vinText.getText().toString())) {
						ret = true;
					}
				}
				return ret;
			}
		});
		Spinner spinnerMake = (Spinner) v.findViewById(R.id.btnMake);
		spinnerMake.setAdapter(adapterMake);
		// A restored make index means the year spinner's first selection must keep the make list.
		if (spinnerMakeIndex != -1)
			fromStateMake = true;

		// Blocks the make spinner while the year is still at position 0, the hint row.
		spinnerMake.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& getView() != null) {
					Spinner year = (Spinner) getView().findViewById(
							R.id.btnYear);
					if (year.getSelectedItemPosition() == 0) {
						ToastUtil.showMiddle(R.string.select_year,
								Toast.LENGTH_SHORT);
						ret = true;
					}
				}
				return ret;
			}
		});

		if (adapterModel == null) {
			List<AddCarSpinnerAdapter.CarValue> models;

			if (getArguments().containsKey(ARG_MODEL)) {
				models = getArguments().getParcelableArrayList(ARG_MODEL);
			} else {
				models = new ArrayList<AddCarSpinnerAdapter.CarValue>();
			}
			adapterModel = new AddCarSpinnerAdapter(getActivity(), models,
					getString(R.string.model));
		}
		Spinner spinnerModel = (Spinner) v.findViewById(R.id.btnModel);
		spinnerModel.setAdapter(adapterModel);
		if (spinnerModelIndex != -1)
			fromStateModel = true;

		// Same gate one level down: the model spinner opens only after a make is chosen.
		spinnerModel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& getView() != null) {
					Spinner make = (Spinner) getView().findViewById(
							R.id.btnMake);
					if (make.getSelectedItemPosition() == 0) {
						ToastUtil.showMiddle(R.string.select_make,
								Toast.LENGTH_SHORT);
						ret = true;
					}
				}
				return ret;
			}
		});

		if (adapterColor == null) {
			List<AddCarSpinnerAdapter.CarValue> colors;

			if (getArguments().containsKey(ARG_COLOR)) {
				colors = getArguments().getParcelableArrayList(ARG_COLOR);
			} else {
				colors = new ArrayList<AddCarSpinnerAdapter.CarValue>();
			}

			adapterColor = new AddCarSpinnerAdapter(getActivity(), colors,
					getString(R.string.body_style));
		}
		Spinner spinnerColor = (Spinner) v.findViewById(R.id.btnExtColor);
		spinnerColor.setAdapter(adapterColor);
		if (spinnerColorIndex != -1)
			fromStateColor = true;

		// The body-style spinner opens only after a model is chosen.
		spinnerColor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& getView() != null) {
					Spinner model = (Spinner) getView().findViewById(
							R.id.btnModel);
					if (model.getSelectedItemPosition() == 0) {
						ToastUtil.showMiddle(R.string.select_model,
								Toast.LENGTH_SHORT);
						ret = true;
					}
				}
				return ret;
			}
		});

		EditText miles = (EditText) v.findViewById(R.id.miles);
		// Formats the mileage field as it is typed, with a prefix and grouping separators for the
		// device locale.
		miles.addTextChangedListener(new FormatTextWatcher(miles,
				getString(R.string.mileage_), "###,###", new DecimalFormatSymbols(
						getResources().getConfiguration().locale)));

		InputFilter[] filterArray = new InputFilter[1];

		// Rejects the whole inserted chunk if any of its characters, upper-cased, is I, O, Q or
		// not a letter or digit. Pasting "AB-1" therefore inserts nothing. Lowercase letters pass
		// and are left as typed.
		filterArray[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					char c = Character.toUpperCase(source.charAt(i));

					// isLetterOrDigit also accepts letters and digits from other scripts;
					// isVinValid's ASCII pattern rejects them later.
					boolean characterIsInvalid = c == 'I' || c == 'O' || c == 'Q' || !Character.isLetterOrDigit(c);

					if (characterIsInvalid) {
						ToastUtil.showTop(R.string.invalid_vin_toast_text, Toast.LENGTH_LONG);
						// NOTE: Return the empty string to dismiss input.
						return "";
					}
				}
				// NOTE: Return null if no filtering is needed.
				return null;
			}
		};

		EditText vin = (EditText) v.findViewById(R.id.vin);
		// The new filter is appended to the view's existing filters instead of replacing them.
		vin.setFilters(ArrayUtil.concatenate(vin.getFilters(), filterArray));

		// Checks run in order: VIN, year, make, model and mileage, each stopping at the first
		// failure with a toast. Body style is optional.
		v.findViewById(R.id.btnContinue).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getView() != null) {
							EditText vinText = (EditText) getView().findViewById(
									R.id.vin);
							String vin = vinText.getText().toString();

							if (isVinValid(vin)) {
								Spinner spinnerYear = (Spinner) getView()
										.findViewById(R.id.btnYear);
								if (spinnerYear.getSelectedItemPosition() == 0) {
									ToastUtil.showMiddle(
											getString(R.string.year_mandatory),
											Toast.LENGTH_SHORT);
									return;
								}
								// The selected row's view tag is cast to the model object whose
								// fields fill the LocalCar.
								VehicleYear year = (VehicleYear) spinnerYear
										.getSelectedView().getTag();

								Spinner spinnerMake = (Spinner) getView()
										.findViewById(R.id.btnMake);
								if (spinnerMake.getSelectedItemPosition() == 0) {
									ToastUtil.showMiddle(
											getString(R.string.make_mandatory),
											Toast.LENGTH_SHORT);
									return;
								}
								VehicleMake make = (VehicleMake) spinnerMake
										.getSelectedView().getTag();

								Spinner spinnerModel = (Spinner) getView()
										.findViewById(R.id.btnModel);
								if (spinnerModel.getSelectedItemPosition() == 0) {
									ToastUtil.showMiddle(
											getString(R.string.model_mandatory),
											Toast.LENGTH_SHORT);
									return;
								}
								VehicleModel model = (VehicleModel) spinnerModel
										.getSelectedView().getTag();

								Spinner spinnerColor = (Spinner) getView()
										.findViewById(R.id.btnExtColor);
								VehicleTrim color = null;
								// Position 0 is the hint row, so no trim is sent.
								if (spinnerColor.getSelectedItemPosition() == 0) {
									color = null;
								} else {
									color = (VehicleTrim) spinnerColor.getSelectedView()
											.getTag();
								}

								EditText mileageText = (EditText) getView()
										.findViewById(R.id.miles);
								String mileageStr = mileageText.getText().toString();
								if (mileageStr.trim().equals("")) {
									ToastUtil.showMiddle(
											getString(R.string.mileage_mandatory),
											Toast.LENGTH_SHORT);
									return;
								}
								int mileage = 0;
								// The text is formatted with a prefix and grouping separators, so
								// every non-digit is removed before parsing. For example, "12,345"
								// becomes 12345. Digits of any script are kept, as the formatter
								// may write Arabic or Devanagari ones for the locale.
								if (!mileageStr.trim().equals(""))
									mileage = Integer.valueOf(mileageStr.replaceAll("[^\\p{Nd}]", ""));

								// The chosen trim text is stored both as the single exterior color
								// and as the body.
								LocalCar c = new LocalCar();
								if (year != null) {
									c.setYear(year.getYear());
								}
								c.setMake(make.getMake());
								c.setModel(model.getModel());
								List<String> extColors = new ArrayList<String>();
								if (color != null) {
									extColors.add(color.getTrim());
								}

								c.setExtColors(extColors);
								c.setVin(vin);
								c.setMileage(mileage);
								if (color != null) {
									c.setBody(color.getTrim());
								}

								// Only logs; the earlier listener is replaced by the new one
								// without being detached.
								if (myGaragePostListener != null) {
									LogUtil.log("AddVehicleFragment",
											"Overriding non-null myGaragePostListener");
								}

								// A new listener is made for each post and keeps a reference to
								// this fragment so it can close the dialog and leave the screen.
								myGaragePostListener = new PostVehicleListener(AddVehicleFragment.this);
								AddMyGarageVehicle req = new AddMyGarageVehicle(c);
								req.setTaskListener(myGaragePostListener);
								req.execute(getActivity());
								// Full-screen translucent dialog that covers the form while the
								// request runs.
								final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
								dialog.setContentView(R.layout.progress);
								// The frame animation is started in onShow, after the dialog's
								// view exists; a missing image view is skipped.
								dialog.setOnShowListener(new DialogInterface.OnShowListener() {
									@Override
									public void onShow(DialogInterface dialogInterface) {
										ImageView img = (ImageView) dialog.findViewById(R.id.dlgImg);
										if (img != null) {
											AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
											frameAnimation.start();
										}
									}
								});
								dialog.show();               //dismiss after some operation in async/bg thread
								// Kept in a field so PostVehicleListener can cancel it from its
								// callbacks.
								loadingBarsDialog = dialog;
							}
						}
					}
				});

		// Clears the VIN and resets all four spinners to their hint rows before scanning, so a
		// scanned VIN starts from an empty form.
		v.findViewById(R.id.btnScan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getView() != null) {
							EditText vinText = (EditText) getView().findViewById(
									R.id.vin);
							// Clearing the text goes through the VIN watcher, but with zero length
							// it does not offer decoding.
							vinText.setText("");

							Spinner spinnerYear = (Spinner) getView()
									.findViewById(R.id.btnYear);
							spinnerYear.setSelection(0);

							Spinner spinnerMake = (Spinner) getView()
									.findViewById(R.id.btnMake);
							spinnerMake.setSelection(0);

							Spinner spinnerModel = (Spinner) getView()
									.findViewById(R.id.btnModel);
							spinnerModel.setSelection(0);

							Spinner spinnerColor = (Spinner) getView()
									.findViewById(R.id.btnExtColor);
							spinnerColor.setSelection(0);

							// Dropping any pending scanned value means only the new scan result is
							// applied in onResume.
							vinDecode = null;
							// onActivityResult accepts the result only with request code
							// Scanner.REQUEST_SCAN.
							Scanner.loadNoAnimation(AddVehicleFragment.this);
						}
					}
				});

		vin.addTextChangedListener(new TextWatcher() {
			// Last text handled, so a repeated callback with unchanged text does not open a second
			// decode dialog.
			private String previousContent;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				Log.d("TEXTEDIT", "beforeTextChanged");
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				Log.d("TEXTEDIT", "onTextChanged");
			}

			@Override
			public void afterTextChanged(final Editable s) {
				Log.d("TEXTEDIT", "After");

				if (getView() == null)
					return;

				String currentContent = s.toString();

				if(previousContent != null && previousContent.equals(currentContent))
					return;

				previousContent = currentContent;

				// Decoding is offered only when the text is exactly 17 characters, including a
				// scanned VIN set in onResume.
				if (s.length() == 17) {
					Log.d("TEXTEDIT", "After iff");

					TwoButtonDialog tbd = new TwoButtonDialog(
							getActivity(),
							getString(R.string.decode_vin),
							s.toString(),
							getString(R.string.yes),
							getString(R.string.no));
					tbd.setListener(new TwoButtonDialogListener() {
						@Override
						public void positiveButton(TwoButtonDialog dialog) {
							// The spinners are reset before the decode request, and the returned
							// Vin then drives selection from vin() onward.
							Spinner spinnerYear = (Spinner) getView()
									.findViewById(R.id.btnYear);
							spinnerYear.setSelection(0);

							Spinner spinnerMake = (Spinner) getView()
									.findViewById(R.id.btnMake);
							spinnerMake.setSelection(0);

							Spinner spinnerModel = (Spinner) getView()
									.findViewById(R.id.btnModel);
							spinnerModel.setSelection(0);

							Spinner spinnerColor = (Spinner) getView()
									.findViewById(R.id.btnExtColor);
							spinnerColor.setSelection(0);

							EditText vinText = (EditText) getView().findViewById(
									R.id.vin);
							// The VIN is read again from the field at the moment Yes is pressed.
							RequestFragment.doRequest(getFragmentManager(),
									GetVinRequestFragment.newInstance(vinText
											.getText().toString()), getTag());
							dialog.cancel();
						}

						@Override
						public void negativeButton(TwoButtonDialog dialog) {
							dialog.cancel();
						}

						@Override
						public void onCancel(TwoButtonDialog dialog) {

						}
					});
					tbd.show();
				}
			}
		});


		spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// A null row view is ignored, and in that case the index is not updated.
				if(view == null)
					return;

				spinnerYearIndex = pos;

				// Consumes the restore flag once and keeps the restored makes; any later year
				// change clears and refetches.
				if (fromStateMake) {
					fromStateMake = false;
				} else {
					clearMakeModelColor();

					// Position 0 leaves the lower lists empty and sends no request.
					if (pos != 0) {
						final VehicleYear vy = (VehicleYear) view.getTag();

						RequestFragment.doRequest(getFragmentManager(),
								GetVehicleMakeRequestFragment.newInstance(vy.getId()), getTag());
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		spinnerMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (view == null)
					return;

				spinnerMakeIndex = pos;

				// Same one-shot skip for a restored model list.
				if (fromStateModel) {
					fromStateModel = false;
				} else {
					if(getView() == null)
						return;

					clearModelColor();

					Spinner spinnerYear = (Spinner) getView().findViewById(R.id.btnYear);

					// The make request needs both the year id and the make id, so a missing year
					// selection stops it.
					if (pos != 0 && spinnerYear.getSelectedItem() != null) {
						final VehicleYear vy = (VehicleYear) spinnerYear.getSelectedView().getTag();
						final VehicleMake vm = (VehicleMake) view.getTag();
						RequestFragment.doRequest(getFragmentManager(),
								GetVehicleModelRequestFragment.newInstance(vy.getId(), vm.getId()), getTag());
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if(view == null || getView() == null)
					return;

				spinnerModelIndex = pos;

				// Same one-shot skip for a restored body-style list.
				if (fromStateColor) {
					fromStateColor = false;
				} else {
					Spinner spinnerYear = (Spinner) getView().findViewById(R.id.btnYear);
					Spinner spinnerMake = (Spinner) getView().findViewById(R.id.btnMake);

					if(getView() == null)
						return;

					clearColor();
					// The trim request needs the year, make and model ids together.
					if (pos != 0 && spinnerYear.getSelectedItem() != null && spinnerMake.getSelectedItem() != null) {
						final VehicleYear vy = (VehicleYear) spinnerYear.getSelectedView().getTag();
						final VehicleMake vm = (VehicleMake) spinnerMake.getSelectedView().getTag();
						final VehicleModel vehicleModel = (VehicleModel) view.getTag();
						RequestFragment.doRequest(getFragmentManager(),
								GetVehicleTrimRequestFragment.newInstance
										(vy.getId(), vm.getId(), vehicleModel.getId()), getTag
												());
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spinnerColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Body style has no dependants, so only the position is recorded.
				if(view == null)
					return;
				spinnerColorIndex = pos;
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (getView() == null)
			return;

		boolean scanOk = requestCode == Scanner.REQUEST_SCAN
				&& resultCode == Activity.RESULT_OK && data != null;
		if (scanOk) {
			vinDecode = data.getStringExtra(ARG_VIN);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Setting the text passes through the VIN watcher, which offers decoding when it is 17
		// characters long.
		if (vinDecode != null) {
			if (getView() != null) {
				EditText vin = (EditText) getView().findViewById(R.id.vin);
				vin.setText(vinDecode);
				vinDecode = null;
			}
		}

		// Years are requested on each resume until a year list has been stored in the arguments.
		if (!getArguments().containsKey(ARG_YEAR)) {
			RequestFragment.doRequest(getFragmentManager(),
					GetVehicleYearRequestFragment.newInstance(), getTag());
		}
	}

	@Override
	public void vin(final Vin vin) {
		getArguments().putParcelable(ARG_VIN, vin);

		if (getView() == null)
			return;

		Spinner spinner = (Spinner) getView().findViewById(R.id.btnYear);

		List<VehicleYear> years = getArguments().getParcelableArrayList(
				ARG_YEAR);
		// Before the years have arrived the Vin waits in the arguments: setYears selects its
		// year then.
		if (years == null)
			return;
		boolean found = false;
		// List index i is spinner position i+1 because position 0 is the hint. A match at index 2
		// selects position 3, and that selection fires the year listener, which requests the
		// makes.
		for (int i = 0; i < years.size(); i++) {
			if (years.get(i).getYear().equals(vin.getYear())) {
				spinner.setSelection(i + 1);
				found = true;
				break;
			}
		}
		// Removing the Vin stops the auto-selection chain; later lists load without a
		// preselection.
		if (!found) {
			getArguments().remove(ARG_VIN);
			ToastUtil.showMiddle(R.string.vin_no_year, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void vehicleYear(List<VehicleYear> vehicleYear) {
		// Year, make, model and trim results are passed to the setters with the current view,
		// which may be null.
		setYears(getView(), vehicleYear);
	}

	private void setYears(View v, List<VehicleYear> years) {
		// The cast requires the delivered list to be an ArrayList. The list is stored even without
		// a view so the next getTheView can use it.
		getArguments().putParcelableArrayList(ARG_YEAR,
				(ArrayList<VehicleYear>) years);

		if (v == null)
			return;

		adapterYear.clear();
		adapterYear.addAll(years);
		adapterYear.notifyDataSetChanged();

		Spinner spinner = (Spinner) v.findViewById(R.id.btnYear);

		// While a decoded Vin is pending, its year is selected using the same i+1 offset as in
		// vin().
		if (getArguments().containsKey(ARG_VIN)) {
			boolean found = false;
			Vin vin = getArguments().getParcelable(ARG_VIN);
			for (int i = 0; i < years.size(); i++) {
				if (years.get(i).getYear().equals(vin.getYear())) {
					spinner.setSelection(i + 1);
					found = true;
					break;
				}
			}
			if (!found) {
				getArguments().remove(ARG_VIN);
				ToastUtil.showMiddle(R.string.vin_no_year, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void vehicleMakes(List<VehicleMake> makes) {
		setMake(getView(), makes);
	}

	private void setMake(View v, List<VehicleMake> makes) {
		// Stores the makes before the view check, like setYears.
		getArguments().putParcelableArrayList(ARG_MAKE,
				(ArrayList<VehicleMake>) makes);

		if (v == null)
			return;

		adapterMake.clear();
		adapterMake.addAll(makes);
		adapterMake.notifyDataSetChanged();
		Spinner spinner = (Spinner) v.findViewById(R.id.btnMake);

		// Selecting the Vin's make fires the make listener, which requests the models and
		// continues the chain.
		if (getArguments().containsKey(ARG_VIN)) {
			boolean found = false;
			Vin vin = getArguments().getParcelable(ARG_VIN);
			for (int i = 0; i < makes.size(); i++) {
				if (makes.get(i).getMake().equals(vin.getMake())) {
					spinner.setSelection(i + 1);
					found = true;
					break;
				}
			}
			if (!found) {
				getArguments().remove(ARG_VIN);
				ToastUtil.showMiddle(R.string.vin_no_make, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void vehicleModels(List<VehicleModel> models) {
		setModel(getView(), models);
	}

	private void setModel(View v, List<VehicleModel> models) {
		getArguments().putParcelableArrayList(ARG_MODEL,
				(ArrayList<VehicleModel>) models);

		if (v == null)
			return;

		adapterModel.clear();
		adapterModel.addAll(models);
		adapterModel.notifyDataSetChanged();
		Spinner spinner = (Spinner) v.findViewById(R.id.btnModel);

		// Selecting the Vin's model fires the model listener, which requests the trims.
		if (getArguments().containsKey(ARG_VIN)) {
			boolean found = false;
			Vin vin = getArguments().getParcelable(ARG_VIN);
			for (int i = 0; i < models.size(); i++) {
				if (models.get(i).getModel().equals(vin.getModel())) {
					spinner.setSelection(i + 1);
					found = true;
					break;
				}
			}
			if (!found) {
				getArguments().remove(ARG_VIN);
				ToastUtil.showMiddle(R.string.vin_no_model, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void vehicleTrim(List<VehicleTrim> trims) {
		setColor(getView(), trims);
	}

	/**
	 * Ends the decode chain: the Vin is removed here whether or not its trim is found.
	 */
	private void setColor(View v, List<VehicleTrim> trims) {
		int newPos = -1;

		if (getArguments().containsKey(ARG_VIN)) {
			Vin vin = getArguments().getParcelable(ARG_VIN);
			getArguments().remove(ARG_VIN);

			for (int i = 0; i < trims.size(); i++) {
				if (trims.get(i).getTrim().equals(vin.getTrim())) {
					newPos = i + 1;
					break;
				}
			}

			// A trim missing from the list is appended, with both id and text set to the Vin's
			// trim, and selected. For example, with 3 trims the list grows to 4 and position 4 is
			// chosen. The caller's list is changed in place.
			if (newPos == -1) {
				VehicleTrim vt = new VehicleTrim();
				vt.setId(vin.getTrim());
				vt.setTrim(vin.getTrim());
				trims.add(vt);
				newPos = trims.size();
			}
		}

		// Stored after the possible append, so a rebuilt view still shows the added trim.
		getArguments().putParcelableArrayList(ARG_COLOR,
				(ArrayList<VehicleTrim>) trims);

		if (v == null)
			return;

		adapterColor.clear();
		adapterColor.addAll(trims);
		adapterColor.notifyDataSetChanged();
		Spinner spinner = (Spinner) v.findViewById(R.id.btnExtColor);
		// A trim from the Vin is selected only when one was pending.
		if (newPos != -1)
			spinner.setSelection(newPos);
	}

	/**
	 * Each clear cascades downward: make clears model and body style, and model clears body style.
	 */
	private void clearMakeModelColor() {
		adapterMake.clear();
		adapterMake.addAll(new ArrayList<VehicleMake>());
		adapterMake.notifyDataSetChanged();

		clearModelColor();
	}

	private void clearModelColor() {
		adapterModel.clear();
		adapterModel.addAll(new ArrayList<VehicleModel>());
		adapterModel.notifyDataSetChanged();

		clearColor();
	}

	private void clearColor() {
		adapterColor.clear();
		adapterColor.addAll(new ArrayList<VehicleTrim>());
		adapterColor.notifyDataSetChanged();
	}

	/**
	 * Returns true only for a valid VIN and shows a toast for each failure, so calling it from the
	 * year touch listener also warns the user. Checks run in order: required, at least 17
	 * characters after trimming, ASCII letters and digits only, then none of the excluded letters
	 * tested below. A 16-character entry therefore gets the length message.
	 */
	private boolean isVinValid(String vin) {
		if (vin == null) {
			ToastUtil.showMiddle(getString(R.string.vin_error_required),
					Toast.LENGTH_SHORT);
			return false;
		}

		String trimmed = vin.trim();
		if (trimmed.isEmpty()) {
			ToastUtil.showMiddle(getString(R.string.vin_error_required),
					Toast.LENGTH_SHORT);
			return false;
		}

		// Tested on the untrimmed text, so leading or trailing spaces fail here even when the
		// trimmed length passes.
		boolean isAlphanumeric = vin.matches("^[a-zA-Z0-9]*$");

		if (vin.trim().length() < 17) {
			ToastUtil.showMiddle(getString(R.string.vin_error_length),
					Toast.LENGTH_SHORT);
			return false;
		} else if (!isAlphanumeric) {
			ToastUtil.showMiddle(getString(R.string.vin_error_alphanumeric),
					Toast.LENGTH_SHORT);
			return false;
		} else if (vin.contains("I") || vin.contains("O") || vin.contains("Q")
		           || vin.contains("i") || vin.contains("o") || vin.contains("Q")) {
			ToastUtil.showMiddle(getString(R.string.vin_error_characters),
					Toast.LENGTH_SHORT);
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected int getTitleResourceId() {
		return R.string.title_add_vehicle;
	}

	/**
	 * @see HTTPServiceProxyListener
	 */
	private static class PostVehicleListener implements HTTPServiceProxyListener {

		private AddVehicleFragment fragment;

		public PostVehicleListener(AddVehicleFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * Helper method used to hide the loading bars
		 */
		private void hideLoadingBarsDialog() {
			// The field is read and cleared before cancelling, so repeated callbacks cancel the
			// dialog at most once.
			Dialog d = fragment.loadingBarsDialog;
			fragment.loadingBarsDialog = null;
			if (d != null)
				d.cancel();
		}

		@Override
		public void onNoInternetConnection(HTTPServiceProxy sender) {
			hideLoadingBarsDialog();
			LogUtil.log("AddVehicleFragment", "http error");
		}

		@Override
		public void onStartService(HTTPServiceProxy sender, boolean firstStart) {

		}

		@Override
		public void onInProgress(HTTPServiceProxy sender) {

		}

		@Override
		public void onIOError(HTTPServiceProxy sender, Object err) {
			hideLoadingBarsDialog();
			LogUtil.log("AddVehicleFragment", "http error");
		}

		@Override
		public void onStatusError(HTTPServiceProxy sender, Object err,
								  String des) {
			hideLoadingBarsDialog();
			LogUtil.log("AddVehicleFragment", "http error");
		}

		@Override
		public void onSystemError(HTTPServiceProxy sender, Object err, Object userData) {
			hideLoadingBarsDialog();
			LogUtil.log("AddVehicleFragment", "http error");
		}

		@Override
		public void onResponse(HTTPServiceProxy sender, Object result, Object userData) {
			// The result is cast to LocalCar, so any other non-null type would throw here.
			onSuccess((LocalCar) result);
		}

		@Override
		public void onCache(HTTPServiceProxy sender, Object result, Object userData, boolean stale) {
			onSuccess((LocalCar) result);
		}

		private void onSuccess(LocalCar result) {
			// The car id is saved only when this screen was opened with the schedule flag and a
			// car came back; the toast and navigation run even for a null result.
			if(result != null && fragment.fromSchedule) {
				SharedPreferencesUtil.setCarID(result.getUniqueID());
			}
			ToastUtil.showMiddle(R.string.car_created, Toast.LENGTH_SHORT);
			// Leaves the screen before dismissing the dialog, so the form cannot be used again in
			// between; a user who has already left it is not sent back a screen.
			if (fragment.isAdded())
				fragment.getFragmentManager().popBackStack();
			hideLoadingBarsDialog();
		}

		@Override
		public void onUnexpectedResponse(HTTPServiceProxy sender, String response) {
			hideLoadingBarsDialog();
			LogUtil.log("AddVehicleFragment", "http error");
		}
	}
}
