/*
 * Publishes download progress as broadcasts inside the app and hands it to a weakly held listener.
 * sendStateBroadCast packs a DOWNLOAD_STATE command and the state's name into extras, targets this
 * package and requires the same permission as the command channel. A receiver made by
 * generateReceiver decodes both names and calls onDownloadStateChanged. Registered receivers must
 * be unregistered by their owner.
 */
package com.midenex.elead.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public class DownloadServiceListener extends BroadcastReceiver {

    /**
     * Appended to the package name, giving an action distinct from the command broadcasts, so
     * state and command receivers never match each other's intents.
     */
    private static final String BROADCAST_ACTION=".service.download.state";
    private static final String ARG_COMMAND="ARG_COMMAND";
    private static final String ARG_STATE="ARG_STATE";

    private enum DownloadListenerCommands{
        DOWNLOAD_STATE
    }

    public enum DownloadState{
        ONLINE,STARTED,LOADING,ERROR,FINISHED
    }

    private WeakReference<DownloadServiceStateListener> listener;

    private DownloadServiceListener(DownloadServiceStateListener listener){
        this.listener=new WeakReference<>(listener);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Dropped silently when no listener is set or its referent has been collected.
        if (listener!=null && listener.get()!=null) {

            DownloadListenerCommands command = DownloadListenerCommands.valueOf(intent.getStringExtra(ARG_COMMAND));

            switch (command) {
                case DOWNLOAD_STATE:

                    // ARG_STATE must hold an exact DownloadState name; valueOf throws on a null or
                    // unknown value.
                    listener.get().onDownloadStateChanged(DownloadState.valueOf(intent.getStringExtra(ARG_STATE)));

                    break;
            }
        }

    }

    public static final DownloadServiceListener generateReceiver(Context context, int priority, DownloadServiceStateListener listener)
    {
        DownloadServiceListener receiver= new DownloadServiceListener(listener);

        IntentFilter filter=new IntentFilter();
        filter.setPriority(priority);
        filter.addAction(context.getPackageName() + BROADCAST_ACTION);

        // Reuses the command channel's permission, so one permission guards both directions.
        context.registerReceiver(receiver,filter,context.getPackageName() + DownloadServiceController.PERMISSION,null);

        return receiver;
    }

    public void unregister(Context context){
        context.unregisterReceiver(this);
    }

    public static final void sendStateBroadCast(Context context,DownloadState state)
    {
        Intent intent=new Intent();
        intent.putExtra(ARG_COMMAND,DownloadListenerCommands.DOWNLOAD_STATE.name());
        intent.putExtra(ARG_STATE,state.name());
        sendBroadCast(context,intent);
    }

    private static final void sendBroadCast(Context context, Intent intent)
    {
        intent.setAction(context.getPackageName() + BROADCAST_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, context.getPackageName() + DownloadServiceController.PERMISSION);
    }




}
