/*
 * Sends a new push registration ID to the server in the background and stores it locally once the
 * server accepts it. Work is scheduled through AlarmManager as a PendingIntent aimed at this
 * IntentService. onHandleIntent runs the RegisterPush request up to ten times with a pause between
 * tries, learns of success through onResponse, and reschedules itself if every try fails. A
 * partial wake lock is taken in onCreate and released in onDestroy.
 */
package com.midenex.elead.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.HTTPServiceProxyListener;
import com.midenex.elead.http.impl.ELeadBaseHttp;
import com.midenex.elead.http.impl.RegisterPush;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

public class C2DMS2RegistrationService extends IntentService implements HTTPServiceProxyListener {

    public static final String ARG_NEW_REG_ID="ARG_NEW_REG_ID";

    private PowerManager pm;
    private PowerManager.WakeLock wakeLock;
    private ELeadBaseHttp regService;

    /**
     * Set only by onResponse and reset at the start of each handled intent; it is read right after
     * each execute call returns.
     */
    private boolean success=false;

    public C2DMS2RegistrationService() {
        super("shunda");
    }

    private static final Intent getIntent(Context context,String regID)
    {
        Intent intent=new Intent(context,C2DMS2RegistrationService.class);
        intent.putExtra(ARG_NEW_REG_ID, regID);
        return intent;
    }

    public static final void startService(Context context,String regID)
    {
        startPendingService(context,regID,0);
    }

    public static final void startPendingService(Context context, String regID, int delay)
    {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a newer ID overwrites a pending one, and setting an alarm for the same
        // PendingIntent replaces the earlier alarm.
        PendingIntent pendingIntent= PendingIntent.getService(context, 0, getIntent(context,regID), PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am=((AlarmManager)context.getSystemService(Context.ALARM_SERVICE));
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
        createWakeLock();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Expects an intent built by getIntent; if it has no extras, getExtras() returns null and
        // this line throws.
        String newRegID=intent.getExtras().getString(ARG_NEW_REG_ID);
        String oldRegID=SharedPreferencesUtil.getRegID();

        success=false;

        if (oldRegID==null)
        {
            regService=new RegisterPush(newRegID);
        }
        else
        {
            regService=new RegisterPush(newRegID);
        }

        regService.setTaskListener(this);

        int retries=10;

        LogUtil.log("GCM", " S2 REGISTRATION");

        // Post-decrement runs the body ten times: the first pass sees retries 9 and logs try 1,
        // and the last sees 0 and logs try 10.
        while (retries-- > 0) {
            try {
                LogUtil.log("GCM", "try " + (10 - retries));
                regService.execute(this);
                // Success counts only if onResponse ran before execute returned, and the ID is
                // saved only then.
                if (success)
                {
                    SharedPreferencesUtil.setRegID(newRegID);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Waits 10 seconds after every try, including one that threw, so ten failures take
                // about 100 seconds plus request time.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // After ten failures the same ID is rescheduled 600000 ms (ten minutes) later, and this
        // cycle repeats until a try succeeds.
        if (!success)
        {
            // retry the whole registration later
            startPendingService(this,newRegID,600000);
        }

    }

    @Override
    public void onDestroy() {
        releaseWakeLock();
        super.onDestroy();
    }

    private void createWakeLock(){
        wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK , getClass().getSimpleName());
        wakeLock.acquire();
    }

    private void releaseWakeLock(){
        // Checking isHeld avoids releasing a lock that is no longer held, which would throw.
        if (wakeLock.isHeld())
            wakeLock.release();
    }


    @Override
    public void onStartService(HTTPServiceProxy sender, boolean firstStart) {

    }

    @Override
    public void onInProgress(HTTPServiceProxy sender) {

    }

    @Override
    public void onResponse(HTTPServiceProxy sender, Object response, Object tag) {
        success = true;
    }

    @Override
    public void onCache(HTTPServiceProxy sender, Object response, Object tag, boolean hasInternet) {

    }

    @Override
    public void onUnexpectedResponse(HTTPServiceProxy sender, String response) {

    }

    @Override
    public void onNoInternetConnection(HTTPServiceProxy sender) {

    }

    @Override
    public void onSystemError(HTTPServiceProxy sender, Object error, Object tag) {

    }

    @Override
    public void onIOError(HTTPServiceProxy sender, Object error) {

    }

    @Override
    public void onStatusError(HTTPServiceProxy sender, Object error, String status) {

    }
}
