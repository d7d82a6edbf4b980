/*
 * Application subclass that keeps itself in a static field so any code can reach the app context,
 * then sets up the shared helpers when the process starts. resetData wipes stored preferences and
 * rebuilds the database and image-info store, and it needs onCreate to have run first.
 */
package com.midenex.elead;

import android.app.Application;
import android.content.Context;

import com.midenex.elead.db.DBUtil;
import com.midenex.elead.http.utils.DebugUtil;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.persistence.CarImageInfoPersistence;
import com.midenex.elead.persistence.PersistenceOpenHelper;
import com.midenex.elead.utils.DateFormatterUtil;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.ResourcesUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.volley.MyVolley;

public class App extends Application {

    private static App instance;

    /**
     * Returns null until onCreate has run, whereas getContext throws in that case.
     */
    public static App getApplication() {
        return instance;
    }

    public static Context getContext() {
        if (instance == null)
            throw new RuntimeException("Application is not initialized");

        return instance.getApplicationContext();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Set before the init calls, so any helper that calls getContext while starting up gets a
        // context rather than the exception.
        instance = this;

        DebugUtil.init(this);
        LogUtil.registerDefaultExceptionhandler(this);

        ResourcesUtil.init(this);

        MyVolley.init(this);

        DateFormatterUtil.init(this);

        DependencyContainer.appSetup();
    }

    public static void resetData() {
        //Reset apps shared preferences
        SharedPreferencesUtil.initialRegistrationChecked = false;
        SharedPreferencesUtil.clearAll();

        //Reset apps data base
        DBUtil.close();
        // The order close, drop, init, open leaves DBUtil open on a newly created database, ready
        // for the next query.
        DBUtil.dropDB(App.getContext());
        DBUtil.init(App.getContext());
        DBUtil.open();

        // Image info is kept behind its own PersistenceOpenHelper, so it is reset here as a
        // separate step.
        CarImageInfoPersistence imageInfo = new CarImageInfoPersistence(new PersistenceOpenHelper(instance));
        imageInfo.reset();
    }
}
