/*
 * Activity layer that drives a background inventory download and acts as the storage side of the
 * download service. If inventory is not downloaded, it starts the service and polls with status
 * broadcasts until the receiver registered in onResume reports a state; then it binds. Once
 * connected, it registers a callback through which the service reads the device key and thumbnail
 * root, reports start and end, and pushes cars into the database. The end of the download marks
 * inventory as downloaded and unbinds, after which bindToDownloadService does nothing.
 */
package com.midenex.elead;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.aidl.ISensorService;
import com.midenex.elead.aidl.ISensorServiceCallBack;
import com.midenex.elead.aidl.ParcelCarsData;
import com.midenex.elead.aidl.ParcelData;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.InventoryCarsTableRequests;
import com.midenex.elead.persistence.InventoryUtil;
import com.midenex.elead.receivers.DownloadServiceController;
import com.midenex.elead.receivers.DownloadServiceListener;
import com.midenex.elead.receivers.DownloadServiceStateListener;
import com.midenex.elead.services.DownloadService;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DownloadStateActivity extends BaseActivity implements ServiceConnection, DownloadServiceStateListener {

    /**
     * What-code of the polling message, also used to cancel it.
     */
    private static final int SEND_CHECK_STATUS_BROADCAST = 11;
    private DownloadServiceListener receiver;

    private boolean boundToService = false;
    /**
     * Set on the main thread in onServiceConnected and cleared in endedDownload, which the service
     * calls over a binder thread.
     */
    private AtomicReference<ISensorService> sensorServiceBinder = new AtomicReference<>();
    private Handler downloadServiceHandler = null;



    protected void bindToDownloadService() {
        // No service work once inventory is marked downloaded.
        if (!SharedPreferencesUtil.isInventoryDownloaded()) {
            DownloadService.load(this);
            checkForDownloadServiceState();
        }
    }

    // Polls the download service status until a state change arrives
    private void checkForDownloadServiceState() {
        if (downloadServiceHandler == null) {
            // Created once with the current thread's looper and reused. Each message sends a
            // status broadcast and schedules the next one 100 ms later, so polling runs until its
            // messages are removed.
            downloadServiceHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    DownloadServiceController.sendCheckStatusBroadcast(DownloadStateActivity.this);
                    downloadServiceHandler.sendEmptyMessageDelayed(SEND_CHECK_STATUS_BROADCAST, 100);
                }
            };
        } else {
            // Clearing pending messages before restarting keeps two polling chains from running at
            // once.
            downloadServiceHandler.removeMessages(SEND_CHECK_STATUS_BROADCAST);
        }
        downloadServiceHandler.sendEmptyMessage(SEND_CHECK_STATUS_BROADCAST);
    }

    @Override
    public void onDownloadStateChanged(DownloadServiceListener.DownloadState state) {
        // ONLINE, LOADING and STARTED each bind to the service; any other state only stops
        // polling.
        switch (state) {
            case ONLINE: {
                if (state.equals(DownloadServiceListener.DownloadState.ONLINE)) {
                    DownloadService.bind(this, DownloadStateActivity.this);
                }
                break;
            }
            case LOADING: {
                DownloadService.bind(this, DownloadStateActivity.this);
                break;
            }
            case STARTED: {
                DownloadService.bind(this, DownloadStateActivity.this);
                break;
            }
        }
        // The first reported state ends polling whatever it was.
        if (downloadServiceHandler != null) {
            downloadServiceHandler.removeMessages(SEND_CHECK_STATUS_BROADCAST);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The flag is raised only after a real connection, so onStop and endedDownload unbind only
        // then.
        boundToService = true;
        sensorServiceBinder.set(ISensorService.Stub.asInterface(iBinder));
        try {
            // A failed registration is only logged, and the service then has no callback to call.
            sensorServiceBinder.get().registerCallBack(callBack);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        sensorServiceBinder.set(null);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver on each resume, unregistered in onPause, so state reports arrive only
        // while in the foreground.
        receiver = DownloadServiceListener.generateReceiver(this, 1, this);
    }

    @Override
    protected void onPause() {
        // Polling stops before the receiver goes away, so no broadcasts are sent with nobody
        // listening.
        if (downloadServiceHandler != null) {
            downloadServiceHandler.removeMessages(SEND_CHECK_STATUS_BROADCAST);
        }
        receiver.unregister(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            // An IllegalArgumentException from unbinding a service that is not registered is
            // caught and logged.
            if (boundToService) {
                unbindService(this);
                sensorServiceBinder.set(null);


            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    private Gson gsonCar = new GsonBuilder().create();


    /**
     * Binder calls run on binder threads; most methods delegate to the activity's own methods.
     */
    private ISensorServiceCallBack.Stub callBack = new ISensorServiceCallBack.Stub() {

        @Override
        public String getDeviceUniqueKey() throws RemoteException {
            return SharedPreferencesUtil.getDeviceUniqueKey();
        }

        @Override
        public boolean isInventoryDownloaded() throws RemoteException {
            return DownloadStateActivity.this.isInventoryDownloaded();
        }

        @Override
        public String getThumbRoot() throws RemoteException {
            return DownloadStateActivity.this.getThumbRoot();
        }

        @Override
        public int getCount() throws RemoteException {
            return DownloadStateActivity.this.getCount();
        }

        @Override
        public void clear() throws RemoteException {
            DownloadStateActivity.this.clear();
        }

        @Override
        public void newCars(ParcelCarsData inventoryVehicles) throws RemoteException {
            // A null car list is skipped; otherwise the cars and their reported size go to the
            // database together.
            if (inventoryVehicles.getCars() != null)
                InventoryUtil.insertInventoryVehicles(inventoryVehicles.getCars(), inventoryVehicles.getSize());
        }

        @Override
        public void newData(ParcelData data) throws RemoteException {
            DownloadStateActivity.this.newData(data);
        }

        @Override
        public void startedDownload() throws RemoteException {
            DownloadStateActivity.this.startedDownload();
        }

        @Override
        public void endedDownload() throws RemoteException {
            DownloadStateActivity.this.endedDownload();
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {

            boolean check = false;

            try {
                check = super.onTransact(code, data, reply, flags);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return check;
        }
    };

    /**
     * Empties the inventory table so the download fills it from nothing; it shares the activity
     * monitor with endedDownload and the request list.
     */
    public synchronized void startedDownload() throws RemoteException {
        DBUtil.executeDBRequest(new InventoryCarsTableRequests.EmptyTable());
    }

    public synchronized void endedDownload() throws RemoteException {
        // Marked before unbinding; the flag reset below stops onStop from unbinding a second time.
        SharedPreferencesUtil.setInventoryDownloaded(true);
        if (boundToService) {
            unbindService(this);
            sensorServiceBinder.set(null);
            boundToService = false;
        }
    }

    public int getCount() {
        // The query result is cast to Integer and unboxed.
        return (Integer) DBUtil.executeDBRequest(new InventoryCarsTableRequests.GetCarsCount());
    }


    public boolean isInventoryDownloaded() throws RemoteException {
        return SharedPreferencesUtil.isInventoryDownloaded();
    }

    public String getThumbRoot() throws RemoteException {
        return SharedPreferencesUtil.getThumbRoot();
    }

    /**
     * Removes the cars, the downloaded flag and the thumb root, so the next bindToDownloadService
     * starts a fresh download.
     */
    public void clear() throws RemoteException {
        DBUtil.executeDBRequest(new InventoryCarsTableRequests.EmptyTable());
        SharedPreferencesUtil.removeInventoryDownloaded();
        SharedPreferencesUtil.removeThumbRoot();
    }

    public void newData(ParcelData parcel) throws RemoteException {
        // Only the base URL of the parcel is kept.
        SharedPreferencesUtil.setThumbRoot(parcel.getBaseUrl());
    }
}
