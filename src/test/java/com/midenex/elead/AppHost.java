package com.midenex.elead;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midenex.elead.backend.DealerBackend;
import com.midenex.elead.fragments.ParkingAssistanceFragment;
import com.midenex.elead.http.impl.GetBranding;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Does under Robolectric what the phone would: starts the launcher named in the manifest, then
 * each activity and service that the app starts, brings the activity below back with its result
 * when the one in front finishes, fires alarms when they fall due, has the apps a phone has (a
 * dialer, a browser, mail, maps, the camera), answers the camera and the media provider, keeps web
 * views' history, and runs the main looper's clock with real time while the app's background work
 * answers. Intents for other apps are kept in {@link #handed}.
 */
public final class AppHost {

    /** The package of the maps app that the phone has installed. */
    public static final String MAPS = "com.google.android.apps.maps";

    /** The intents that the app handed to other apps, in order. */
    public static final List<Intent> handed = new ArrayList<Intent>();

    /**
     * The task's activities, bottom first. The last entry is the one in front whenever an activity
     * of the app is in front.
     */
    private static final List<Screen> stack = new ArrayList<Screen>();
    /**
     * Keyed by component, so a second start reaches the instance the first created. Linked, so end
     * destroys services in creation order.
     */
    private static final Map<ComponentName, ServiceController<? extends Service>> services =
            new LinkedHashMap<ComponentName, ServiceController<? extends Service>>();
    /**
     * Connections bound and not yet unbound, kept by Connections.
     */
    private static final Set<ServiceConnection> connections = new HashSet<ServiceConnection>();
    /**
     * The camera whose preview runs, or null. Lens sets it.
     */
    private static Camera previewing;
    private static byte[] scene;
    private static Activity front;
    private static Application process;
    /**
     * Never reset, so start ids keep counting up across processes and services.
     */
    private static int startId;

    private AppHost() {
    }

    /** An activity of the app's task and how it was started. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Starts the manifest's launcher activity as a new process would, then settles. Returns the
     * activity in front.
     */
    public static Activity launch() throws Exception {
        // Ending any earlier process first stops its activities, services and handed intents from
        // reaching the new one.
        end();
        // A new process starts with fresh static state.
        SharedPreferencesUtil.initialRegistrationChecked = false;
        BrandUtil.setBrand(null);
        ParkingAssistanceFragment.setIsTimerSet(false);
        setStatic(LocationSingleton.class, "instance", null);
        // The first branding request of a process fetches the branding afresh, not from the cache.
        setStatic(GetBranding.class, "hasRun", false);
        process = RuntimeEnvironment.getApplication();
        equip(process);
        return reopen();
    }

    /**
     * Starts the launcher activity again in the process that still runs, as tapping the app's icon
     * does after its last activity finished while the phone kept the process, then settles.
     * Returns the activity in front.
     */
    public static Activity reopen() throws Exception {
        // The request code -1 means the launcher asked for no result, so closeFront hands none
        // back.
        start(process.getPackageManager().getLaunchIntentForPackage(process.getPackageName()), -1);
        return settle();
    }

    /**
     * Gives a private static field of the app the value a new process starts with.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Ends the app's process, if this test started one: its activities and services are
     * destroyed and the threads of its intent services end. Requests still running are answered
     * first, so that their connections go back to the app's pool, which outlives the test.
     */
    static void end() throws Exception {
        // Only this test's own application is torn down. The lists below are cleared in every
        // case.
        if (process == RuntimeEnvironment.getApplication()) {
            drain();
            // Top down, as a task is torn down. Only the activity in front is resumed; the ones
            // below were paused and stopped by start.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i).controller;
                if (controller.get() == front) {
                    controller.pause().stop();
                }
                controller.destroy();
            }
            for (ServiceController<? extends Service> service : services.values()) {
                service.destroy();
            }
            // A thread that sleeps between retries wakes at each interrupt, until it ends.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // At most 500 tries of 10 ms, about 5 s per thread, so a thread that never ends
                // cannot hang the test.
                for (int i = 0; thread.getName().startsWith("IntentService[") && thread.isAlive() && i < 500; i++) {
                    thread.interrupt();
                    thread.join(10);
                }
            }
            // Destroying can post work or start requests, so these run out as well.
            drain();
        }
        process = null;
        stack.clear();
        services.clear();
        connections.clear();
        handed.clear();
        previewing = null;
        scene = null;
        front = null;
    }

    /**
     * Runs the main looper until no background work is left, at most 10 s.
     */
    private static void drain() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            // 50 ms of looper time per round; the sleep gives the background threads real time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (busy() && System.currentTimeMillis() < end);
        // A last idle runs whatever the final background result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the phone has beside the app: a dialer, a browser, a mail app, the maps app, a camera
     * and its app, the system's chooser, and the media provider that the camera's file is handed
     * through. As on a phone, an intent that no app answers throws ActivityNotFoundException.
     */
    private static void equip(Application app) throws PackageManager.NameNotFoundException {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        install(pm, "com.android.dialer", Intent.ACTION_DIAL, "tel");
        install(pm, "com.android.browser", Intent.ACTION_VIEW, "http", "https");
        install(pm, "com.android.email", Intent.ACTION_SENDTO, "mailto");
        install(pm, MAPS, Intent.ACTION_VIEW, "geo");
        install(pm, "com.android.camera", MediaStore.ACTION_IMAGE_CAPTURE);
        install(pm, "com.android.intentresolver", Intent.ACTION_CHOOSER);
        // A check for the camera feature then finds one.
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // An app that targets below 23 holds the permissions its manifest asks for from its install.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // With checks on, starting an intent that no installed activity answers throws, as on a
        // phone.
        shadowOf(app).checkActivities(true);
        // Media is registered under the media store's authority, so MediaStore content addresses
        // resolve to it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /**
     * Installs an app whose activity answers the action for data of the schemes given.
     */
    private static void install(ShadowPackageManager pm, String packageName, String action, String... schemes) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        pm.installPackage(app);
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        // Implicit activity starts add CATEGORY_DEFAULT, so a filter without it would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(activity, filter);
    }

    /**
     * Runs the app until the texts on top (a dialog's, else the screen's) stay the same for a
     * second with no request running, at most 30 s. Returns the activity in front.
     */
    public static Activity settle() throws Exception {
        // last starts as null, and no list equals null, so the first step always resets the clock.
        List<String> last = null;
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 30000;
        // The loop ends after 1 s without change, or at 30 s.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1000) {
            step();
            List<String> texts = texts(top());
            // Being busy counts as a change, so a request that is still running keeps the clock
            // reset even when the screen is unchanged.
            if (!texts.equals(last) || busy()) {
                last = texts;
                stableSince = System.currentTimeMillis();
            }
        }
        return front;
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
     * The activity in front.
     */
    public static Activity front() {
        return front;
    }

    /**
     * Presses and releases one of the phone's keys (Back, Menu) on the activity in front, then
     * settles.
     */
    public static Activity press(int keyCode) throws Exception {
        // Both the down and the up are sent, because the default Back handling acts on the up
        // event.
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return settle();
    }

    /**
     * Whether background work, such as the app's requests, is running or waiting to run.
     */
    private static boolean busy() {
        // AsyncTask's shared pool is a ThreadPoolExecutor, so the cast holds.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    private static void step() throws Exception {
        // Robolectric's SystemClock moves with this idle, so elapsed-time alarms fall due by
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        Application app = RuntimeEnvironment.getApplication();
        fireDueAlarms(app);
        // A frame is only handed over while a preview runs and a scene has been aimed.
        if (previewing != null && scene != null) {
            shadowOf(previewing).invokePreviewCallback(scene);
        }
        // Each round can open activities that start or finish others in their own setup, so rounds
        // repeat. They stop once a round opens nothing and no finished activity is at the top of
        // the stack.
        while (true) {
            // Robolectric's lists of started activities give the latest first.
            List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(front).getNextStartedActivityForResult()) != null; ) {
                // The same start, kept in a second list.
                shadowOf(app).getNextStartedActivity();
                // Adding at 0 reverses the newest-first order, so starts open in the order they
                // were made.
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                open(next.intent, next.requestCode);
            }
            // Only a finished activity that is also the top of the stack closes here.
            if (started.isEmpty() && front.isFinishing() && !stack.isEmpty() && stack.get(stack.size() - 1).controller.get() == front) {
                closeFront();
            } else if (started.isEmpty()) {
                break;
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startService(intent);
        }
        // Real time for background threads while the looper waits.
        Thread.sleep(50);
    }

    /**
     * Fires each alarm that has fallen due: RTC ones by the wall clock, the others by the time
     * since boot.
     */
    private static void fireDueAlarms(Application app) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A copy, because firing an alarm can schedule or cancel alarms while the list is walked.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<ShadowAlarmManager.ScheduledAlarm>(alarms.getScheduledAlarms())) {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            // RTC alarms compare with the real wall clock, while the others use Robolectric's
            // clock since boot.
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /**
     * The app's own activities come to the front; the camera answers its intent; other apps'
     * intents are handed on.
     */
    private static void open(Intent intent, int requestCode) throws Exception {
        ComponentName name = intent.getComponent();
        // Only intents naming the app's own package open here. Implicit ones are handed on, even
        // ones the app could answer.
        if (name != null && name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            start(intent, requestCode);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            takePicture(intent, requestCode);
        } else {
            handed.add(intent);
        }
    }

    /**
     * The activity in front pauses, the new one comes to the front, then the old one stops, and
     * is destroyed when it has finished.
     */
    private static void start(Intent intent, int requestCode) throws ClassNotFoundException {
        // previous is the current top of the stack, or null for the first activity.
        Screen previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.controller.pause();
        }
        // The intent must name a component: a null component fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(new Screen(controller, intent, requestCode));
        front = controller.get();
        // Surfaces are created only after the window is shown.
        createSurfaces(front.getWindow().getDecorView());
        if (previous != null) {
            previous.controller.stop();
            // An activity that called finish is destroyed once it is covered, instead of being
            // kept below.
            if (previous.controller.get().isFinishing()) {
                previous.controller.destroy();
                stack.remove(previous);
            }
        }
    }

    /**
     * The shown window gets a surface for each surface view in it.
     */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // A copy, because a callback may add or remove callbacks while the list is walked.
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The finished activity in front pauses, the one below comes back with its result, if it
     * asked for one, then the finished one stops and is destroyed.
     */
    private static void closeFront() {
        // Closing starts with the top of the stack, which step has checked to be the finished
        // front.
        Screen closed = stack.remove(stack.size() - 1);
        closed.controller.pause();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller;
            // onRestart and onStart run first, the result arrives before onResume, as on a phone.
            below.restart();
            // A request code of -1 means the activity was started without asking for a result.
            if (closed.requestCode >= 0) {
                ShadowActivity finished = shadowOf(closed.controller.get());
                shadowOf(below.get()).receiveResult(closed.intent, finished.getResultCode(), finished.getResultIntent());
            }
            below.resume();
            front = below.get();
        }
        closed.controller.stop().destroy();
    }

    /**
     * The camera app covers the activity, writes a picture to the output it was handed and
     * returns RESULT_OK.
     */
    private static void takePicture(Intent intent, int requestCode) throws IOException {
        // The camera is not pushed on the stack: only the top activity is paused and stopped while
        // it runs.
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1).controller;
        below.pause().stop();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64 x 48 picture of a single colour, enough for a readable JPEG.
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                picture.setRGB(x, y, 0x3366cc);
            }
        }
        // A content address from Media's scan_file reaches Media.openFile.
        OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output);
        ImageIO.write(picture, "jpg", out);
        out.close();
        below.restart();
        if (requestCode >= 0) {
            // The result intent is empty, because the picture is at the output address.
            shadowOf(below.get()).receiveResult(intent, Activity.RESULT_OK, new Intent());
        }
        below.resume();
    }

    /**
     * Creates the service on its first start, so that binds to it reach its own binder, and hands
     * it the intent. A service whose onBind answers null can't be bound.
     */
    private static void startService(Intent intent) throws ClassNotFoundException {
        ComponentName name = intent.getComponent();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
            // Only created here; every start, including the first, goes through onStartCommand
            // below.
            service = Robolectric.buildService(type, intent).create();
            services.put(name, service);
            IBinder binder = service.get().onBind(intent);
            if (binder != null) {
                // A later bind by an intent naming this component gets this binder.
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent().setComponent(name), name, binder);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(name);
            }
        }
        // Flags are 0, and the start id is one more than the last of any service.
        service.get().onStartCommand(intent, 0, ++startId);
    }

    /**
     * The app's service of the class, as the host created it, or null.
     */
    public static <T extends Service> T service(Class<T> type) {
        // Only meaningful after launch, while process is set.
        ServiceController<? extends Service> service = services.get(new ComponentName(process, type));
        return service == null ? null : type.cast(service.get());
    }

    /**
     * What the phone's camera sees from now on: while a preview runs, each step hands the preview
     * callback this frame.
     */
    public static void aimCamera(byte[] frame) {
        scene = frame;
    }

    /**
     * The phone's camera, as far as the host needs it: it knows which camera is previewing
     * (robolectric.properties names this shadow).
     */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void startPreview() {
            super.startPreview();
            // The last camera to start its preview is the one that gets frames.
            previewing = camera;
        }

        @Implementation
        @Override
        protected void stopPreview() {
            super.stopPreview();
            // Stopping a camera that is not the one previewing leaves previewing as it is.
            if (previewing == camera) {
                previewing = null;
            }
        }
    }

    /**
     * The phone's web view: the pages it loads go into its history, so that it can go back
     * (robolectric.properties names this shadow).
     */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            pushEntryToHistory(url);
        }
    }

    /**
     * As on a phone, a connection that is bound already is not connected again by a second
     * bindService (robolectric.properties names this shadow).
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class Connections extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            // Reporting true without connecting again means onServiceConnected runs once per bound
            // connection.
            if (connections.contains(connection)) {
                return true;
            }
            boolean bound = super.bindService(intent, connection, flags);
            if (bound) {
                connections.add(connection);
            }
            return bound;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            // After an unbind, the next bindService connects again.
            connections.remove(connection);
            super.unbindService(connection);
        }
    }

    /**
     * The phone's media provider, as far as the camera needs it: a scanned file gets a content
     * address through which the camera app writes it.
     */
    public static class Media extends ContentProvider {
        private final Map<String, File> files = new HashMap<String, File>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            if ("scan_file".equals(method)) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(files.size() + 1)).build();
                // arg is the path of the scanned file; the camera writes to it.
                files.put(uri.toString(), new File(arg));
                answer.putParcelable(Intent.EXTRA_STREAM, uri);
            }
            return answer;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get(uri.toString());
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            // The mode string, such as "w", becomes the descriptor's mode flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs the stand-in back-end, on the port that the app's base url names, for one test, and
     * ends the app's process after it.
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
            try {
                // end runs first, so the app's pending requests are answered while the back-end
                // still runs. stop runs even when end fails.
                AppHost.end();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                backend.stop();
            }
        }

        public DealerBackend get() {
            return backend;
        }

        /**
         * Calls the back-end over HTTP beside the app, as the member does elsewhere, another phone
         * does, or the link in the confirmation email: a GET of the path and query, or a POST of
         * the JSON body when there is one. Returns the answer's text.
         */
        public static String call(String pathAndQuery, String body) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:"
                    + DealerBackend.DEFAULT_PORT + "/" + pathAndQuery).openConnection();
            if (body != null) {
                // Setting output makes the request a POST; without a body it stays a GET.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or more makes getInputStream throw an IOException.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // The answer is read as UTF-8 whatever charset its headers name.
            return answer.toString("UTF-8");
        }

        /**
         * The same call, whose answer is a JSON object.
         */
        public static JsonObject callJson(String pathAndQuery, String body) throws IOException {
            return JsonParser.parseString(call(pathAndQuery, body)).getAsJsonObject();
        }
    }

    /**
     * The window the user sees on top: the latest dialog while it shows, else the activity in
     * front.
     */
    public static View top() {
        // The latest dialog stays known after it is dismissed, so isShowing decides.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return front.getWindow().getDecorView();
    }

    /**
     * The texts of the shown text views under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden or gone view hides everything under it, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so an empty label does not count as a change in settle.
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
