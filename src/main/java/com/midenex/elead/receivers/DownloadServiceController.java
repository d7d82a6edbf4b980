/*
 * Carries STOP and STATUS commands to a download listener through broadcasts inside the app. The
 * static senders put a command name in an extra, address the broadcast to this package and require
 * the package's download permission. generateReceiver registers an instance with a matching
 * filter, and onReceive turns the name back into a command and calls the listener; whoever
 * registers it must unregister it.
 */
package com.midenex.elead.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.midenex.elead.http.utils.LogUtil;

import java.lang.ref.WeakReference;

public class DownloadServiceController extends BroadcastReceiver {

    /**
     * Suffix appended to the package name: for package a.b the action becomes
     * a.b.services.download, used by both the filter and the senders.
     */
    public static final String BROADCAST_ACTION=".services.download";
    /** The signature permission, after the package name, that the download broadcasts' senders and receivers hold. */
    public static final String PERMISSION=".permission.DOWNLOAD";
    private static final String ARG_COMMAND="ARG_COMMAND";
    private static final String ARG_PAGE="ARG_PAGE";
    private static final String ARG_PAGE_SIZE="ARG_PAGE_SIZE";

    public enum DownloadMessangerCommands{
        STOP,STATUS
    }

    /**
     * Held weakly so a registered receiver does not keep its listener alive; once the referent is
     * gone, broadcasts are ignored.
     */
    private WeakReference<DownloadServiceControllerListener> listener;

    private DownloadServiceController(DownloadServiceControllerListener listener){
        this.listener=new WeakReference<>(listener);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        LogUtil.log("Broadcast Received "+getClass().getName());
        if (listener!=null && listener.get()!=null) {

            // ARG_COMMAND must be present and match a constant name exactly; valueOf throws on a
            // null or unknown value.
            DownloadMessangerCommands command = DownloadMessangerCommands.valueOf(intent.getStringExtra(ARG_COMMAND));

            switch (command) {
                case STOP:
                    listener.get().stop();
                    break;
                case STATUS:
                    listener.get().requestStatus();
                    break;
            }
        }

    }

    public static final DownloadServiceController generateReceiver(Context context, int priority,DownloadServiceControllerListener listener)
    {
        DownloadServiceController receiver= new DownloadServiceController(listener);

        IntentFilter filter=new IntentFilter();
        filter.setPriority(priority);
        filter.addAction(context.getPackageName() + BROADCAST_ACTION);


        // Only broadcasters holding the package's download permission reach this receiver; the
        // returned instance must later be unregistered.
        context.registerReceiver(receiver,filter,context.getPackageName() + PERMISSION,null);

        return receiver;

    }

    /**
     * Swaps in an empty reference so later broadcasts are dropped while the receiver stays
     * registered.
     */
    public void clearListener(){
        listener=new WeakReference<>(null);
    }

    public void unregister(Context context)
    {
        context.unregisterReceiver(this);
    }

    public static final void sendStopBroadCast(Context context)
    {
        Intent intent=new Intent();
        intent.putExtra(ARG_COMMAND,DownloadMessangerCommands.STOP.name());
        sendBroadCast(context, intent);
    }

    public static final void sendCheckStatusBroadcast(Context context)
    {
        Intent intent=new Intent();
        intent.putExtra(ARG_COMMAND,DownloadMessangerCommands.STATUS.name());
        sendBroadCast(context, intent);
    }

    private static final void sendBroadCast(Context context, Intent intent)
    {
        intent.setAction(context.getPackageName() + BROADCAST_ACTION);
        // Limiting delivery to this package and to holders of the permission keeps these commands
        // inside the app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, context.getPackageName() + PERMISSION);
    }


}
