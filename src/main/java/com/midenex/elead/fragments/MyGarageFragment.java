/*
 * Shows the user's vehicles one per page in a pager with dot navigation. The pages are built from
 * the garage result kept in the fragment arguments, minus ids marked deleted in shared
 * preferences, followed by cars from the local database. The wentTo field records where the user
 * was sent. A resume while it is not DESTINATION_NONE requests fresh garage data, and the
 * callbacks then either finish a camera visit or rebuild the pager if the vehicle list changed.
 * Photos are added through a camera app and removed or hidden through image persistence, then the
 * pager is rebuilt. Navigation goes through the host activity, which must implement
 * MyGarageListener.
 */
package com.midenex.elead.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.adapters.MyGarageAdapter;
import com.midenex.elead.custom.TextShower;
import com.midenex.elead.custom.ViewPagerNavigation;
import com.midenex.elead.custom.ViewPagerNavigationListener;
import com.midenex.elead.custom.dialogs.TwoButtonDialog;
import com.midenex.elead.custom.dialogs.TwoButtonDialogListener;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.CarsTableRequests;
import com.midenex.elead.db.model.LocalCar;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetMyGarageRequestFragment;
import com.midenex.elead.http.fragments.requests.GetMyGarageRequestListener;
import com.midenex.elead.http.model.CarBase;
import com.midenex.elead.http.model.InventoryItem;
import com.midenex.elead.http.model.MyGarageResult;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.persistence.CarImageInfo;
import com.midenex.elead.persistence.CarImageInfoPersistence;
import com.midenex.elead.persistence.PersistenceOpenHelper;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyGarageFragment extends BaseMenuFragment implements GetMyGarageRequestListener {

    /**
     * Arguments key holding the last garage result; populatePager reads it and refreshGarageData
     * replaces it, so it outlives the fragment's view.
     */
    private static final String ARG_DATA = "ARG_DATA";
    private static final int DESTINATION_NONE = 0;
    private static final int DESTINATION_CAMERA = 1;
    private static final int DESTINATION_ADD_VEHICLE = 2;
    private static final int DESTINATION_SCHEDULE_SERVICE = 3;
    /**
     * Initial value, distinct from DESTINATION_NONE, so the first onResume always requests garage
     * data.
     */
    private static final int DESTINATION_FIRST_LOAD = -1;

    private Runnable onZoomRunnable;
    private View.OnClickListener cameraClickListener;
    private ViewPager vehicleViewPager;
    private ViewPagerNavigation vehicleDotContainer;
    /**
     * Selected page, kept in step by the page listener so each pager rebuild reselects it; reset
     * to 0 after a vehicle is deleted.
     */
    private int currentVehicleIndex = 0;
    /**
     * Where the user was last sent from this screen; onResume fetches only when it is not
     * DESTINATION_NONE, and DESTINATION_CAMERA routes the callbacks to afterCameraVisit.
     */
    private volatile int wentTo = DESTINATION_FIRST_LOAD;
    /**
     * Absolute path of the photo file created for the latest camera launch, checked by
     * afterCameraVisit.
     */
    private volatile String newLocalImagePath;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every button casts getActivity() to MyGarageListener, so a host of any other type is
        // rejected at attach time.
        if (!(activity instanceof MyGarageListener)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.my_garage;
    }

    @Override
    public View getTheView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        // The zoom runnable and camera listener are built once and reused when the view is
        // recreated; both read vehicleViewPager when they run, so they act on the current pager.
        if (onZoomRunnable == null) {
            onZoomRunnable = new Runnable() {
                @Override
                public void run() {
                    if (vehicleViewPager != null) {
                        CarBase car = ((MyGarageAdapter)vehicleViewPager.getAdapter()).getVehicles().get(vehicleViewPager.getCurrentItem());
                        if (car != null) {
                            int index = ((MyGarageAdapter)vehicleViewPager.getAdapter()).getCurrentImageIndex();
                            // An index of -1 from the adapter means no image is current, so
                            // nothing is shown.
                            if (index != -1) {
                                CarImageInfoPersistence imagePersistence = new CarImageInfoPersistence(new PersistenceOpenHelper(getActivity()));
                                List<String> localImages = imagePersistence.getLocalImagesToShow(car.getUniqueID());
                                // Copies the car's image list so removeAll leaves the car's own
                                // list untouched, then drops the paths the store reports as hidden
                                // for this car.
                                List<String> eLeadImages = new ArrayList<String>(car.getImages());
                                eLeadImages.removeAll(imagePersistence.getELeadImagesToHide(car.getUniqueID()));

                                ((MyGarageListener)getActivity()).showVehicleImages(localImages, eLeadImages, index);
                            }
                        }
                    }
                }
            };
        }

        if (cameraClickListener == null) {
            cameraClickListener =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Getting resources
                    final CharSequence[] items = {
                            getResources().getString(R.string.add),
                            getResources().getString(R.string.delete),
                            getResources().getString(R.string.cancel_)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.add_delete_photo_dialog_title).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            // Positions follow the items array: 0 adds, 1 deletes, and 2 (cancel)
                            // falls through to the default no-op.
                            switch (item) {
                                case 0:
                                    addImage();
                                    break;

                                case 1:
                                    // Delete
                                    removeImage();
                                    break;

                                case 2:
                                    // Cancel
                                default:
                                    break;
                            }
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            };
        }
        View v = li.inflate(R.layout.garage, container, false);
        vehicleViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        vehicleDotContainer = (ViewPagerNavigation) v.findViewById(R.id.vehicleNav);
        // Builds the first pages from whatever garage data the arguments already hold plus local
        // cars; fresh data is requested later in onResume.
        populatePager(v, false);
        vehicleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stored so later pager rebuilds reselect this vehicle; the dots and the alerts
                // label follow the new page.
                currentVehicleIndex = i;
                vehicleDotContainer.setSelected(i);

                //Update the number of alerts
                updateAlertsCount(getView());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        vehicleDotContainer.setListener(new ViewPagerNavigationListener() {
            @Override
            public void onItemSelected(int position) {
                // Tapping a dot scrolls the pager with animation, which in turn fires
                // onPageSelected to update the index and alerts.
                vehicleViewPager.setCurrentItem(position, true);
            }
        });

        v.findViewById(R.id.vehicleHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVehicleHistory();
            }
        });

        v.findViewById(R.id.scheduleService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarBase car = ((MyGarageAdapter) vehicleViewPager.getAdapter()).getVehicles().get(vehicleViewPager.getCurrentItem());
                if (car != null) {
                    // Recorded before navigating so the next onResume refreshes the garage.
                    wentTo = DESTINATION_SCHEDULE_SERVICE;
                    ((MyGarageListener)getActivity()).showServiceSchedulerFor(car);
                }
            }
        });

        // Hidden here and shown again by populatePager only when the setting is on and the garage
        // is not empty.
        if (!SharedPreferencesUtil.hasScheduleEnabled())
            v.findViewById(R.id.scheduleService).setVisibility(View.GONE);

        v.findViewById(R.id.addVehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wentTo = DESTINATION_ADD_VEHICLE;
                ((MyGarageListener)getActivity()).showAddVehicleScreen(false);

            }
        });

        v.findViewById(R.id.addFirstVehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wentTo = DESTINATION_ADD_VEHICLE;
                ((MyGarageListener)getActivity()).showAddVehicleScreen(false);
            }
        });
        v.findViewById(R.id.removeVehicle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoButtonDialog deleteVehicleDialog = new TwoButtonDialog(getActivity(), getString(R.string.delete_vehicle),
                        getString(R.string.msg_delete_vehicle), getString(R.string.yes), getString(R.string.no));
                deleteVehicleDialog.setListener(new TwoButtonDialogListener() {
                    @Override
                    public void positiveButton(TwoButtonDialog dialog) {

                        // Nothing is deleted when the view is gone or the adapter is absent or
                        // empty.
                        boolean error = false;
                        if (getView() == null || vehicleViewPager.getAdapter() == null || ((MyGarageAdapter)vehicleViewPager.getAdapter()).getVehicles().isEmpty()) {
                            error = true;
                        }
                        if (!error) {
                            CarBase car = ((MyGarageAdapter)vehicleViewPager.getAdapter()).getVehicles().get(vehicleViewPager.getCurrentItem());
                            if (car != null) {
                                // A server vehicle is only hidden: its id joins the deleted list
                                // that populatePager filters on. A local car row is deleted from
                                // the database instead.
                                if (car instanceof InventoryItem) {
                                    List<String> deletedCarIds = SharedPreferencesUtil.getDeletedCars();
                                    deletedCarIds.add(((InventoryItem)car).getId());
                                    SharedPreferencesUtil.setDeletedCars(deletedCarIds);
                                } else if (car instanceof LocalCar) {
                                    DBUtil.executeDBRequest(new CarsTableRequests.DeleteCarByID(((LocalCar) car).getId()));
                                }

                                //Remove all images for the Car
                                CarImageInfoPersistence imagePersistence = new CarImageInfoPersistence(new PersistenceOpenHelper(getActivity()));
                                // Image files are deleted before their rows, both looked up by the
                                // car's unique id.
                                imagePersistence.deleteImageFilesForCar(car.getUniqueID());
                                imagePersistence.deleteRowsForCar(car.getUniqueID());

                                // Resetting to the first page keeps the index in range after the
                                // list shrinks, e.g. deleting the last of three vehicles at index
                                // 2 leaves only pages 0 and 1.
                                currentVehicleIndex = 0;
                                populatePager(getView(), false);
                                dialog.cancel();
                            }

                        }
                    }

                    @Override
                    public void negativeButton(TwoButtonDialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onCancel(TwoButtonDialog dialog) {

                    }
                });
                deleteVehicleDialog.show();
            }
        });

        v.findViewById(R.id.allAlerts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVehicleHistory();
            }
        });
        return v;
    }

    private void showVehicleHistory() {
        // An empty pager has no vehicle at the current index, so history is opened only when at
        // least one vehicle exists.
        if (vehicleViewPager.getAdapter() != null && ((MyGarageAdapter) vehicleViewPager.getAdapter()).getVehicles().size() != 0) {
            CarBase car = ((MyGarageAdapter) vehicleViewPager.getAdapter()).getVehicles().get(vehicleViewPager.getCurrentItem());
            if (car != null)
                ((MyGarageListener) getActivity()).showVehicleHistory(car);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when wentTo is DESTINATION_NONE, so a plain resume after data was handled does
        // not refetch; the request carries this fragment's tag as sender.
        if (wentTo != DESTINATION_NONE)
            RequestFragment.doRequest(getFragmentManager(), GetMyGarageRequestFragment.newInstance(), getTag());
    }

    @Override
    public void myGarage(MyGarageResult result, String senderTag) {
        View v = getView();
        if (v != null) {
            // A camera visit only needs the new photo checked; the garage list itself is not
            // compared.
            if (wentTo == DESTINATION_CAMERA) {
                afterCameraVisit(v);
            } else {
                wentTo = DESTINATION_NONE;
                // The pager is rebuilt only when the vehicle list changed: a different count, or a
                // different unique id at any position. For example old [A, B] and new [B, A]
                // differ at index 0 and refresh; identical lists leave the pager as is.
                if (getArguments().containsKey(ARG_DATA)) {
                    MyGarageResult oldData = getArguments().getParcelable(ARG_DATA);
                    if (oldData.getGarageList().size() != result.getGarageList().size()) {
                        refreshGarageData(result, v);
                    } else {
                        //Checking if the order changed
                        int size = oldData.getGarageList().size();
                        for (int i = 0; i < size; i++) {
                            InventoryItem itemFromOld = oldData.getGarageList().get(i);
                            InventoryItem theNewOne = result.getGarageList().get(i);
                            if (!itemFromOld.getUniqueID().equals(theNewOne.getUniqueID())) {
                                refreshGarageData(result, v);
                                return;
                            }
                        }
                    }
                } else {
                    refreshGarageData(result, v);
                }
            }
        }
    }

    private void afterCameraVisit(View v) {
        String fName = newLocalImagePath;
        // If no photo path was recorded, the pager is simply redrawn. With no view (a failed
        // request after the screen was left) nothing is redrawn: getTheView fills the next view.
        if (fName == null || fName.isEmpty()) {
            if (v != null)
                populatePager(v, false);
            wentTo = DESTINATION_NONE;
        } else {
            // A missing or zero-length file means no photo was written, so the file and the row
            // saved in addImage are removed; otherwise the pager is redrawn to show the new photo.
            File f = new File(fName);
            if (!f.exists() || f.length() == 0) {
                f.delete();
                CarImageInfoPersistence imagePersistence = new CarImageInfoPersistence(new PersistenceOpenHelper(getActivity()));
                imagePersistence.deleteRowsWithPath(fName);
            } else if (v != null) {
                populatePager(v, false);
            }
            wentTo = DESTINATION_NONE;
        }
    }

    public void refreshGarageData(MyGarageResult result, View v) {
        // Stores the result first because populatePager reads the data from the arguments; passing
        // true lets it skip the rebuild when the adapter already shows data at least as new.
        getArguments().putParcelable(ARG_DATA, result);
        populatePager(v, true);
    }

    @Override
    public void myGarageError(Object reason) {
        // On failure a pending camera visit is still finished; otherwise wentTo is cleared so
        // later resumes do not retry.
        if (wentTo == DESTINATION_CAMERA)
            afterCameraVisit(getView());
        else
            wentTo = DESTINATION_NONE;
    }

    private void populatePager(View v, boolean withDate) {
        List<CarBase> carsToShow = new ArrayList<>();
        Date lastEditDate = null;
        if (getArguments().containsKey(ARG_DATA)) {
            MyGarageResult data = getArguments().getParcelable(ARG_DATA);
            lastEditDate = data.getLastEditDate();

            // With withDate, an adapter whose edit date is equal to or later than the result's is
            // kept: e.g. stored time 5000 and new 5000 returns early, leaving pager, dots and
            // buttons untouched.
            if (withDate && vehicleViewPager.getAdapter() != null && ((MyGarageAdapter)vehicleViewPager.getAdapter()).getEditDate() != null) {
                Date stored = ((MyGarageAdapter)vehicleViewPager.getAdapter()).getEditDate();
                if (stored.getTime() >= data.getLastEditDate().getTime()) {
                    return;
                }
            }
            // Server vehicles whose id is in the deleted list are left out.
            List<String> ids = SharedPreferencesUtil.getDeletedCars();
            for (InventoryItem item : data.getGarageList()) {
                if (!ids.contains(item.getId()))
                    carsToShow.add(item);
            }
        }
        // Local database cars are appended after the server vehicles on every rebuild, even when
        // no garage data is stored.
        List<LocalCar> localCars = (List<LocalCar>) DBUtil.executeDBRequest(new CarsTableRequests.GetCars());
        carsToShow.addAll(localCars);
        // A new adapter is created on every rebuild and receives the shared zoom runnable and
        // camera listener.
        MyGarageAdapter adapter = new MyGarageAdapter(getActivity(), carsToShow, lastEditDate, onZoomRunnable, cameraClickListener);
        vehicleViewPager.setAdapter(adapter);
        vehicleDotContainer.setNumberOfItems(carsToShow.size());
        // Restores the remembered page on both the dots and the new adapter.
        vehicleDotContainer.setSelected(currentVehicleIndex);
        vehicleViewPager.setCurrentItem(currentVehicleIndex);
        // An empty garage hides the pager controls and shows only the add-first-vehicle button.
        if (carsToShow.size() == 0) {
            v.findViewById(R.id.garageNormalButtons).setVisibility(View.GONE);
            v.findViewById(R.id.vehicleNav).setVisibility(View.GONE);
            v.findViewById(R.id.addFirstVehicle).setVisibility(View.VISIBLE);
        } else {
            if (SharedPreferencesUtil.hasScheduleEnabled())
                v.findViewById(R.id.scheduleService).setVisibility(View.VISIBLE);
            else
                v.findViewById(R.id.scheduleService).setVisibility(View.GONE);
            v.findViewById(R.id.vehicleNav).setVisibility(View.VISIBLE);
            v.findViewById(R.id.garageNormalButtons).setVisibility(View.VISIBLE);
            v.findViewById(R.id.addFirstVehicle).setVisibility(View.GONE);
        }

        //Update the number of alerts
        updateAlertsCount(v);
    }

    private void updateAlertsCount(View v) {
        // Returns without change before the view or pager exists.
        if (v != null && vehicleViewPager != null) {
            int alertsCount = 0;
            // Only server vehicles carry service data, so a local car shows no alerts.
            if (vehicleViewPager.getAdapter().getCount() != 0) {
                CarBase car = ((MyGarageAdapter) vehicleViewPager.getAdapter()).getVehicles().get(vehicleViewPager.getCurrentItem());
                if (car instanceof InventoryItem) {
                    alertsCount = ((InventoryItem) car).getService().getUpcoming().size();
                }
            }
            // INVISIBLE keeps the label's layout space; one alert uses the singular string, more
            // use the plural.
            if (alertsCount == 0) {
                v.findViewById(R.id.allAlerts).setVisibility(View.INVISIBLE);
            } else {
                TextShower tv = (TextShower) v.findViewById(R.id.allAlerts);
                v.findViewById(R.id.allAlerts).setVisibility(View.VISIBLE);
                if (alertsCount == 1) {
                    tv.setData(alertsCount, R.string.alert);
                } else {
                    tv.setData(alertsCount, R.string.alerts);
                }
            }
        }
    }

    private void addImage() {
        MyGarageAdapter adapter = (MyGarageAdapter) vehicleViewPager.getAdapter();
        CarBase car = adapter.getVehicles().get(vehicleViewPager.getCurrentItem());
        if (car != null) {
            // The limit counts only the car's visible local photos; server images do not count.
            final int MAX_IMAGES = 5;
            CarImageInfoPersistence imagePersistence = new CarImageInfoPersistence(new PersistenceOpenHelper(getActivity()));
            List<String> currentCarPhotos = imagePersistence.getLocalImagesToShow(car.getUniqueID());
            if (currentCarPhotos.size() >= MAX_IMAGES) {
                ToastUtil.showMiddle(R.string.add_image_error_max_images, Toast.LENGTH_LONG);
                return;
            }

            // Make sure camera exists
            PackageManager packageManager = getActivity().getPackageManager();
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                ToastUtil.showMiddle(R.string.add_image_error_no_camera, Toast.LENGTH_SHORT);
                return;
            }

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Make sure user has installed an app that can do the job
            if (takePictureIntent.resolveActivity(packageManager) == null) {
                ToastUtil.showMiddle(R.string.add_image_error_no_app, Toast.LENGTH_SHORT);
                return;
            }

            // Make sure we can create a picture file
            File photoFile = null;
            // The name joins year, make, model and a yyyyMMdd_HHmmss timestamp; createTempFile
            // adds a unique part before .jpg in the public Pictures folder, and failure aborts
            // with a toast.
            String imageFileName = String.format("%d_%s_%s_%s", car.getYear(), car.getMake(),
                    car.getModel(), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            try {
                photoFile = File.createTempFile(imageFileName,  /* prefix */
                        ".jpg",         /* suffix */
                        storageDir      /* directory */
                );
            } catch (IOException e) {
                ToastUtil.showMiddle(R.string.add_image_error_cannot_save, Toast.LENGTH_LONG);
                return;
            }

            // Set before launching so the resume after the camera app returns is routed to
            // afterCameraVisit.
            wentTo = DESTINATION_CAMERA;

            // The row is saved before the photo exists; afterCameraVisit removes it again if the
            // camera leaves the file empty or missing.
            CarImageInfo info = new CarImageInfo();
            info.setPath(photoFile.getAbsolutePath());
            info.setCarUniqueID(car.getUniqueID());
            info.setVisible(true);
            info.setImageType(CarImageInfo.ImageType.LOCAL);
            imagePersistence.save(info);
            newLocalImagePath = photoFile.getAbsolutePath();

            // The camera writes straight to the created file via EXTRA_OUTPUT; it is launched
            // through the activity with request code 1.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            getActivity().startActivityForResult(takePictureIntent, 1);
        }
    }

    private void removeImage() {
        MyGarageAdapter adapter = (MyGarageAdapter) vehicleViewPager.getAdapter();
        final CarBase car = adapter.getVehicles().get(vehicleViewPager.getCurrentItem());
        String image = adapter.getCurrentImage();
        // Nothing happens unless a car and a non-empty current image are available.
        if (car != null && image != null && !image.isEmpty()) {
            // The type comes from the path; only LOCAL images have a file on disk to delete.
            final CarImageInfo.ImageType imageType = CarImageInfo.ImageType.fromPath(image);
            final CarImageInfoPersistence imagePersistence = new CarImageInfoPersistence(new PersistenceOpenHelper(getActivity()));
            final String currentImage = image;
            File temp = null;
            if (imageType == CarImageInfo.ImageType.LOCAL) {
                temp = new File(currentImage);
            } else {
                temp = null;
            }
            final File file = temp;

            TwoButtonDialog deleteVehicleDialog = new TwoButtonDialog(getActivity(), getString(R.string.delete_image_prompt),
                    getString(R.string.delete_image_msg), getString(R.string.yes), getString(R.string.no));
            deleteVehicleDialog.setListener(new TwoButtonDialogListener() {

                @Override
                public void positiveButton(TwoButtonDialog dialog) {

                    // LOCAL images lose their file and their row, each expected to affect exactly
                    // one item, with a log entry otherwise. ELEAD images are not deleted but saved
                    // as a hidden row for this car.
                    switch (imageType) {
                        case LOCAL:
                            boolean deletedFile = false;
                            if (file != null) {
                                deletedFile = file.delete();
                            }
                            if (!deletedFile) {
                                LogUtil.log("MyGarageFragment", "attempting to delete a non-existent image");
                            }
                            int deletedRows = imagePersistence.deleteRowsWithPath(currentImage);
                            if (deletedRows != 1) {
                                LogUtil.log("MyGarageFragment", "deleted " + String.valueOf(deletedRows) + " row "
                                    + "when it should have deleted 1");
                            }
                            break;
                        case ELEAD:
                            CarImageInfo info = new CarImageInfo();
                            info.setPath(currentImage);
                            info.setVisible(false);
                            info.setCarUniqueID(car.getUniqueID());
                            info.setImageType(imageType);
                            imagePersistence.save(info);
                            break;
                        default:
                            break;
                    }
                    // Rebuilds so the pager reflects the removed or hidden image.
                    populatePager(getView(), false);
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
            deleteVehicleDialog.show();
        }
    }
}
