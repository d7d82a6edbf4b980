/*
 * Creates the requests, cars and inventory_cars tables on a fresh database, and on any version
 * change drops all three and recreates them, so stored rows are discarded rather than migrated.
 * The inventory-downloaded preference is cleared in the same upgrade step as the drop.
 */
package com.midenex.elead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midenex.elead.db.impl.CarsTableRequests;
import com.midenex.elead.db.impl.InventoryCarsTableRequests;
import com.midenex.elead.db.impl.RequestsTableRequests;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.utils.SharedPreferencesUtil;

public class MyDBHelper extends SQLiteOpenHelper
{

    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        LogUtil.log("SQLite","Create");
        RequestsTableRequests.init(db);
        CarsTableRequests.init(db);
        InventoryCarsTableRequests.init(db);
        LogUtil.log("SQLite","Created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        LogUtil.log("SQLite","Update: "+oldVersion+" "+newVersion);
        LogUtil.log("SQLite","Drop");
        SharedPreferencesUtil.setInventoryDownloaded(false);
        RequestsTableRequests.drop(db);
        CarsTableRequests.drop(db);
        InventoryCarsTableRequests.drop(db);
        LogUtil.log("SQLite","Drop");
        // Reuses onCreate so the recreated schema matches a fresh install exactly.
        onCreate(db);
    }
}
