/*
 * Shows a map with a marker for the parked vehicle and runs a parking countdown that survives view
 * recreation. getTheView inflates the layout, binds views through setUpResources and then calls
 * checkForActiveTimer. That call resumes a running countdown from the timer held by
 * LocationSingleton. State is shared through the static isTimerSet flag and the singleton's timer,
 * location and notification, so a timer outlives this fragment's views. timerButtonTransitions
 * keeps the buttons and the map long-click listener in step with that flag, and each start, cancel
 * or finish path calls it.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.midenex.elead.LocationSingleton;
import com.midenex.elead.R;
import com.midenex.elead.http.model.AlarmPickerDialog;
import com.midenex.elead.http.model.DurationPickerDialog;
import com.midenex.elead.http.model.MyCountDownTimer;
import com.midenex.elead.utils.BrandUtil;

public class ParkingAssistanceFragment extends BaseMenuFragment implements OnMapReadyCallback, GoogleMap.OnMapLongClickListener, View.OnClickListener {
    /**
     * Static, so it is shared by every instance and survives view recreation; createTimer sets it,
     * and cancel, finish or a zero duration clear it.
     */
    private static boolean isTimerSet = false;
    private View v = null;
    private Activity activity;

    private ImageView timerImage;
    private ImageView alarmImage;
    private ImageView meterImage;
    private TextView timerText;
    private TextView alarmText;
    private TextView meterText;
    private MapView mapView;

    /**
     * View references are rebound on every getTheView through setUpResources, so they point at
     * the latest layout this fragment inflated.
     */
    private RelativeLayout timerButton;
    private RelativeLayout alarmButton;
    private RelativeLayout meterTime;
    private GoogleMap myMap;
    /**
     * Refreshed from the singleton by dropMarker; onMapReady only moves the camera when this is
     * non-null.
     */
    public LatLng myLocation;
    LocationSingleton locationSingleton;
    /**
     * The timer created most recently by createTimer, also stored in the singleton.
     */
    private MyCountDownTimer countDownTimer = null;
    /**
     * Holds the previous singleton timer while checkForActiveTimer replaces it, so it can still be
     * cancelled afterwards.
     */
    private MyCountDownTimer oldTimer;

    private Context context;
    NotificationManager mNotificationManager;
    /**
     * Set to this fragment in setUpResources so timerButtonTransitions can re-attach long-click
     * handling after a timer stops.
     */
    private GoogleMap.OnMapLongClickListener onMapLongClickListener;

    //GENERAL VARIABLES
    private final int MINUTES_IN_MILISECONDS = 60000;
    /**
     * 60 * 60000; for example, 2 hours becomes 7,200,000 ms.
     */
    private final int HOURS_IN_MILISECONDS = 3600000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in v because setUpResources looks up child views from it and
        // createTimer passes it to the timer.
        v = inflater.inflate(R.layout.parking_assistance_fragment, container, false);
        mapView = (MapView) v.findViewById(R.id.mapview);
        //Configure Map View
        mapView.onCreate(savedInstanceState);
        // MapView needs its onCreate call before the async map request; onMapReady receives the
        // result.
        mapView.getMapAsync(this);

        // Runs after mapView is found because it reads the map from it, and before the click
        // listeners below because it binds the button fields.
        setUpResources();

        if(isGoogleMapsInstalled()){
            // Asks for the current location only when the singleton has none, so a location picked
            // earlier by long-click is kept.
            if(locationSingleton.getMyLatlng() == null) {
                myLocation = locationSingleton.initializeCurrentLocation();
                myMap.setMyLocationEnabled(true);
            }
        } else {
            Toast.makeText(context, "Please Install Google Maps", Toast.LENGTH_LONG).show();
        }

        timerButton.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        meterTime.setOnClickListener(this);

        // Runs last because it needs myMap, the buttons and locationSingleton bound by
        // setUpResources.
        checkForActiveTimer();

        return v;
    }

    public void setUpResources() {
        //Get Activity
        activity = getActivity();
        // The application context is used for the Toasts.
        context = activity.getApplicationContext();

        locationSingleton = LocationSingleton.getInstance(activity);

        //Configure Google Map
        myMap = mapView.getMap();

        //sets ImageView object
        timerText = (TextView) v.findViewById(R.id.timerTextView);
        timerImage = (ImageView) v.findViewById(R.id.timerImageView);
        alarmText = (TextView) v.findViewById(R.id.alarmTextView);
        alarmImage = (ImageView) v.findViewById(R.id.alarmImageView);
        meterText = (TextView) v.findViewById(R.id.meterTimeTextView);
        meterImage = (ImageView) v.findViewById(R.id.timeRemainingImageView);

        timerButton = (RelativeLayout) v.findViewById(R.id.timerButton);
        alarmButton = (RelativeLayout) v.findViewById(R.id.alarmButton);
        meterTime = (RelativeLayout) v.findViewById(R.id.meterTimeRemaining);

        // Stored so the map long-click can be detached while a timer runs and restored when it
        // stops.
        onMapLongClickListener = this;

        setButtonLayout(timerImage, timerText);
        setButtonLayout(alarmImage, alarmText);
        setButtonLayout(meterImage, meterText);

        // Applies the current static flag to the fresh views, so a running timer hides the start
        // buttons straight away.
        timerButtonTransitions();
    }

    public void checkForActiveTimer() {
        //If isTimerSet then as soon as the page is created, the timer is set.
        if (isTimerSet) {
            // The old timer must be read before createTimer, because createTimer stores the new
            // timer in the singleton under the same slot.
            oldTimer = locationSingleton.getMyCountDownTimer();
            // Continues from the old timer's remaining millis, so the countdown carries on instead
            // of restarting.
            createTimer(locationSingleton.getMyCountDownTimer().getMillisLeft());
            countDownTimer.start();
            myMap.setOnMapLongClickListener(null);
            // Cancelling after the new one has started hands the countdown from the old view to
            // the new one.
            oldTimer.cancel();
        } else {
            // With no timer running, long-pressing the map moves the vehicle marker.
            myMap.setOnMapLongClickListener(this);
        }
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Called first so myLocation is reloaded from the singleton before the null check below.
        dropMarker(map);

        if (myLocation != null) {
            MapsInitializer.initialize(getActivity());
            // Centres on the vehicle at zoom level 16.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(myLocation, 16);
            map.animateCamera(cameraUpdate);
        } else {
            Toast.makeText(context, "Couldn't get Location", Toast.LENGTH_LONG).show();
        }
        myMap.setMyLocationEnabled(true);
    }

    public void dropMarker(GoogleMap googleMap) {
        // Reads the stored location on every call, so it also picks up a point just set by
        // onMapLongClick; if it is null, no marker is added.
        myLocation = locationSingleton.getMyLatlng();

        if (myLocation != null) {
            googleMap.addMarker(new MarkerOptions()
            .position(myLocation)
            .title("Vehicle Location"));
        }
    }

    @Override
    public void onResume() {
        // Forwards the lifecycle call to MapView, which needs its host's lifecycle events.
        mapView.onResume();

        if (isTimerSet) {
            // Re-syncs button visibility in case the flag changed while the fragment was paused.
            timerButtonTransitions();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the map after the fragment's view is torn down.
        mapView.onDestroy();
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.parking_assistance;
    }

    public boolean isGoogleMapsInstalled() {
        try
        {
            // A NameNotFoundException from this lookup means the Google Maps app package is
            // absent.
            activity.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            //Google Maps app is not installed
            return false;
        }
    }

    //Sets the image for ImageView without over writing the XML and sets the text for the TextView
    public void setButtonLayout(ImageView imageView, TextView textView) {
        //Sets width and height for images
        int imageHeight = getResources().getInteger(R.integer.tools_image_height_offset) +
                getResources().getInteger(R.integer.tools_image_size);
        // Each dimension is the shared image size plus a per-axis offset, both read from integer
        // resources.
        int imageWidth = getResources().getInteger(R.integer.tools_image_width_offset) +
                getResources().getInteger(R.integer.tools_image_size);

        imageView.getLayoutParams().height = imageHeight;
        imageView.getLayoutParams().width = imageWidth;

        // The text view's id picks the label and icon; any id other than the timer or alarm ones
        // gets the time-remaining pair.
        if (textView.getId() == R.id.timerTextView) {
            textView.setText(getString(R.string.set_timer));
            imageView.setImageResource(R.drawable.start_timer);
        } else if (textView.getId() == R.id.alarmTextView) {
            textView.setText(getString(R.string.set_alarm));
            imageView.setImageResource(R.drawable.set_alarm_clock);
        } else {
            textView.setText(getString(R.string.time_remaining));
            imageView.setImageResource(R.drawable.meter_time_remain);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id; other ids are ignored.
        if (v.getId() == R.id.timerButton) {
            timerButtonClicked();
        } else if (v.getId() == R.id.alarmButton) {
            alarmButtonClicked();
        } else if (v.getId() == R.id.meterTimeRemaining) {
            timeRemainingButtonClicked();
        }
    }

    public void timerButtonClicked() {
        FragmentManager fm = activity.getFragmentManager();
        final DurationPickerDialog durationPickerDialog = DurationPickerDialog.newInstance("Set Timer");
        durationPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog);
        durationPickerDialog.show(fm, "timer_dialog");

        // The listener is attached after show() and runs when the dialog reports a click; the
        // duration is then read from BrandUtil.getBrand().
        durationPickerDialog.setOnDialogClickedListener(new DurationPickerDialog.OnDialogClickedListener() {
            @Override
            public void onDialogClicked() {
                // A total of zero is rejected: the flag is cleared and an error toast is shown
                // instead of starting a timer.
                if (totalMilliseconds(BrandUtil.getBrand().getHours(), BrandUtil.getBrand().getMins()) != 0) {
                    startTimer();
                } else {
                    isTimerSet = false;
                    Toast.makeText(context, "ERROR: The timer must be set for a value higher than zero ( 0 ). Please enter another value.", Toast.LENGTH_LONG).show();
                }
                // Runs on both branches so the buttons match whichever state the flag now holds.
                timerButtonTransitions();
                durationPickerDialog.dismiss();
            }
        });
    }

    public void alarmButtonClicked() {
        FragmentManager fm = activity.getFragmentManager();
        AlarmPickerDialog alarmPickerDialog = AlarmPickerDialog.newInstance("Set Alarm");
        alarmPickerDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog);
        alarmPickerDialog.show(fm, "alarm_dialog");

        // Uses the same hours and minutes from BrandUtil.getBrand() and the same zero check as the
        // timer dialog.
        alarmPickerDialog.setOnDialogClickedListener(new AlarmPickerDialog.OnDialogClickedListener() {
            @Override
            public void onDialogClicked() {
                if (totalMilliseconds(BrandUtil.getBrand().getHours(), BrandUtil.getBrand().getMins()) != 0) {
                    startTimer();
                } else {
                    isTimerSet = false;
                    Toast.makeText(context, "ERROR: The alarm cannot be set to current time. Please enter another time.", Toast.LENGTH_LONG).show();
                }
                timerButtonTransitions();
            }
        });
    }

    public void timeRemainingButtonClicked() {
        // Stops the shared timer, so its onFinish never fires and no expiry notification is
        // posted.
        locationSingleton.getMyCountDownTimer().cancel();
        isTimerSet = false;
        timerButtonTransitions();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Removes all existing markers so only the new vehicle position is shown.
        myMap.clear();
        // Stores the pressed point in the singleton, where dropMarker reads it back.
        locationSingleton.setMyLocation(latLng);
        dropMarker(myMap);
    }

    /**
     * Adds the hour and minute parts; for example, 1 hour and 30 minutes gives 3,600,000 +
     * 1,800,000 = 5,400,000 ms, and 0 and 0 gives 0.
     */
    public long totalMilliseconds(int hours, int mins) {
        long totalMillis = 0;

        if (hours != 0) {
            long hourMilli = (long)(hours * HOURS_IN_MILISECONDS);
            totalMillis += hourMilli;
        }

        if (mins != 0) {
            long minsMilli = (long)(mins * MINUTES_IN_MILISECONDS);
            totalMillis += minsMilli;
        }
        return totalMillis;
    }

    public void startTimer() {
        // The same brand hours and minutes checked by the dialog callback.
        long total = totalMilliseconds(BrandUtil.getBrand().getHours(), BrandUtil.getBrand().getMins());
        createTimer(total);
        // Starts the timer createTimer has just stored in the singleton, which is the same object
        // as countDownTimer.
        locationSingleton.getMyCountDownTimer().start();
    }

    public void createTimer(long totalMilli) {
        // Set before the transition call so the start buttons are hidden and long-click is
        // disabled at once.
        isTimerSet = true;
        timerButtonTransitions();

        // Ticks every 1000 ms and is given the fragment's view and activity.
        countDownTimer = new MyCountDownTimer(totalMilli, 1000, v, activity){
            @Override
            public void onFinish(){
                super.onFinish();
                // On expiry the flag is cleared and the start buttons come back, then a
                // notification is posted and the alert dialog is shown.
                isTimerSet = false;
                timerButtonTransitions();

                locationSingleton.createNotification();
                displayAlertDialog();
            }
        };
        // Publishing the timer to the singleton lets a later view find and resume it through
        // checkForActiveTimer.
        locationSingleton.setMyCountDownTimer(countDownTimer);
    }

    public void timerButtonTransitions(){
        if(isTimerSet){
            timerButton.setVisibility(View.INVISIBLE);
            alarmButton.setVisibility(View.INVISIBLE);
            meterTime.setVisibility(View.VISIBLE);
            // While a timer runs, long-press cannot move the vehicle marker.
            myMap.setOnMapLongClickListener(null);
        } else {
            timerButton.setVisibility(View.VISIBLE);
            alarmButton.setVisibility(View.VISIBLE);
            meterTime.setVisibility(View.INVISIBLE);
            myMap.setOnMapLongClickListener(onMapLongClickListener);
        }
    }

    public void displayAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(R.string.time_expired_message)
                .setTitle(R.string.time_expired);
        //OK button
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mNotificationManager = locationSingleton.getNotificationManager();
                // Pressing OK removes the expiry notification that onFinish posted, using the id
                // the singleton supplies.
                mNotificationManager.cancel(locationSingleton.getNotificationId());
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void setIsTimerSet(boolean timerIsSet) {
        // Lets other code change the shared flag; the next getTheView or onResume acts on the new
        // value.
        isTimerSet = timerIsSet;
    }
}
