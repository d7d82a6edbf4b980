/*
 * Logs to Android logcat and can install a crash handler that writes stack traces to external
 * storage, but only in debug mode. Every entry point checks DebugUtil.isDebug() when it is called,
 * so DebugUtil must be enabled first or nothing is logged or written. The crash handler wraps
 * whichever default handler was installed when registration ran. After writing its file it passes
 * the crash on to that handler.
 */
package com.midenex.elead.http.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;

public class LogUtil {
        private LogUtil(){

        }

    public static void registerDefaultExceptionhandler(Context context){
        if(DebugUtil.isDebug()) {
            // The handler is installed only if debug is already on when this runs; turning debug
            // on later does not install it.
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(Environment.getExternalStorageDirectory().getPath(), InfoVersionUtil.getVersionFingerPrint(context)));
        }
    }

    public static void log(String text){
        if (DebugUtil.isDebug()) {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();

            // The last stack element is the outermost frame of the current thread, such as the
            // thread's run or entry method, not the direct caller of log.
            String tag = st[st.length - 1].getMethodName();
            Log.d(tag, text);
        }
    }

    public static void log(String tag, String text){
        if(DebugUtil.isDebug()) {
            log(tag, null, text);
        }
    }

    public static void log(String tag, Object sender, String text){
        if(DebugUtil.isDebug()){
            // A null sender gives the prefix "LogUtil", otherwise the sender's simple class name:
            // sender "abc" (a String) with text "done" logs "String done".
            Log.d(tag, (sender == null ? "LogUtil" : sender.getClass().getSimpleName()) + " " + text);
        }
    }

    private static class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler defaultUEH;

        private String localPath;
        private String version;

        public CustomExceptionHandler(String localPath, String versionFingerprint) {
            this.localPath = localPath;
            // Read at construction, so this is the handler that was the default before this one is
            // installed, and crashes are forwarded to it.
            defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
            version = versionFingerprint;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            if(DebugUtil.isDebug()){
                final Writer result = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(result);
                e.printStackTrace(printWriter);
                String stacktrace = result.toString();
                printWriter.close();
                Calendar cal = Calendar.getInstance();
                // The name uses local time down to the second. Two crashes in the same second get
                // the same name, and the later write replaces the earlier file, because FileWriter
                // truncates.
                String filename = "crash_" + String.format("%1$tY-%1$tm-%1$td-%1$tH-%1$tM-%1$tS", cal) + ".log";

                if (localPath != null) {
                    writeToFile(stacktrace, filename);
                }

                // Forwarding keeps the platform's normal crash behaviour after the report is
                // written.
                defaultUEH.uncaughtException(t, e);
            }
        }

        private void writeToFile(String stacktrace, String filename) {
            if(DebugUtil.isDebug()) {
                try {
                    // Any failure while writing is only printed, so a report that cannot be saved
                    // still lets the crash reach the earlier handler.
                    BufferedWriter bos = new BufferedWriter(new FileWriter(localPath + "/" + filename));
                    bos.write("Version " + version + "\n");
                    bos.write(stacktrace);
                    bos.flush();
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
