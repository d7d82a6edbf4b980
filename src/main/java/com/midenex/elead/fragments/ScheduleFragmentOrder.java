/*
 * Drives a form for booking a service appointment. Each onResume starts a garage request and a
 * schedule request. Their callbacks fill the vehicle spinner with garage cars not marked deleted
 * plus cars from the local database, and fill the service spinner. The schedule response is kept
 * in the arguments Bundle, where the date and time pickers read it. The date dialog lists the
 * schedule's days and the time dialog lists that day's open slots not yet past. The schedule
 * button checks vehicle, service, date and time before sending the booking, whose result goes to
 * the host activity.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.adapters.SecondCarsSpinnerAdapter;
import com.midenex.elead.adapters.ServiceSpinnerAdapter;
import com.midenex.elead.custom.FormatTextWatcher;
import com.midenex.elead.custom.dialogs.ListDialog;
import com.midenex.elead.custom.dialogs.ListDialogListener;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.CarsTableRequests;
import com.midenex.elead.db.model.LocalCar;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetMyGarageRequestFragment;
import com.midenex.elead.http.fragments.requests.GetMyGarageRequestListener;
import com.midenex.elead.http.fragments.requests.GetScheduleRequestFragment;
import com.midenex.elead.http.fragments.requests.GetScheduleRequestListener;
import com.midenex.elead.http.fragments.requests.ScheduleServiceRequestFragment;
import com.midenex.elead.http.fragments.requests.ScheduleServiceRequestListener;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.MyGarageResult;
import com.midenex.elead.http.model.Schedule;
import com.midenex.elead.http.model.ScheduleDay;
import com.midenex.elead.http.model.ScheduleMessage;
import com.midenex.elead.http.model.ScheduleResponse;
import com.midenex.elead.http.model.UpcomingItem;
import com.midenex.elead.utils.DateFormatterUtil;
import com.midenex.elead.utils.KBDUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ToastUtil;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleFragmentOrder extends BaseMenuFragment implements GetMyGarageRequestListener, GetScheduleRequestListener, ScheduleServiceRequestListener, View.OnTouchListener {


    /**
     * Arguments
     */
    private static final String ARG_ITEM = "ARG_ITEM";
    /**
     * Paired with ARG_ITEM: loadData stores the car and maintenance item under these keys, and
     * onCreate reads them back as the defaults to preselect.
     */
    private static final String ARG_SERVICE = "ARG_SERVICE";
    /**
     * Key of the ScheduleResponse stored by getSchedule. While it is absent, both the date and the
     * time pickers do nothing.
     */
    private static final String ARG_SCHEDULE = "ARG_SCHEDULE";
    /**
     * Saved states.
     */
    private static final String ARG_SPINNER_POSITION = "ARG_SPINNER_POSITION";
    private static final String ARG_SCHEDULE_POSITION = "ARG_SCHEDULE_POSITION";
    private static final String ARG_SELECTED_DATE = "ARG_SELECTED_DATE";
    private static final String ARG_SELECTED_TIME = "ARG_SELECTED_TIME";

    private ServiceSpinnerAdapter serviceAdapter;
    /**
     * Vehicle spinner position to restore, with -1 meaning none is remembered. Position 1, the
     * add-vehicle row, is never stored here.
     */
    private int spinnerPosition = -1;
    /**
     * Service spinner position to restore, with -1 meaning none. When set, it wins over the
     * default maintenance selection in populateSchedule.
     */
    private int schedulePosition = -1;
    /**
     * Date in the dot format that the time handler parses back with getDateDot; null when nothing
     * is picked.
     */
    private String selectedDate;
    private String selectedTime;
    /**
     * Defaults taken from loadData. The car is matched by unique ID in populateCars, and the
     * maintenance description is appended to the service list.
     */
    private CarBase defaultSelectedCar;
    private UpcomingItem defaultSelectedMaintenance;

    /**
     * Requires the arguments Bundle to be set and must run before onCreate, which reads these
     * keys. Either value may be null, and then no default is selected.
     */
    public void loadData(CarBase item, UpcomingItem upcomingItem) {
        getArguments().putParcelable(ARG_ITEM, item);
        getArguments().putParcelable(ARG_SERVICE, upcomingItem);
    }

    public ScheduleFragmentOrder() {
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.title_schedule_service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultSelectedCar = getArguments().getParcelable(ARG_ITEM);
        defaultSelectedMaintenance = getArguments().getParcelable(ARG_SERVICE);
        // Only restored state is read here, while the arguments still hold the defaults. On
        // recreation both exist, and populateCars and populateSchedule decide which wins.
        if (savedInstanceState != null) {
            spinnerPosition = savedInstanceState.getInt(ARG_SPINNER_POSITION, -1);
            schedulePosition = savedInstanceState.getInt(ARG_SCHEDULE_POSITION, -1);
            if (savedInstanceState.containsKey(ARG_SELECTED_DATE)) {
                selectedDate = savedInstanceState.getString(ARG_SELECTED_DATE);
            }
            if (savedInstanceState.containsKey(ARG_SELECTED_TIME)) {
                selectedTime = savedInstanceState.getString(ARG_SELECTED_TIME);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_SPINNER_POSITION, spinnerPosition);
        outState.putInt(ARG_SCHEDULE_POSITION, schedulePosition);
        // Blank values are left out, so onCreate's containsKey checks keep the fields null rather
        // than restoring empty text.
        if (selectedDate != null && !selectedDate.trim().equals("")) {
            outState.putString(ARG_SELECTED_DATE, selectedDate);
        }
        if (selectedTime != null && !selectedTime.trim().equals("")) {
            outState.putString(ARG_SELECTED_TIME, selectedTime);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host is cast to ScheduleListenerOrder when a booking result arrives, so a host
        // without that interface is rejected as soon as it attaches.
        if (!(activity instanceof ScheduleListenerOrder)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.schedule_order, container, false);
        // Restores the picked date and time into a newly inflated view, for example after
        // recreation; otherwise the layout's own text stays.
        if (selectedDate != null && !selectedDate.trim().equals("")) {
            TextView dateTextView = (TextView) mainView.findViewById(R.id.date);
            dateTextView.setText(selectedDate);
        }
        if (selectedTime != null && !selectedTime.trim().equals("")) {
            TextView timeTextView = (TextView) mainView.findViewById(R.id.time);
            timeTextView.setText(selectedTime);
        }
        View time = mainView.findViewById(R.id.time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A time can only be picked once a date is set and a schedule has been loaded,
                // because the slots come from the schedule day matching that date.
                if (getView() != null) {
                    TextView dateTextView = (TextView) getView().findViewById(R.id.date);
                    String currentDateInput = dateTextView.getText().toString();
                    if (currentDateInput.trim().isEmpty()) {
                        ToastUtil.showMiddle(R.string.date_mandatory, Toast.LENGTH_SHORT);
                    } else {
                        if (getArguments().containsKey(ARG_SCHEDULE)) {
                            Date currentDate = DateFormatterUtil.getDateDot(currentDateInput);
                            Calendar currentDateCal = Calendar.getInstance();
                            currentDateCal.setTime(currentDate);
                            ScheduleResponse response = getArguments().getParcelable(ARG_SCHEDULE);
                            ScheduleDay scheduleDay = null;
                            Calendar scheduleDayCal = Calendar.getInstance();
                            // Finds the schedule day whose day of year equals that of the picked
                            // date. If none matches, scheduleDay stays null and the not-working
                            // toast is shown.
                            for (ScheduleDay scheduleDayIt : response.getScheduleDays()) {
                                scheduleDayCal.setTime(scheduleDayIt.getCurrentDate());
                                if (scheduleDayCal.get(Calendar.DAY_OF_YEAR) == currentDateCal.get(Calendar.DAY_OF_YEAR)) {
                                    scheduleDay = scheduleDayIt;
                                    break;
                                }
                            }
                            // from here on currentDateCal holds "now", scheduleDayCal the selected day
                            currentDateCal.setTime(new Date());
                            scheduleDayCal.setTime(currentDate);

                            // Slots are offered only for an open day. A slot qualifies when its
                            // available appointment count is not zero and its time on the picked
                            // day is not before now. For example, a time increment of 14:30 sets
                            // 14 and 30 on the picked date; if that date is today and it is 15:00,
                            // the slot is skipped.
                            if (scheduleDay != null && scheduleDay.isOpen()) {
                                List<String> times = new ArrayList<String>();
                                for (Schedule schedule : scheduleDay.getSchedules()) {
                                    if (schedule.getAvailableAppointments() != 0) {
                                        String[] hourMinStr = schedule.getTimeIncrement().split(":");
                                        // Expects each time increment as hour and minute split by
                                        // a colon. A value without a colon, or with non-numeric
                                        // parts, throws here.
                                        scheduleDayCal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourMinStr[0]));
                                        scheduleDayCal.set(Calendar.MINUTE, Integer.valueOf(hourMinStr[1]));
                                        if(!scheduleDayCal.before(currentDateCal))
                                            times.add(DateFormatterUtil.getTimeAPString(scheduleDayCal.getTime()));
                                    }
                                }
                                // An open day whose slots are all full or past gets the
                                // end-of-work toast instead of an empty dialog.
                                if (times.isEmpty()) {
                                    ToastUtil.showMiddle(R.string.end_working, Toast.LENGTH_SHORT);
                                    return;
                                }
                                // Final copy, so the listener maps the chosen position back to the
                                // exact label it showed.
                                final String[] timesArray = times.toArray(new String[times.size()]);
                                ListDialog dialog = new ListDialog(getActivity(), getString(R.string.select_time), timesArray);
                                dialog.setListener(new ListDialogListener() {
                                    @Override
                                    public void itemsSelected(ListDialog listDialog, int position) {
                                        TextView timeTV = (TextView) getView().findViewById(R.id.time);
                                        selectedTime = timesArray[position];
                                        timeTV.setText(selectedTime);
                                    }
                                });
                                dialog.show();
                            }else
                                ToastUtil.showMiddle(R.string.not_working, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });

        View dateButton = mainView.findViewById(R.id.dateButton);
        // Picks the sharp or round edit-text background from the stored corner-style preference.
        if (SharedPreferencesUtil.useSharpCorners()) {
            dateButton.setBackgroundResource(R.drawable.edit_text_sharp);
        } else {
            dateButton.setBackgroundResource(R.drawable.edit_text_round);
        }
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });
        mainView.findViewById(R.id.schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getView() != null) {
                    Spinner btnVehicle = (Spinner) getView().findViewById(R.id.btnVehicle);
                    // Position 0 of each spinner counts as nothing chosen, so vehicle and service
                    // are checked by position. The checks run in the order vehicle, service, date,
                    // time, and only the first that fails shows a toast.
                    if (btnVehicle.getSelectedItemPosition() == 0) {
                        ToastUtil.showMiddle(R.string.vehicle_mandatory, Toast.LENGTH_SHORT);
                    } else {
                        CarBase carBase = (CarBase) btnVehicle.getSelectedItem();
                        String milesStr = ((EditText) getView().findViewById(R.id.miles)).getText().toString();
                        long miles = 0;
                        // An empty mileage field sends 0. A digit run too long for a long makes
                        // Long.valueOf throw.
                        if (!milesStr.trim().isEmpty()) {
                            // Strips every non-digit, such as group separators and the mileage
                            // prefix added by the formatter, before parsing. For example "Mileage:
                            // 12,345" becomes 12345. Digits of any script are kept, as the
                            // formatter may write Arabic or Devanagari ones for the locale.
                            miles = Long.valueOf(milesStr.replaceAll("[^\\p{Nd}]", ""));
                        }
                        Spinner btnService = (Spinner) getView().findViewById(R.id.btnService);
                        if (btnService.getSelectedItemPosition() == 0) {
                            ToastUtil.showMiddle(R.string.service_mandatory, Toast.LENGTH_SHORT);
                        } else {
                            String localizedServices = (String) btnService.getSelectedItem();
                            TextView dateTV = (TextView) getView().findViewById(R.id.date);
                            String date = dateTV.getText().toString();
                            if (date.trim().isEmpty()) {
                                ToastUtil.showMiddle(R.string.date_mandatory, Toast.LENGTH_SHORT);
                            } else {
                                TextView timeTV = (TextView) getView().findViewById(R.id.time);
                                String time = timeTV.getText().toString();
                                if (time.trim().isEmpty()) {
                                    ToastUtil.showMiddle(R.string.time_mandatory, Toast.LENGTH_SHORT);
                                } else {
                                    // Joins the dot-format date and the time label with a space,
                                    // so getDateTimeSpaceHa can parse them back into one Date.
                                    Date dateTime = DateFormatterUtil.getDateTimeSpaceHa(date + " " + time);
                                    TextView commentsTV = (TextView) getView().findViewById(R.id.comments);
                                    String comments = commentsTV.getText().toString();
                                    // Clears any stale done flag before sending. The positions are
                                    // reset to 0, so a later rebuild of the spinners selects their
                                    // hint rows rather than the booked choices.
                                    SharedPreferencesUtil.removeScheduleDone();
                                    spinnerPosition = 0;
                                    schedulePosition = 0;
                                    // Sends the booking with this fragment's tag; its outcome is
                                    // handled in scheduleServiceR.
                                    RequestFragment.doRequest(getFragmentManager(), ScheduleServiceRequestFragment.newInstance(dateTime, localizedServices, carBase, miles, comments), getTag());
                                }
                            }
                        }
                    }
                }
            }
        });

        EditText milesEditText = (EditText) mainView.findViewById(R.id.miles);
        // Formats mileage as it is typed, with the localized mileage prefix, a grouping pattern
        // and the locale's separators. That formatting is why the schedule handler strips
        // non-digits before parsing.
        milesEditText.addTextChangedListener(new FormatTextWatcher(milesEditText, getString(R.string.mileage_), "###,###", new DecimalFormatSymbols(getResources().getConfiguration().locale)));

        Spinner serviceSpinner = ((Spinner) mainView.findViewById(R.id.btnService));
        // The adapter is built once and reused when the view is recreated, and populateSchedule
        // later replaces its data. With no schedule stored yet, the list starts empty, and the
        // default maintenance is appended only when a schedule exists.
        if (serviceAdapter == null) {
            List<String> services = new ArrayList<String>();
            if (getArguments().containsKey(ARG_SCHEDULE)) {
                ScheduleResponse response = getArguments().getParcelable(ARG_SCHEDULE);
                if (response != null) {
                    services.addAll(response.getServiceDescriptions());
                    if (defaultSelectedMaintenance != null) {
                        services.add(defaultSelectedMaintenance.getDescription());
                    }
                }
            }
            serviceAdapter = new ServiceSpinnerAdapter(getActivity(), services, getString(R.string.service_to_chedule));
        }
        serviceSpinner.setAdapter(serviceAdapter);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lookups run on every resume, each with its own dialog tag. The date and time texts
        // are blanked in between, as the schedule is loaded again.
        RequestFragment.doRequestWithDialogTag("123", getTag(), getFragmentManager(), GetMyGarageRequestFragment.newInstance());
        if (getView() != null) {
            TextView dateTV = (TextView) getView().findViewById(R.id.date);
            dateTV.setText("");
            TextView timeTV = (TextView) getView().findViewById(R.id.time);
            timeTV.setText("");
        }
        RequestFragment.doRequestWithDialogTag("321", getTag(), getFragmentManager(), GetScheduleRequestFragment.newInstance());
        // scheduleServiceR sets the done flag after a successful booking. It is consumed here and
        // clears the form while keeping the chosen vehicle.
        if (SharedPreferencesUtil.isScheduleDone()) {
            SharedPreferencesUtil.removeScheduleDone();
            if (getView() != null) {
                clearAll(false);
            }
        }
    }

    /**
     * Lists the stored schedule's days as weekday labels. The time is cleared first because the
     * open slots depend on the date. The chosen label is parsed back with getDateWeek and
     * rewritten in dot format, the form that the time handler and the booking parse.
     */
    private void showDateDialog() {
        if (getView() != null) {
            if (getArguments().containsKey(ARG_SCHEDULE)) {
                TextView timeTV = (TextView) getView().findViewById(R.id.time);
                timeTV.setText("");
                ScheduleResponse response = getArguments().getParcelable(ARG_SCHEDULE);
                final String[] scheduleDays = new String[response.getScheduleDays().size()];
                for (int i = 0; i < response.getScheduleDays().size(); i++) {
                    scheduleDays[i] = DateFormatterUtil.getDateWeek(response.getScheduleDays().get(i).getCurrentDate());
                }
                ListDialog dialog = new ListDialog(getActivity(), getString(R.string.select_date), scheduleDays);
                dialog.setListener(new ListDialogListener() {
                    @Override
                    public void itemsSelected(ListDialog listDialog, int position) {
                        TextView dateTV = (TextView) getView().findViewById(R.id.date);
                        Date date = DateFormatterUtil.getDateWeek(scheduleDays[position]);
                        selectedDate = DateFormatterUtil.getDateDotString(date);
                        dateTV.setText(selectedDate);
                        getView().findViewById(R.id.icDate).setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Resets mileage and comments, and resets the vehicle spinner to its hint row only when
     * clearVehicle is true. clearSchedule then resets service, date and time. Does nothing without
     * a view.
     */
    private void clearAll(boolean clearVehicle) {
        if (getView() != null) {
            if (clearVehicle) {
                Spinner btnVehicle = (Spinner) getView().findViewById(R.id.btnVehicle);
                btnVehicle.setSelection(0);
            }
            TextView miles = (TextView) getView().findViewById(R.id.miles);
            miles.setText("");
            TextView comments = (TextView) getView().findViewById(R.id.comments);
            comments.setText("");
            clearSchedule();
        }
    }

    private void clearSchedule() {
        if (getView() != null) {
            Spinner btnService = (Spinner) getView().findViewById(R.id.btnService);
            btnService.setSelection(0);
            TextView dateTV = (TextView) getView().findViewById(R.id.date);
            dateTV.setText("");
            TextView timeTV = (TextView) getView().findViewById(R.id.time);
            timeTV.setText("");
            // Clears the remembered date and time as well, so onSaveInstanceState stops saving
            // them.
            selectedDate = null;
            selectedTime = null;
        }
    }

    /**
     * GetMyGarage
     */
    @Override
    public void myGarage(MyGarageResult result, final String senderTag) {
        // Garage data that arrives after the view is gone is dropped; the next onResume asks
        // again.
        if (getView() != null) {
            populateCars(getView(), result);
        }
    }

    @Override
    public void myGarageError(Object result) {
    }

    /**
     * GetSchedule
     */

    @Override
    public void getSchedule(ScheduleResponse result) {
        // The schedule is stored only while a view exists, and storing it under ARG_SCHEDULE is
        // what enables the date and time pickers. Earlier service, date and time choices are
        // cleared first.
        if (getView() != null) {
            clearSchedule();
            getArguments().putParcelable(ARG_SCHEDULE, result);
            populateSchedule(getView(), result);
        }
    }


    private void populateSchedule(View mainView, ScheduleResponse response) {
        if (mainView != null) {
            Spinner serviceSpinner = ((Spinner) mainView.findViewById(R.id.btnService));
            // The touch listener only hides the keyboard and lets the spinner open as usual.
            serviceSpinner.setOnTouchListener(this);
            List<String> services = new ArrayList<String>(response.getServiceDescriptions());
            if (defaultSelectedMaintenance != null) {
                services.add(defaultSelectedMaintenance.getDescription());
            }
            serviceAdapter.setData(services);
            // services.size() selects the appended maintenance entry, because position 0 is the
            // hint row. For example, two descriptions plus the maintenance give selection 3. A
            // remembered schedulePosition, set next, overrides it.
            if (defaultSelectedMaintenance != null) {
                serviceSpinner.setSelection(services.size());
            }
            if (schedulePosition != -1) {
                serviceSpinner.setSelection(schedulePosition);
            }
            serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Every selection is remembered, including the hint row at 0.
                    schedulePosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    private void populateCars(final View mainView, MyGarageResult result) {
        if (mainView != null) {
            List<CarBase> carsToShow = new ArrayList<CarBase>();
            // Drops garage cars whose ID is in the stored deleted list, then appends the cars from
            // the local database after the remaining garage cars.
            List<String> deletedCars = SharedPreferencesUtil.getDeletedCars();
            for (InventoryItem car : result.getGarageList()) {
                if (!deletedCars.contains(car.getId()))
                    carsToShow.add(car);
            }
            List<LocalCar> locals = (List<LocalCar>) DBUtil.executeDBRequest(new CarsTableRequests.GetCars());
            carsToShow.addAll(locals);
            // A car ID left in preferences is consumed once and takes precedence. After it come
            // the remembered position, then the default car from loadData, and finally a lone car,
            // which is preselected. Matches are offset by 2, so a match at list index 1 selects
            // position 3.
            String id = SharedPreferencesUtil.getCarID();
            final Spinner vehicle = ((Spinner) mainView.findViewById(R.id.btnVehicle));
            vehicle.setOnTouchListener(this);
            vehicle.setAdapter(new SecondCarsSpinnerAdapter(getActivity(), carsToShow, getString(R.string.select_vehicle), getString(R.string.add_vehicle)));
            // the first two spinner rows are the hint and the add-vehicle entry
            if (id != null) {
                SharedPreferencesUtil.removeCarID();
                for (int i = 0; i < carsToShow.size(); i++) {
                    if (carsToShow.get(i).getUniqueID().equals(id)) {
                        vehicle.setSelection(i + 2);
                        break;
                    }
                }
            } else if (spinnerPosition != -1) {
                vehicle.setSelection(spinnerPosition);
            } else if (defaultSelectedCar != null){
                for (int i = 0; i < carsToShow.size(); i++) {
                    if (carsToShow.get(i).getUniqueID().equals(defaultSelectedCar.getUniqueID())) {
                        vehicle.setSelection(i + 2);
                        break;
                    }
                }
            }
            else if (carsToShow.size() == 1) {
                vehicle.setSelection(2);
            }
            vehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Choosing the add-vehicle row resets the spinner to its hint, opens the
                    // add-vehicle screen through the host as MyGarageListener and clears the whole
                    // form. That row is never kept in spinnerPosition.
                    if (position != 1)
                        spinnerPosition = position;
                    if (position == 1) {
                        vehicle.setSelection(0);
                        ((MyGarageListener) getActivity()).showAddVehicleScreen(true);
                        clearAll(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN hides the keyboard. Returning false lets the touch still reach the
        // spinner.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            KBDUtil.hideSoftwareKeyboard(getActivity());
        }
        return false;
    }

    @Override
    public void scheduleServiceR(ScheduleMessage message, CarBase vehicle, String service, Date dateTime) {
        // On success the done flag is set before the host is notified, so the next onResume clears
        // the form. On failure the host is only notified.
        ScheduleListenerOrder scheduleListener = (ScheduleListenerOrder) getActivity();
        if (message.isSuccess()) {
            SharedPreferencesUtil.setScheduleDone(true);
            scheduleListener.onScheduleServiceSuccess(vehicle, service, dateTime);
        } else {
            scheduleListener.onScheduleServiceError(vehicle, service, dateTime);
        }
    }
}
