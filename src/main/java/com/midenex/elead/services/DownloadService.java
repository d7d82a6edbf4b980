/*
 * Runs the inventory download as a foreground service and sends its results either to a bound
 * client or to local storage. A client binds, receives the ISensorService binder and registers an
 * ISensorServiceCallBack, and that registration starts a GetInventory request. The request's
 * listener methods pass cars, the thumbnail root, counts and completion to the callback when one
 * is set, and otherwise write them to the database and shared preferences. Commands arrive through
 * a DownloadServiceController receiver or the notification's Stop action, and states go out as
 * DownloadServiceListener broadcasts. A Handler polls checkCounts to refresh the notification
 * until the inventory is marked downloaded, then the service stops itself.
 */
package com.midenex.elead.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.R;
import com.midenex.elead.SplashActivity;
import com.midenex.elead.aidl.ISensorService;
import com.midenex.elead.aidl.ISensorServiceCallBack;
import com.midenex.elead.aidl.ParcelCarsData;
import com.midenex.elead.aidl.ParcelData;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.InventoryCarsTableRequests;
import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.HTTPServiceProxyListener;
import com.midenex.elead.http.impl.GetInventory;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.persistence.InventoryUtil;
import com.midenex.elead.receivers.DownloadServiceController;
import com.midenex.elead.receivers.DownloadServiceControllerListener;
import com.midenex.elead.receivers.DownloadServiceListener;
import com.midenex.elead.utils.SharedPreferencesUtil;

import java.util.concurrent.atomic.AtomicReference;

public class DownloadService extends Service implements HTTPServiceProxyListener, GetInventory.GetInventoryListener, DownloadServiceControllerListener {
	
	/**
	 * Gson Car Parsing Object
	 */
	private Gson gsonCar;


    /**
     * Every message runs checkCounts whatever its what value; senders use what 1, so
     * removeMessages(1) in onDestroy clears the queue.
     */
    private Handler checkCountsHandler;

    /**
     * Listener Proxy
     */
	private AtomicReference<ISensorServiceCallBack> callBack;


    private DownloadServiceController receiver;

    /**
     * True from onStartService until onResponse; startService restarts only when it is false or no
     * request exists, and abortRequest aborts only while it is true.
     */
    private boolean isParsingData;
	
	/**
	 * Binder to local calls
	 */
	private ISensorService.Stub sensorServiceBinder ;
	
	/**
	 * Current download request, replaced on each startService run; requestStatus reports LOADING
	 * whenever it is non-null.
	 */
	private GetInventory getInventory;

    /**
     * Shared by startForeground and cancel, so kill removes the same notification that
     * constructNotification posts.
     */
    private static final int NOTIFICATION_ID=10017;
    private String stopActionName;



	public DownloadService() {
		gsonCar = new GsonBuilder().create();
        callBack=new AtomicReference<>();

        // Created in the constructor, so the Handler binds to the looper of the thread that builds
        // the service, the main thread.
        checkCountsHandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                checkCounts();
                return false;
            }
        });
		sensorServiceBinder = new ISensorService.Stub() {
			
			@Override
			public void registerCallBack(ISensorServiceCallBack callBack) throws RemoteException {
				LogUtil.log(DownloadService.class.getSimpleName(), "registerCallBack");
				DownloadService.this.registerCallBack(callBack);
			}
			
			@Override
			public void doneWith(long key) throws RemoteException {
				LogUtil.log(DownloadService.class.getSimpleName(), "doneWith");
			}
			
		};
	}

	/**
	 * Registering callback to local binder
	 * @param callBack
	 */
	private synchronized void registerCallBack(final ISensorServiceCallBack callBack) throws RemoteException {
		this.callBack.set(callBack);

		// When the client process dies, binderDied runs onUnbind(null), which drops the callback
		// and reopens the database so later results go to local storage.
		this.callBack.get().asBinder().linkToDeath(new IBinder.DeathRecipient() {

            @Override
            public void binderDied() {
                LogUtil.log(DownloadService.class.getSimpleName(), "binderDied");
                onUnbind(null);
                callBack.asBinder().unlinkToDeath(this, 0);
            }
        },0);

		// The database is closed while a client holds the callback; onUnbind reopens it through
		// initDB.
		DBUtil.close();
        startService();
	}

    private void startService()
    {
        LogUtil.log(DownloadService.class.getSimpleName(), "startService "+(getInventory!=null)+" "+isParsingData);
        // Example: a request exists and isParsingData is true, so a second registration keeps the
        // running download; otherwise any old request is aborted and unfinished data is cleared
        // before a new one starts.
        if (getInventory ==null || !isParsingData)
        {
            abortRequest(null);
            clear();

            String uid = null;

            // The device key comes from the client when possible, and falls back to the stored key
            // if there is no client or the call throws RemoteException.
            if (callBack.get() != null) {
                try {
                    uid = callBack.get().getDeviceUniqueKey();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    uid = SharedPreferencesUtil.getDeviceUniqueKey();
                }
            } else {
                uid = SharedPreferencesUtil.getDeviceUniqueKey();
            }

            getInventory =new GetInventory(uid);
            getInventory.setListener(this);
            getInventory.setTaskListener(this);
            getInventory.execute(this);
        }

    }

	
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.log(DownloadService.class.getSimpleName(), "onBind");
		return sensorServiceBinder;
	}

	@Override
	public synchronized boolean onUnbind(Intent intent) {
		LogUtil.log(DownloadService.class.getSimpleName(), "onUnbind");

		// From here on, results go to the database and preferences that are initialized just
		// below.
		callBack.set(null);
		initDB(this);
		SharedPreferencesUtil.init(this);
		// intializing binders
		sensorServiceBinder = new ISensorService.Stub() {
			
			@Override
			public void registerCallBack(ISensorServiceCallBack callBack) throws RemoteException {
				LogUtil.log(DownloadService.class.getSimpleName(), "registerCallBack");
				DownloadService.this.registerCallBack(callBack);
			}
			
			@Override
			public void doneWith(long key) throws RemoteException {
				LogUtil.log(DownloadService.class.getSimpleName(), "doneWith");
			}

			// Catches any exception thrown while dispatching a transaction and reports the call as
			// not handled (false) instead of letting the exception propagate.
			@Override
			public boolean onTransact(int code, Parcel data, Parcel reply,
									  int flags) {
				boolean res = false;
				try {
					res = super.onTransact(code, data, reply, flags);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res;
			}
			
		};
		// Returning true asks the system to call onRebind when a client binds again.
		return true;
	}
	
	/**
	 * Opens DB tables again
	 */
	private void initDB(Context context) {
		DBUtil.init(context);
		DBUtil.open();
	}
	
	@Override
	public void handleCars(String[] carsResultList, int size) {

		// Sends to the client only while its binder is alive; a dead binder or any failed call
		// falls through to the database insert below.
		if (callBack.get()!=null && callBack.get().asBinder().isBinderAlive())
		{
			final ParcelCarsData pcd = new ParcelCarsData();
			pcd.setCars(carsResultList);
			pcd.setSize(size);
			// The current time in milliseconds serves as the parcel's id.
			pcd.setId(System.currentTimeMillis());
			try {
				callBack.get().newCars(pcd);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		InventoryUtil.insertInventoryVehicles(carsResultList,size);
	}

    @Override
    public Integer getCachedCount() {
        return getTotalCount();
    }

	@Override
	public synchronized void done() {
		// Completion goes to the client, or is recorded in preferences, where checkCounts later
		// reads it and stops the service.
		if (callBack.get()!=null) {
			try {
				callBack.get().endedDownload();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		else SharedPreferencesUtil.setInventoryDownloaded(true);
	}

	@Override
	public void handleImageUrl(String thumbUrl) {
		LogUtil.log("DownloadService imageUrl", thumbUrl);
		final ParcelData pd = new ParcelData();
		pd.setBaseUrl(thumbUrl);

        // Without a client the thumbnail root is stored in preferences, and checkCounts then polls
        // less often.
        if (callBack.get()!=null){
            try {
                callBack.get().newData(pd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else SharedPreferencesUtil.setThumbRoot(pd.getBaseUrl());
	}

    public static ComponentName load(Context context){
        LogUtil.log(DownloadService.class.getSimpleName(), "load") ;
        final Intent intent = new Intent(context, DownloadService.class);
        return context.startService(intent);
    }

	public static boolean bind(Context context, ServiceConnection sc) {
		LogUtil.log(DownloadService.class.getSimpleName(), "bind") ;
		final Intent intent = new Intent(context, DownloadService.class);
		return context.bindService(intent, sc, Context.BIND_AUTO_CREATE);
	}


    /**
     * Polls the same state through the client or the preferences. A finished inventory kills the
     * service; otherwise the notification is rebuilt and the next poll is queued 5 s later once a
     * thumbnail root is known, or 2 s later before that. A RemoteException queues nothing, which
     * ends the polling.
     */
    private void checkCounts(){

        if (callBack.get()!=null){
            try {
                if (callBack.get().isInventoryDownloaded()){
                    kill();
                }
                else if (callBack.get().getThumbRoot()!=null){
                    constructNotification();
                    checkCountsHandler.sendEmptyMessageDelayed(1, 5000);
                }
                else{
                    constructNotification();
                    checkCountsHandler.sendEmptyMessageDelayed(1, 2000);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else if (SharedPreferencesUtil.isInventoryDownloaded()){
            kill();
        }
        else if (SharedPreferencesUtil.getThumbRoot()!=null){
            constructNotification();
            checkCountsHandler.sendEmptyMessageDelayed(1, 5000);
        }
        else{
            constructNotification();
            checkCountsHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * Returns 0 if the client call fails; without a client, the count comes from the cars table.
     */
    private int getTotalCount(){

        int count=0;

        if (callBack.get()!=null){
            try {
                count=callBack.get().getCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else{
            count=(Integer)DBUtil.executeDBRequest(new InventoryCarsTableRequests.GetCarsCount());
        }

        return count;
    }


    @Override
    public void onCreate() {
        stopActionName=getClass().getName()+".stop";

        LogUtil.log(DownloadService.class.getSimpleName(), "onCreate") ;
        // Registering with priority 1 lets STOP and STATUS broadcasts reach this service. The
        // first poll is queued at once, while the download itself starts only when a client
        // registers a callback.
        receiver= DownloadServiceController.generateReceiver(this,1,this);
        checkCountsHandler.sendEmptyMessage(1);
    }

    @Override
    public ComponentName startService(Intent service) {
        LogUtil.log(DownloadService.class.getSimpleName(), "startService") ;
        return super.startService(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.log(DownloadService.class.getSimpleName(), "onStartCommand");

        if (intent!=null && intent.getAction()!=null){
            String action=intent.getAction();

            // This is the action set on the notification's Stop button intent in
            // constructNotification.
            if (action.equals(stopActionName)){
                stop();
            }
        }

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Stopping discards unfinished data through clear before kill ends the service; success paths
     * call kill alone and keep what was downloaded.
     */
    @Override
    public void stop() {
        Thread.dumpStack();
        LogUtil.log(DownloadService.class.getSimpleName(), "stop") ;
        clear();
        kill();
    }

    private void kill(){

        LogUtil.log(DownloadService.class.getSimpleName(), "kill") ;
        NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);

        abortRequest(null);

        stopSelf();

    }

    /**
     * Aborts on a background AsyncTask and reads getInventory and isParsingData when that task
     * runs; the optional runnable then runs on the main thread in onPostExecute.
     */
    private void abortRequest(final Runnable runnable){

        AsyncTask<Void,Void,Void> task=new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                LogUtil.log(DownloadService.class.getSimpleName(), "abortRequest") ;
                if (getInventory !=null && isParsingData){
                    getInventory.abort();
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (runnable!=null){
                    runnable.run();
                }
            }
        };

        task.execute();

    }

    @Override
    public void requestStatus() {
        LogUtil.log(DownloadService.class.getSimpleName(),"requestStatus "+(getInventory ==null?" request is null":isParsingData));
        // Reports LOADING whenever a request object exists and ONLINE otherwise, as a state
        // broadcast rather than a return value.
        if (getInventory !=null){
            DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.LOADING);
        }
        else{
            DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.ONLINE);
        }
    }

    private void clear(){

        LogUtil.log(DownloadService.class.getSimpleName(),"clear");

        // Data are cleared only if the inventory is not marked downloaded, so a finished download
        // survives stop and onDestroy.
        if (callBack.get()!=null){
            try {
                if (!callBack.get().isInventoryDownloaded()){
                    callBack.get().clear();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else{
            // On the local path this empties the cars table and removes the downloaded flag and
            // thumbnail root, so the next run starts from empty.
            if (!SharedPreferencesUtil.isInventoryDownloaded()){
                DBUtil.executeDBRequest(new InventoryCarsTableRequests.EmptyTable());
                SharedPreferencesUtil.removeInventoryDownloaded();
                SharedPreferencesUtil.removeThumbRoot();
            }
        }

    }

    private void constructNotification(){

        int count=getCachedCount();

        LogUtil.log(DownloadService.class.getSimpleName(),"constructNotification");

        Intent stopIntent=new Intent(this, DownloadService.class);
        stopIntent.setAction(stopActionName);

        // Request code 1 for a service PendingIntent; the activity PendingIntent below also uses
        // 1, but it is a different kind, so the two don't collide.
        PendingIntent pendingStopIntent=PendingIntent.getService(this,1,stopIntent,0);

        Intent intent=new Intent(this, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK opens the
        // splash screen in an emptied task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent=PendingIntent.getActivity(this,1,intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder=new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon_bw)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("This may take a few minutes.")
                .setSubText((count==0?"Downloading vehicles... ":count+" vehicles"))
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.icon_bw, "Stop", pendingStopIntent);


        // Called on every poll, and reusing NOTIFICATION_ID updates the single foreground
        // notification. Sub-text example: count 0 shows Downloading vehicles..., and count 250
        // shows 250 vehicles.
        startForeground(NOTIFICATION_ID,notificationBuilder.build());

    }

    @Override
    public void onDestroy() {
        LogUtil.log(DownloadService.class.getSimpleName(),"onDestroy");
        stop();
        clear();
        receiver.unregister(this);
        receiver=null;
        // Removing pending polls keeps checkCounts from running after destruction and posting the
        // notification again.
        if (checkCountsHandler!=null && checkCountsHandler.hasMessages(1)){
            checkCountsHandler.removeMessages(1);
        }

    }

    @Override
    public void onLowMemory() {
        LogUtil.log(DownloadService.class.getSimpleName(),"onLowMemory");
    }

    @Override
    public void onNoInternetConnection(HTTPServiceProxy sender) {
        // Every HTTP failure callback broadcasts ERROR and then stops, discarding unfinished data.
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.ERROR);
        stop();
    }

    @Override
    public void onStartService(HTTPServiceProxy sender, boolean firstStart) {

        // Marks the request as running so startService won't replace it and abortRequest can abort
        // it.
        isParsingData=true;

        if (callBack.get()!=null){
            try {
                callBack.get().startedDownload();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.STARTED);

    }

    @Override
    public void onInProgress(HTTPServiceProxy sender) {
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.LOADING);
    }

    @Override
    public void onIOError(HTTPServiceProxy sender, Object error) {
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.ERROR);
        stop();
    }

    @Override
    public void onStatusError(HTTPServiceProxy sender, Object error, String status) {
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.ERROR);
        stop();
    }

    @Override
    public void onSystemError(HTTPServiceProxy sender, Object error, Object tag) {
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.ERROR);
        stop();
    }

    @Override
    public void onResponse(HTTPServiceProxy sender, Object response, Object tag) {

        // Success broadcasts FINISHED and kills the service without clear, keeping the downloaded
        // data.
        isParsingData=false;
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.FINISHED);
        kill();

    }

    @Override
    public void onCache(HTTPServiceProxy sender, Object response, Object tag, boolean hasInternet) {
        // A cached response is treated like success: FINISHED is broadcast, then kill runs.
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.FINISHED);
        kill();
    }

    @Override
    public void onUnexpectedResponse(HTTPServiceProxy sender, String response) {
        DownloadServiceListener.sendStateBroadCast(this, DownloadServiceListener.DownloadState.ERROR);
        stop();
    }
}
