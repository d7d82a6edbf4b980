/*
 * Opens the app's own SQLite file and creates the image info table when the database is first
 * created.
 */
package com.midenex.elead.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PersistenceOpenHelper extends SQLiteOpenHelper {

    public static final int CURRENT_SCHEMA_VERSION = 1;
    public static final String DATABASE_NAME = "EleadPersistence.db";

    private static final String CreateTables = CarImageInfoPersistence.CREATE_SQL;
    public PersistenceOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, CURRENT_SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CreateTables);
    }

    /**
     * The version stays at 1 and upgrades do nothing, so a change to CREATE_SQL reaches only newly
     * created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }




}
