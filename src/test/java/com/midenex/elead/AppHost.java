package com.midenex.elead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midenex.elead.backend.DealerBackend;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Does under Robolectric what the device would: starts the launcher named in the manifest, then
 * each activity and service that the app starts, and runs the main looper's clock with real time
 * while the app's background work answers.
 */
public final class AppHost {

    private static final Map<ComponentName, Service> services = new HashMap<ComponentName, Service>();
    private static ActivityController<? extends Activity> front;
    private static int startId;

    private AppHost() {
    }

    /**
     * Starts the manifest's launcher activity as a new process would, then settles. Returns the
     * activity in front.
     */
    public static Activity launch() throws Exception {
        // A new process starts with fresh static state.
        SharedPreferencesUtil.initialRegistrationChecked = false;
        BrandUtil.setBrand(null);
        services.clear();
        front = null;
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    /**
     * Runs the app until the texts on screen stay the same for a second with no request running,
     * at most 30 s. Returns the activity in front.
     */
    public static Activity settle() throws Exception {
        List<String> last = null;
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1000) {
            step();
            List<String> texts = texts(front.get().getWindow().getDecorView());
            if (!texts.equals(last) || busy()) {
                last = texts;
                stableSince = System.currentTimeMillis();
            }
        }
        return front.get();
    }

    /**
     * Runs the app until the condition holds, at most 30 s; tells whether it held.
     */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether background work, such as the app's requests, is running or waiting to run.
     */
    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    private static void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            start(next);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startService(intent);
        }
        Thread.sleep(50);
    }

    /**
     * The activity in front pauses, the new one comes to the front, then the old one stops, and
     * is destroyed when it has finished.
     */
    private static void start(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = front;
        if (previous != null) {
            previous.pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        front = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
    }

    /**
     * Creates the service on its first start, so that bindService connects to it too, and hands
     * it the intent.
     */
    private static void startService(Intent intent) throws ClassNotFoundException {
        ComponentName name = intent.getComponent();
        Service service = services.get(name);
        if (service == null) {
            Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
            service = Robolectric.buildService(type, intent).create().get();
            services.put(name, service);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(intent));
        }
        service.onStartCommand(intent, 0, ++startId);
    }

    /**
     * Runs the stand-in back-end, on the port that the app's base url names, for one test.
     */
    public static class Backend extends ExternalResource {
        private DealerBackend backend;

        @Override
        protected void before() throws Exception {
            backend = new DealerBackend(DealerBackend.DEFAULT_PORT);
            backend.start();
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    /**
     * The texts of the shown text views under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
