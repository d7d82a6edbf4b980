/*
 * Holds one shared SQLiteDatabaseWrapper for the app's "elead" database and runs request objects
 * against it under a class-wide lock. init builds a MyDBHelper versioned by the app's versionCode,
 * opens and closes the database once so the helper's create or upgrade step runs, then wraps the
 * helper. executeDBRequest runs init lazily, opens the wrapper when the open flag is false, runs
 * the request, and closes again only if it did the opening itself and the result is not a Cursor.
 */
package com.midenex.elead.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.midenex.elead.App;
import com.midenex.elead.http.utils.LogUtil;

import java.io.File;

public class DBUtil
{

    private static final String        DATABASE_NAME = "elead";
    private static SQLiteDatabaseWrapper db            = null;
    private static boolean             open;


    private DBUtil() {}

    public static void init(Context context)
    {
        int version;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The value lies in 0..99999 and can differ from launch to launch, so the helper may
            // see a version other than the stored one and run onUpgrade, which drops and recreates
            // every table.
            version = (int) (System.currentTimeMillis() % 100000L);//fall back to a version derived from the current time
        }
        // The helper compares this version with the one stored in the database file to choose
        // between onCreate and onUpgrade on first open.
        MyDBHelper dbHelper = new MyDBHelper(context, DATABASE_NAME, null, version);

        SQLiteDatabase dbValue;
        try {
            dbValue = dbHelper.getWritableDatabase();
            LogUtil.log("SQLite", "Open Write");
        } catch (SQLiteException e) {
            // If the writable open throws, a readable open is tried instead; a failure here
            // propagates out of init.
            dbValue = dbHelper.getReadableDatabase();
            LogUtil.log("SQLite", "Open Read");
        }
        // This open only triggers the helper's create or upgrade step; the wrapper built next does
        // its own opening and closing.
        dbValue.close();

        db = new SQLiteDatabaseWrapper(dbHelper);
    }

    public static void dropDB(Context context)
    {
        File f = new File(context.getDatabasePath(DATABASE_NAME).getPath());
        LogUtil.log("SQLite", "Deleting DB: " + f.delete());
    }

    /**
     * Request whose result comes back as a plain Object; a Cursor result keeps the database open,
     * as executeDBRequest describes.
     */
    public static abstract class DBRequest
    {
        protected abstract Object execute(SQLiteDatabaseWrapper db);
    }

    public static abstract class TypedDBRequest<T>
    {
        protected abstract T execute(SQLiteDatabaseWrapper db);
    }

    /**
     * Opens the database on demand, running init first if it never ran. localOpen records whether
     * this call did the opening, so a request made while the database is already open never closes
     * it.
     */
    public synchronized static Object executeDBRequest(DBRequest request)
    {
        boolean localOpen = false;
        if (!open) {
            if(db==null)init(App.getContext());
            localOpen = true;
            open();
        }

        LogUtil.log("SQLite exec",request.getClass().getName());
        Object o = request.execute(db);
        // A Cursor still needs the open database to be read, so it is returned unclosed; open then
        // stays true and later requests skip their own open and close until close() is called.
        if (localOpen && !(o instanceof Cursor))
            close();
        return o;
    }

    public synchronized static <T> T executeDBRequest(TypedDBRequest<T> request)
    {
        boolean localOpen = false;
        if(!open)
        {
            if(db==null)init(App.getContext());
            localOpen=true;
            open();
        }

        LogUtil.log("SQLite exec",request.getClass().getName());
        T o=request.execute(db);
        if(localOpen && !(o instanceof Cursor))close();
        return o;
    }

    public static SQLiteDatabaseWrapper getDB() { return db; }

    /**
     * Needs init to have set db; the flag is set only after the wrapper opens, so a throwing open
     * leaves it false.
     */
    public static void open() throws SQLiteException
    {
        db.open();
        open = true;
    }

    public static boolean isOpen() { return open; }

    /**
     * Also requires init to have run; it resets the flag even though another caller may have
     * opened it. It waits for a running request to end.
     */
    public synchronized static void close()
    {
        db.close();
        open = false;

    }

}
